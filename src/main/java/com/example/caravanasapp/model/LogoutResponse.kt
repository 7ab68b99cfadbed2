/*
 * Gson maps a logout reply: success flag, message, and the Logout payload under data.
 */
package com.example.caravanasapp.model

import com.google.gson.annotations.SerializedName

data class LogoutResponse (
    @SerializedName("success")
    var success:Boolean,

    @SerializedName("data")
    var data:Logout,

    @SerializedName("message")
    var message:String
)
