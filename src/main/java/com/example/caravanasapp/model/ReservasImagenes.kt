/*
 * Describes a reservation together with its caravan, as listed by ReservasResponse.
 */
package com.example.caravanasapp.model

import com.google.gson.annotations.SerializedName

/**
 * Fields match Reservas; caravana stays null when the JSON omits it.
 */
data class ReservasImagenes (
    @SerializedName("id")
    val id:Int,

    @SerializedName("caravana_id")
    val caravana_id:Int,

    @SerializedName("cliente_id")
    val cliente_id:Int,

    @SerializedName("fecha_inicio")
    val fecha_inicio: String,

    @SerializedName("fecha_fin")
    val fecha_fin: String,

    @SerializedName("precio")
    val precio:Int,

    @SerializedName("caravana")
    val caravana: Caravana?
)
