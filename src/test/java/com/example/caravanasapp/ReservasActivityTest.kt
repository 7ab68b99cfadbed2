/*
 * Drives the bookings screen under Robolectric against the in-process ReservasServer. Each test
 * logs in, adds a second booking through ApiHelper, opens ReservasActivity and waits until both
 * rows are bound. It then checks the rows, the toolbar menu, the edit dialog, swipe-to-delete and
 * the view model's delete. Server answers are handled on the main looper, so each check on a
 * result goes through esperar, and what reached the server is read from servidor.requests.
 */
package com.example.caravanasapp

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.example.caravanasapp.adapter.ReservasAdapter
import com.example.caravanasapp.model.Reservas
import com.example.caravanasapp.network.ApiAdapter
import com.example.caravanasapp.network.ApiHelper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReservasActivityTest : ServidorTest() {
    /**
     * Recreated for every test by abrirReservas, so no test sees another test's screen.
     */
    private lateinit var activity: ReservasActivity
    private lateinit var lista: RecyclerView

    /** The seeded booking (id 1, Weinsberg, March) and a second one (id 2, Adria, February), then the screen. */
    @Before
    fun abrirReservas() {
        // JUnit runs the superclass's @Before first, so the server is already up and BASE_URL
        // points at it when this logs in.
        ApiAdapter.API_TOKEN = iniciarSesion() // as MainActivity leaves it
        // runBlocking makes the insert finish before the screen opens, so the first load already
        // returns both bookings.
        runBlocking { ApiHelper(ApiAdapter.getInstance()!!).addReserva(Reservas(0, 2, 1, "2027-02-01", "2027-02-03", 0)) }
        activity = abrir(ReservasActivity::class.java)
        lista = activity.findViewById(R.id.rvReservas)
        // Waits for both rows to be bound, not just loaded, because texto and fechas need a view
        // holder at each position.
        esperar { filas() == 2 }
    }

    /**
     * Counts positions that have a laid-out view holder, not adapter items, so this stays below
     * itemCount until the RecyclerView has bound the rows; a missing adapter counts as 0.
     */
    private fun filas() = (0 until (lista.adapter?.itemCount ?: 0)).count { lista.findViewHolderForAdapterPosition(it) != null }

    /**
     * Throws on the !! if the row is not laid out at that position.
     */
    private fun texto(fila: Int, id: Int) =
        lista.findViewHolderForAdapterPosition(fila)!!.itemView.findViewById<TextView>(id).text.toString()

    private fun fechas(fila: Int) = texto(fila, R.id.tvfechaInicio) to texto(fila, R.id.tvfechaFin)

    @Test
    fun listaLasReservasDelUsuarioYSuMenu() {
        assertEquals(listOf("Weinsberg", "Adria"), listOf(texto(0, R.id.tvMarca), texto(1, R.id.tvMarca)))
        assertEquals("Altea 392", texto(1, R.id.tvModelo))
        // The 65 matches the server's Adria caravan, since the server stores the caravan's price,
        // not the 0 sent when the booking was added.
        assertEquals("65 €/día", texto(1, R.id.tvPrecio))
        assertEquals("2027-02-01" to "2027-02-03", fechas(1))

        val menu = activity.findViewById<Toolbar>(R.id.tbreservas).menu
        assertEquals("Listado Caravanas", menu.findItem(R.id.cat_reservas).title)

        shadowOf(activity).clickMenuItem(R.id.action_refresh)
        // Opening the screen made the first GET, so a count of 2 means the refresh caused exactly
        // one reload.
        esperar { servidor.requests.count { it == "GET api/reservas" } == 2 }
        shadowOf(activity).clickMenuItem(R.id.cat_mensaje)
        // iniciada removes the intent from the started-activity queue, so later checks only see
        // starts that come after this one.
        assertEquals(MensajeActivity::class.java.name, iniciada(activity))
        shadowOf(activity).clickMenuItem(R.id.cat_reservas)
        // Unlike the message item, this item starts nothing and only finishes the screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun logoutVuelveAlLogin() {
        shadowOf(activity).clickMenuItem(R.id.action_logout)
        // Polled rather than read once, so a start that only happens after a server answer is
        // still caught.
        assertEquals(LoginActivity::class.java.name, esperarInicio(activity).component!!.className)
        assertTrue(activity.isFinishing)
    }

    private fun editar(fila: Int, inicio: String, fin: String) {
        lista.findViewHolderForAdapterPosition(fila)!!.itemView.performClick()
        val dialogo = dialogo()!!
        val etInicio = dialogo.findViewById<EditText>(R.id.etFechaInicio)
        val etFin = dialogo.findViewById<EditText>(R.id.etFechaFin)
        // The dialog must open already filled with the row's current dates.
        assertEquals(fechas(fila), etInicio.text.toString() to etFin.text.toString())
        etInicio.setText(inicio)
        etFin.setText(fin)
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun editarCambiaLasFechasDeEsaReserva() {
        editar(1, "2027-02-05", "2027-02-08")
        // All three are checked together because the toast can appear before the reloaded list is
        // bound.
        esperar { toast() == "Reserva actualizada" && filas() == 2 && fechas(1) == ("2027-02-05" to "2027-02-08") }
        // The other booking must not change.
        assertEquals("2027-03-10" to "2027-03-12", fechas(0))

        // An end date before the start date: the server refuses it, so the app shows the error
        // toast and the row keeps its old dates.
        editar(0, "2027-03-20", "2027-03-15")
        esperar { toast() == "Error al actualizar" }
        assertEquals("2027-03-10" to "2027-03-12", fechas(0))
    }

    /** Drags the row to the right across the whole list, as a finger would, drawing a frame after each move. */
    private fun deslizar(fila: Int) {
        val vista = lista.findViewHolderForAdapterPosition(fila)!!.itemView
        // Vertical middle of the row, so every event stays inside it.
        val y = vista.top + vista.height / 2f
        val t = SystemClock.uptimeMillis()
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, y, 0))
        for (i in 1..10) {
            // Each move adds a tenth of the list width. At i = 10, x is 5 + width, a full-width
            // drag with events 20 ms apart.
            lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, 5f + lista.width * i / 10f, y, 0))
            lista.draw(Canvas(Bitmap.createBitmap(lista.width, lista.height, Bitmap.Config.ARGB_8888))) // a frame: moves the row
        }
        // The release comes 20 ms after the last move, again at the far right edge.
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 5f + lista.width, y, 0))
        // Gives the paused main looper a second so the swipe can settle and the dialog can show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun deslizarYAceptarEliminaLaReserva() {
        deslizar(1)
        esperar { mensajeDialogo() == "¿Estás seguro que desea eliminar la reserva?" }
        // While the dialog is open, the row stays moved out by exactly the list width.
        assertEquals(lista.width.toFloat(), lista.findViewHolderForAdapterPosition(1)!!.itemView.translationX)
        dialogo()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Cancelling must bring the row back to 0 and send no DELETE.
        esperar { filas() == 2 && lista.findViewHolderForAdapterPosition(1)!!.itemView.translationX == 0f }
        assertTrue(servidor.requests.none { it.startsWith("DELETE") })

        deslizar(1) // dismissed with back, as tapping outside does, also puts the row back
        esperar { mensajeDialogo() == "¿Estás seguro que desea eliminar la reserva?" }
        dialogo()!!.onBackPressed()
        // Uses ?. because the view holder at that position can be briefly missing while the row is
        // rebound.
        esperar { lista.findViewHolderForAdapterPosition(1)?.itemView?.translationX == 0f }
        assertTrue(servidor.requests.none { it.startsWith("DELETE") })

        deslizar(1)
        esperar { mensajeDialogo() == "¿Estás seguro que desea eliminar la reserva?" }
        dialogo()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        esperar { toast() == "Reserva eliminada correctamente" && filas() == 1 }
        // Only one DELETE is sent, and it carries the swiped booking's id.
        assertEquals(listOf("DELETE api/reservas/2"), servidor.requests.filter { it.startsWith("DELETE") })
        assertEquals("Weinsberg", texto(0, R.id.tvMarca))
    }

    @Test
    fun borrarQuitaLaReservaDeLaListaYaCargada() {
        // Skips the UI and deletes the adapter's second booking straight through the view model.
        val reserva = (lista.adapter as ReservasAdapter).getItem(1)
        assertTrue(runBlocking { activity.viewModel.deleteReserva(reserva) })
        // A single idle with no esperar: the list must drop the row once queued main-looper work
        // has run.
        shadowOf(Looper.getMainLooper()).idle()
        // Only the booking with id 1 may remain in the view model's data.
        assertEquals(listOf(1), activity.viewModel.reservasImg.value!!.map { it.id })
        assertEquals(1, lista.adapter!!.itemCount)
    }
}
