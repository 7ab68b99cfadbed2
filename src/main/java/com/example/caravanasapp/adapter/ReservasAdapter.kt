/*
 * Shows reservations in a RecyclerView. Each ReservasImagenes row is inflated from
 * ReservasItemBinding and filled with the linked caravan's brand, model and photo, plus the
 * reservation's price and dates. A tapped row is passed to onItemClick.
 */
package com.example.caravanasapp.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.caravanasapp.databinding.ReservasItemBinding
import com.example.caravanasapp.model.Caravana
import com.example.caravanasapp.model.ReservasImagenes

class ReservasAdapter: RecyclerView.Adapter<ReservasAdapter.ReservasViewHolder>() {

    /**
     * Read by position in getItemCount, onBindViewHolder, getItem and the tap listener. Assigning
     * a new list here calls no notify method, so the caller refreshes the view.
     */
    var reservasList: List<ReservasImagenes> = listOf()
    /**
     * Optional tap callback; while null, taps on rows do nothing.
     */
    var onItemClick: ((ReservasImagenes) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservasViewHolder {
        val itemBinding = ReservasItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReservasViewHolder(itemBinding)
    }  // onCreateViewHolder



    override fun getItemCount() = reservasList.size



    override fun onBindViewHolder(viewHolder: ReservasViewHolder, position: Int) {
        val item = reservasList[position]
        viewHolder.render(item)
    }  // onBindViewHolder



    fun getItem(position: Int): ReservasImagenes = reservasList[position]



    inner class ReservasViewHolder(binding: ReservasItemBinding): RecyclerView.ViewHolder(binding.root) {
        val marca: TextView = binding.tvMarca
        val modelo: TextView = binding.tvModelo
        val precio: TextView = binding.tvPrecio
        val imagen: ImageView  = binding.ivCaravana
        val fechaInicio: TextView  = binding.tvfechaInicio
        val fechaFin: TextView  = binding.tvfechaFin



        init {
            itemView.setOnClickListener {
                // layoutPosition indexes the current list, so the row shown when tapped is the one
                // handed over.
                onItemClick?.invoke(reservasList[layoutPosition])
            }
        }  // init



        fun render(reservas: ReservasImagenes){
            val caravana: Caravana? = reservas.caravana
            val ruta: String = "https://media.example/storage/${caravana?.imagen}"

            // Null-safe reads leave brand and model empty when the reservation has no caravana.
            marca.text = reservas.caravana?.marca
            modelo.text = reservas.caravana?.modelo
            // The price comes from the reservation, not from the caravan.
            precio.text = "${reservas.precio} €/día"

            // Cargar la imagen usando Glide
            Glide.with(imagen.context)
                .load(ruta)
                .into(imagen)

            // The dates are shown as the raw strings stored on the reservation, without parsing.
            fechaInicio.text = reservas.fecha_inicio
            fechaFin.text = reservas.fecha_fin
        }

    }  // ReservasViewHolder

}  // ReservasAdapter
