/*
 * Finds the detail screen's six views once, when inflate builds the binding, so the activity never
 * searches the tree again. Root is inflated with no parent and attached later through
 * setContentView.
 */
package com.example.caravanasapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.applandeo.materialcalendarview.CalendarView
import com.example.caravanasapp.R

/**
 * View binding over res/layout/activity_detalle_caravana.xml, written by hand since no Gradle plugin generates it here.
 */
class ActivityDetalleCaravanaBinding private constructor(val root: View) {
    /**
     * Each lookup is assigned to a non-null type, so a layout that lacks any of these ids throws
     * at construction.
     */
    val tvMarca: TextView = root.findViewById(R.id.tvMarca)
    val tvDescripcion: TextView = root.findViewById(R.id.tvDescripcion)
    val tvPrecio: TextView = root.findViewById(R.id.tvPrecio)
    val ivCaravana: ImageView = root.findViewById(R.id.ivCaravana)
    val calendarView: CalendarView = root.findViewById(R.id.calendarView)
    val btnReservar: Button = root.findViewById(R.id.btnReservar)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityDetalleCaravanaBinding(inflater.inflate(R.layout.activity_detalle_caravana, null, false))
    }
}
