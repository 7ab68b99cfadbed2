/*
 * Drives DetalleCaravanaActivity against the server that ServidorTest exposes as servidor. It
 * opens the screen with a Caravana under the CARAVANA extra, checks the shown fields and the
 * booked days the calendar marks, and then walks the booking dialog through a blank date, an
 * overlap and a free range. Checks that depend on a reply poll with esperar, because the screen
 * fills in only after the server answers.
 */
package com.example.caravanasapp

import android.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import com.applandeo.materialcalendarview.CalendarView
import com.applandeo.materialcalendarview.EventDay
import com.applandeo.materialcalendarview.utils.CalendarProperties
import com.example.caravanasapp.model.Caravana
import com.example.caravanasapp.network.ApiAdapter
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetalleCaravanaActivityTest : ServidorTest() {

    private val weinsberg = Caravana(1, "Weinsberg", "CaraOne 420", "Cuatro plazas, baño completo y toldo.", 80, "caravanas/caraone.jpg")

    private fun abrirDetalle(): DetalleCaravanaActivity {
        // The detail screen gets no token extra, and its requests authenticate only through
        // ApiAdapter.API_TOKEN, so the token is set before the screen opens.
        ApiAdapter.API_TOKEN = iniciarSesion() // as MainActivity leaves it
        val activity = abrir(DetalleCaravanaActivity::class.java, "CARAVANA" to weinsberg)
        // Waiting for marked days ensures the booked dates have arrived and been applied before
        // any test reads the screen.
        esperar { diasMarcados(activity).isNotEmpty() }
        return activity
    }

    /** The days that the calendar marks: CalendarView keeps its events in its private properties. */
    private fun diasMarcados(activity: DetalleCaravanaActivity): List<LocalDate> {
        // getDeclaredField looks only at CalendarView's own fields, so if the library renames or
        // moves this field, the helper throws NoSuchFieldException.
        val campo = CalendarView::class.java.getDeclaredField("calendarProperties").apply { isAccessible = true }
        val eventos: List<EventDay> = (campo.get(activity.findViewById(R.id.calendarView)) as CalendarProperties).eventDays
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH counts from 0, so an
        // event in January gives 0 + 1 = 1.
        return eventos.map { it.calendar.run { LocalDate.of(get(1), get(2) + 1, get(5)) } }
    }

    private fun reservar(activity: DetalleCaravanaActivity, inicio: String, fin: String) {
        // Each call reopens the booking dialog from the button and fills whatever dialogo()
        // returns, so the fields are typed afresh every time.
        activity.findViewById<android.view.View>(R.id.btnReservar).performClick()
        val dialogo = dialogo()!!
        dialogo.findViewById<EditText>(R.id.etFechaInicio).setText(inicio)
        dialogo.findViewById<EditText>(R.id.etFechaFin).setText(fin)
        // The result is not read here; callers wait for the message dialog that the submission
        // produces.
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun muestraLaCaravanaYMarcaSusDiasReservados() {
        val activity = abrirDetalle()

        assertEquals("Weinsberg CaraOne 420", activity.findViewById<TextView>(R.id.tvMarca).text)
        assertEquals("Cuatro plazas, baño completo y toldo.", activity.findViewById<TextView>(R.id.tvDescripcion).text)
        // The title joins marca and modelo with one space, and a precio of 80 is expected as "80
        // €/día".
        assertEquals("80 €/día", activity.findViewById<TextView>(R.id.tvPrecio).text)
        // These are exactly the three days the server holds as booked for this caravan, in the
        // calendar's order.
        assertEquals(listOf(LocalDate.of(2027, 3, 10), LocalDate.of(2027, 3, 11), LocalDate.of(2027, 3, 12)), diasMarcados(activity))
    }

    @Test
    fun sinCaravanaAvisaYSeCierra() {
        // With no CARAVANA extra, the screen must show the load-error toast and finish itself.
        val activity = abrir(DetalleCaravanaActivity::class.java)
        assertEquals("Error al cargar la caravana", toast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun reservaFechasLibresYRechazaLasOcupadasOVacias() {
        val activity = abrirDetalle()

        reservar(activity, "2027-04-01", "")
        esperar { mensajeDialogo() == "Debes completar ambas fechas" }

        // This range starts on the last booked day, so a single shared day already counts as an
        // overlap.
        reservar(activity, "2027-03-12", "2027-03-14")
        esperar { mensajeDialogo() == "La caravana ya está reservada en esas fechas" }

        reservar(activity, "2027-04-01", "2027-04-02")
        esperar { mensajeDialogo() == "Reserva guardada" }
        // Two new days join the three already booked, so the calendar should reach five marked
        // days after the save.
        esperar { diasMarcados(activity).size == 5 }
        assertTrue(diasMarcados(activity).containsAll(listOf(LocalDate.of(2027, 4, 1), LocalDate.of(2027, 4, 2))))
        // servidor.requests holds "METHOD path" strings; this entry confirms the booking was
        // posted.
        assertTrue(servidor.requests.contains("POST api/reservas"))
    }
}
