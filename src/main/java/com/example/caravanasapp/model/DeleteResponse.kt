/*
 * Gson maps a delete reply: success, message, and data as untyped list elements.
 */
package com.example.caravanasapp.model

import com.google.gson.annotations.SerializedName

data class DeleteResponse (
    @SerializedName("success")
    var success:Boolean,

    @SerializedName("data")
    var data:ArrayList<Any>,

    @SerializedName("message")
    var message:String
)
