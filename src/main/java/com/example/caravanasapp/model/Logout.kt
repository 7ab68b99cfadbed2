/*
 * Payload of a logout reply, carrying only the name field.
 */
package com.example.caravanasapp.model

import com.google.gson.annotations.SerializedName

data class Logout (
    @SerializedName("name")
    val name:String
)
