/*
 * Gson maps the booked-dates reply: success flag and ReservaFechas list under data.
 */
package com.example.caravanasapp.model

import com.google.gson.annotations.SerializedName

data class FechasResponse (
    @SerializedName("success")
    var success:Boolean,

    @SerializedName("data")
    var data:List<ReservaFechas>
)
