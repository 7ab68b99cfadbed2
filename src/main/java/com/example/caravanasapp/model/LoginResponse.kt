/*
 * Reply to login and register; entrar reads data only when success holds.
 */
package com.example.caravanasapp.model

import com.google.gson.annotations.SerializedName

data class LoginResponse (
    @SerializedName("success")
    var success:Boolean,

    @SerializedName("data")
    var data:Login,

    @SerializedName("message")
    var message:String
)
