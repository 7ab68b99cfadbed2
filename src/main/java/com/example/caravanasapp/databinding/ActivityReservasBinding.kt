/*
 * Holds the bookings screen's toolbar and bookings RecyclerView, found once at construction from a
 * root inflated with no parent, which the activity attaches itself.
 */
package com.example.caravanasapp.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.example.caravanasapp.R

/**
 * View binding over res/layout/activity_reservas.xml, written by hand since no Gradle plugin generates it here.
 */
class ActivityReservasBinding private constructor(val root: View) {
    val tbreservas: Toolbar = root.findViewById(R.id.tbreservas)
    val rvReservas: RecyclerView = root.findViewById(R.id.rvReservas)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityReservasBinding(inflater.inflate(R.layout.activity_reservas, null, false))
    }
}
