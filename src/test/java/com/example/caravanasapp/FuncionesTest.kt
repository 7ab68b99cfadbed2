/*
 * Checks the Funciones date helpers. parseDate reads yyyy-MM-dd text, and getDatesBetween returns
 * every day from start to end, both included, across a month end in order. Equal ends give one
 * day, and a start after the end gives an empty list.
 */
package com.example.caravanasapp

import com.example.caravanasapp.Util.Funciones
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

class FuncionesTest {
    @Test
    fun fechasEntreIncluyeAmbosExtremos() {
        val funciones = Funciones()
        assertEquals(LocalDate.of(2027, 3, 10), funciones.parseDate("2027-03-10"))
        assertEquals(
            listOf(LocalDate.of(2027, 2, 27), LocalDate.of(2027, 2, 28), LocalDate.of(2027, 3, 1)),
            funciones.getDatesBetween("2027-02-27", "2027-03-01")
        )
        assertEquals(listOf(LocalDate.of(2027, 3, 10)), funciones.getDatesBetween("2027-03-10", "2027-03-10"))
        assertEquals(emptyList<LocalDate>(), funciones.getDatesBetween("2027-03-11", "2027-03-10"))
    }
}
