/*
 * Turns ISO date strings into LocalDate values and expands a start/end pair into the list of
 * consecutive days between them.
 */
package com.example.caravanasapp.Util

import java.time.LocalDate
import java.time.format.DateTimeFormatter

class Funciones {
    fun parseDate(dateStr: String): LocalDate {
        return LocalDate.parse(dateStr, DateTimeFormatter.ISO_DATE)
    }

    // Función para generar todas las fechas entre dos fechas
    fun getDatesBetween(startDateStr: String, endDateStr: String): List<LocalDate> {
        val startDate = parseDate(startDateStr)
        val endDate = parseDate(endDateStr)
        val dates = mutableListOf<LocalDate>()

        var currentDate = startDate
        // Both ends are included: equal dates give one day, and an end before the start gives an
        // empty list.
        while (!currentDate.isAfter(endDate)) {
            dates.add(currentDate)
            currentDate = currentDate.plusDays(1)
        }

        return dates
    }
}
