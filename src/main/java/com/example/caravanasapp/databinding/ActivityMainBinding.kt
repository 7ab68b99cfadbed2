/*
 * Holds the main screen's toolbar and caravan RecyclerView, each looked up once when inflate
 * builds the binding; root has no parent until the activity attaches it.
 */
package com.example.caravanasapp.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.example.caravanasapp.R

/**
 * View binding over res/layout/activity_main.xml, written by hand since no Gradle plugin generates it here.
 */
class ActivityMainBinding private constructor(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val recyclerCaravanas: RecyclerView = root.findViewById(R.id.recyclerCaravanas)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}
