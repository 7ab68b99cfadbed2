/*
 * Gson maps a single-caravan reply: success flag, message, and a nullable caravan under data.
 */
package com.example.caravanasapp.model

import com.google.gson.annotations.SerializedName

data class CaravanaResponse (
    @SerializedName("success")
    var success:Boolean,

    @SerializedName("data")
    var caravana:Caravana?,

    @SerializedName("message")
    var message:String
)
