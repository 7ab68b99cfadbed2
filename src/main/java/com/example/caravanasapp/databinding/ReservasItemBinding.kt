/*
 * Binds one row of the bookings list: the caravan's brand, model, price and image, plus the
 * booking's start and end date views, each found once from the row's root.
 */
package com.example.caravanasapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.example.caravanasapp.R

/**
 * View binding over res/layout/reservas_item.xml, written by hand since no Gradle plugin generates it here.
 */
class ReservasItemBinding private constructor(val root: View) {
    val tvMarca: TextView = root.findViewById(R.id.tvMarca)
    val tvModelo: TextView = root.findViewById(R.id.tvModelo)
    val tvPrecio: TextView = root.findViewById(R.id.tvPrecio)
    val ivCaravana: ImageView = root.findViewById(R.id.ivCaravana)
    val tvfechaInicio: TextView = root.findViewById(R.id.tvfechaInicio)
    val tvfechaFin: TextView = root.findViewById(R.id.tvfechaFin)

    companion object {
        // Inflates against parent so the layout params fit it, without attaching. With
        // attachToParent true it adds the row itself; a null parent leaves the row detached.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReservasItemBinding {
            val root = inflater.inflate(R.layout.reservas_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return ReservasItemBinding(root)
        }
    }
}
