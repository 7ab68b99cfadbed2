/*
 * Gives MensajeActivity its subject field, body field and send button, each found once when
 * inflate constructs the binding; a layout without one of these ids fails right there.
 */
package com.example.caravanasapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.example.caravanasapp.R

/**
 * View binding over res/layout/activity_mensaje.xml, written by hand since no Gradle plugin generates it here.
 */
class ActivityMensajeBinding private constructor(val root: View) {
    val etAsunto: EditText = root.findViewById(R.id.etAsunto)
    val etMensaje: EditText = root.findViewById(R.id.etMensaje)
    val btnEnviar: Button = root.findViewById(R.id.btnEnviar)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityMensajeBinding(inflater.inflate(R.layout.activity_mensaje, null, false))
    }
}
