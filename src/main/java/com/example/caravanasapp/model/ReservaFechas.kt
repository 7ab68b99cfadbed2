/*
 * Carries a reservation's start and end dates as plain strings.
 */
package com.example.caravanasapp.model

data class ReservaFechas (
        val fecha_inicio: String,
        val fecha_fin: String
    )
