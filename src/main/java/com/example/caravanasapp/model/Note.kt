package com.example.caravanasapp.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Property names differ from the JSON keys: id reads caravana_id, title reads precio, description
 * reads observaciones.
 */
data class Note (
    @SerializedName("caravana_id") //Forma de utilizar unos datos o otros (json)
    val id:Int,

    @SerializedName("precio") //Forma de utilizar unos datos o otros (json)
    val title : String,

    @SerializedName("observaciones") //Forma de utilizar unos datos o otros (json)
    val description:String,

    @SerializedName("client_id") //Forma de utilizar unos datos o otros (json)
    val user_id:Int
):Serializable
