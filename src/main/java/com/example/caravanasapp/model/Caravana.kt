package com.example.caravanasapp.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable so that MainActivity can pass it to DetalleCaravanaActivity as an Intent extra.
 */
data class Caravana (
    @SerializedName("id")
    val id:Int,

    @SerializedName("marca")
    val marca:String,

    @SerializedName("modelo")
    val modelo:String,

    @SerializedName("descripcion")
    val descripcion:String,

    @SerializedName("precio")
    val precio:Int,

    @SerializedName("imagen")
    val imagen:String
):Serializable
