/*
 * Message for the server, serialized by Gson as asunto and mensaje.
 */
package com.example.caravanasapp.model

import com.google.gson.annotations.SerializedName

data class Email (
    @SerializedName("asunto")
    val asunto:String,

    @SerializedName("mensaje")
    val mensaje:String
)
