/*
 * Exercises MainActivity with a token from iniciarSesion. It covers the caravan list and its row
 * contents, a tap and a long press on a row, the refresh, bookings and message menu items, and
 * logging out through the menu or by pressing Back twice within two seconds. The long press and
 * the back-press timing are driven through the main looper's clock rather than real waits.
 */
package com.example.caravanasapp

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.caravanasapp.adapter.CaravanaAdapter
import com.example.caravanasapp.model.Caravana
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ServidorTest() {

    /**
     * Each test opens the screen with a fresh token in the API_TOKEN extra, as LoginActivity's
     * entrar does.
     */
    private fun abrirMain() = abrir(MainActivity::class.java, "API_TOKEN" to iniciarSesion())

    @Test
    fun listaLasCaravanasPorIdYAbreElDetalle() {
        val activity = abrirMain()
        val lista = activity.findViewById<RecyclerView>(R.id.recyclerCaravanas)
        // Waiting for position 2 ensures all three rows are bound before any is read.
        esperar { lista.findViewHolderForAdapterPosition(2) != null }

        val fila = lista.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Adria", fila.findViewById<TextView>(R.id.tvMarca).text)
        assertEquals("Altea 392", fila.findViewById<TextView>(R.id.tvModelo).text)
        // A precio of 65 is expected to show as "65 €/día".
        assertEquals("65 €/día", fila.findViewById<TextView>(R.id.tvPrecio).text)
        // The brands, read in adapter order, must appear in exactly this order.
        assertEquals(listOf("Weinsberg", "Adria", "Knaus"), (0..2).map {
            lista.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvMarca).text.toString()
        })

        fila.performClick()
        val intent = esperarInicio(activity)
        assertEquals(DetalleCaravanaActivity::class.java.name, intent.component!!.className)
        // The tapped row at position 1 passes the caravan with id 2 as the Serializable CARAVANA
        // extra.
        assertEquals(2, (intent.getSerializableExtra("CARAVANA") as Caravana).id)

        // a long press runs only the long-click action
        val largas = mutableListOf<Int>()
        (lista.adapter as CaravanaAdapter).onLongItemClick = { largas += it.id }
        val t = SystemClock.uptimeMillis()
        // A DOWN, one second of looper time, then an UP at the same point exceeds the long-press
        // timeout, so the row reports a long click and not a tap.
        fila.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fila.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(2), largas)
        // iniciada is expected to give null: the long press must not also open the detail screen.
        assertEquals(null, iniciada(activity))
    }

    @Test
    fun actualizarRecargaLasCaravanas() {
        val activity = abrirMain()
        // The first load is counted before refreshing, so the refresh's own GET can be told apart.
        esperar { servidor.requests.count { it == "GET api/caravanas" } == 1 }

        shadowOf(activity).clickMenuItem(R.id.action_refresh)
        esperar { toast() == "Caravanas actualizadas" }
        // Using at least two, not exactly two, tolerates any further loads the refresh causes.
        assertTrue(servidor.requests.count { it == "GET api/caravanas" } >= 2)
    }

    @Test
    fun elMenuAbreReservasYMensaje() {
        val activity = abrirMain()

        shadowOf(activity).clickMenuItem(R.id.cat_reservas)
        // Menu items are expected to start their screens at once, so no esperar is needed.
        assertEquals(ReservasActivity::class.java.name, iniciada(activity))
        shadowOf(activity).clickMenuItem(R.id.cat_mensaje)
        assertEquals(MensajeActivity::class.java.name, iniciada(activity))
    }

    @Test
    fun logoutPorMenuYPorDosPulsacionesAtras() {
        val porMenu = abrirMain()
        shadowOf(porMenu).clickMenuItem(R.id.action_logout)
        assertEquals(LoginActivity::class.java.name, esperarInicio(porMenu).component!!.className)
        assertTrue(porMenu.isFinishing)
        // The menu logout must post to the logout endpoint exactly once before returning to login.
        assertEquals(1, servidor.requests.count { it == "POST api/logout" })

        val porAtras = abrirMain()
        // two presses more than 2 seconds apart only warn
        porAtras.onBackPressedDispatcher.onBackPressed()
        // 2100 ms of looper time passes the two-second window, so the second press counts as a
        // first press again and only warns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        porAtras.onBackPressedDispatcher.onBackPressed()
        assertEquals("Presiona de nuevo para cerrar sesión", toast())
        // Two toasts, one per press, show that neither press logged out.
        assertEquals(2, ShadowToast.shownToastCount())

        // This press falls inside the window of the previous one and logs out, which makes the
        // second logout request of the test.
        porAtras.onBackPressedDispatcher.onBackPressed()
        assertEquals(LoginActivity::class.java.name, esperarInicio(porAtras).component!!.className)
        assertTrue(porAtras.isFinishing)
        assertEquals(2, servidor.requests.count { it == "POST api/logout" })
    }
}
