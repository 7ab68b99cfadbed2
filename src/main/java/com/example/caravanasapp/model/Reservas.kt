/*
 * Maps one reservation's JSON keys to fields: caravan and client ids, start and end dates as
 * strings, integer price.
 */
package com.example.caravanasapp.model

import com.google.gson.annotations.SerializedName

data  class Reservas(
    @SerializedName("id")
    val id:Int,

    @SerializedName("caravana_id")
    val caravana_id:Int,

    @SerializedName("cliente_id")
    val cliente_id:Int,

    @SerializedName("fecha_inicio")
    val fecha_inicio:String,

    @SerializedName("fecha_fin")
    val fecha_fin:String,

    @SerializedName("precio")
    val precio:Int
)
