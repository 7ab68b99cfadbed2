/*
 * User returned by login or register: API token, display name and numeric id.
 */
package com.example.caravanasapp.model

import com.google.gson.annotations.SerializedName

data class Login (
    @SerializedName("token")
    val token:String,

    @SerializedName("name")
    val name:String,

    @SerializedName("id")
    val id:Int
)
