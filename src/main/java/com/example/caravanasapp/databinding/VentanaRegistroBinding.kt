/*
 * Wraps the registration form shown in LoginActivity's AlertDialog: the name, email, password and
 * confirmation fields, found once when inflate builds it. Root has no parent because the dialog
 * receives it through setView.
 */
package com.example.caravanasapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.example.caravanasapp.R

/**
 * View binding over res/layout/ventana_registro.xml, written by hand since no Gradle plugin generates it here.
 */
class VentanaRegistroBinding private constructor(val root: View) {
    val etNombre: EditText = root.findViewById(R.id.etNombre)
    val etEmail: EditText = root.findViewById(R.id.etEmail)
    val etPassword: EditText = root.findViewById(R.id.etPassword)
    val etConfirmPassword: EditText = root.findViewById(R.id.etConfirmPassword)

    companion object {
        fun inflate(inflater: LayoutInflater) = VentanaRegistroBinding(inflater.inflate(R.layout.ventana_registro, null, false))
    }
}
