/*
 * Wraps one nullable reservation under "data"; message accepts any JSON value.
 */
package com.example.caravanasapp.model

import com.google.gson.annotations.SerializedName

data class ReservaResponse (
    @SerializedName("success")
    var success:Boolean,

    @SerializedName("data")
    var reservas:Reservas?,

    @SerializedName("message")
    var message:Any?
)
