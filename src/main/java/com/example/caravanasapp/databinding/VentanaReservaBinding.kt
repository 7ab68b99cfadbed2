/*
 * Wraps the booking dialog's start and end date fields, found once from a root inflated without a
 * parent so a dialog can take it through setView.
 */
package com.example.caravanasapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.example.caravanasapp.R

/**
 * View binding over res/layout/ventana_reserva.xml, written by hand since no Gradle plugin generates it here.
 */
class VentanaReservaBinding private constructor(val root: View) {
    val etFechaInicio: EditText = root.findViewById(R.id.etFechaInicio)
    val etFechaFin: EditText = root.findViewById(R.id.etFechaFin)

    companion object {
        fun inflate(inflater: LayoutInflater) = VentanaReservaBinding(inflater.inflate(R.layout.ventana_reserva, null, false))
    }
}
