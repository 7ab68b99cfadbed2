/*
 * Wraps a list of reservations with their caravans under "data", plus flag and message.
 */
package com.example.caravanasapp.model

import com.google.gson.annotations.SerializedName

data class ReservasResponse (
    @SerializedName("success")
    var success:Boolean,

    @SerializedName("data")
    var reservas:ArrayList<ReservasImagenes>,

    @SerializedName("message")
    var message:String
)
