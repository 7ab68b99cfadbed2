/*
 * Binds one row of the caravan list: the brand, model, price and image views, found once from the
 * row's root.
 */
package com.example.caravanasapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.example.caravanasapp.R

/**
 * View binding over res/layout/caravana_item.xml, written by hand since no Gradle plugin generates it here.
 */
class CaravanaItemBinding private constructor(val root: View) {
    val tvMarca: TextView = root.findViewById(R.id.tvMarca)
    val tvModelo: TextView = root.findViewById(R.id.tvModelo)
    val tvPrecio: TextView = root.findViewById(R.id.tvPrecio)
    val ivCaravana: ImageView = root.findViewById(R.id.ivCaravana)

    companion object {
        // The row is always inflated against parent with attachToRoot false, so its layout params
        // suit that parent. It is added only on request, and a RecyclerView adapter must pass
        // false because RecyclerView adds its rows itself.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CaravanaItemBinding {
            val root = inflater.inflate(R.layout.caravana_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return CaravanaItemBinding(root)
        }
    }
}
