/*
 * Gson maps the caravan list reply: success flag, message, and every caravan under data.
 */
package com.example.caravanasapp.model

import com.google.gson.annotations.SerializedName

data class CaravanasResponse (
    @SerializedName("success")
    var success:Boolean,

    @SerializedName("data")
    var caravanas:ArrayList<Caravana>,

    @SerializedName("message")
    var message:String
)
