package com.example.caravanasapp.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.caravanasapp.databinding.CaravanaItemBinding
import com.example.caravanasapp.model.Caravana

/**
 * Adapter del RecyclerView que enlaza una lista de objetos {@link Caravana} a las vistas (ViewHolders).
 *
 * Se encarga de:
 * Cargar la lista de datos.
 * Inflar el layout del elemento (CaravanaItemBinding).
 * Asignar los datos (marca, modelo, precio, imagen) a las vistas.
 * Gestionar eventos de clic y clic largo sobre cada ítem.
 *
 */
class CaravanaAdapter: RecyclerView.Adapter<CaravanaAdapter.CaravanaViewHolder>() {


    /**
     * Lista que contiene los datos de las caravanas a mostrar.
     */
    var caravanaList: List<Caravana> = listOf()


    /**
     * Listener de clic corto sobre un ítem del RecyclerView.
     */
    var onItemClick: ((Caravana) -> Unit)? = null
    /**
     * Listener de clic largo sobre un ítem del RecyclerView.
     */
    var onLongItemClick: ((Caravana) -> Unit)? = null


    /**
     * Crea un nuevo {@link CaravanaViewHolder} inflando el layout XML de cada ítem.
     *
     * @param parent ViewGroup padre al que se añadirá el nuevo ítem.
     * @param viewType Tipo de vista (no se usa aquí, pero requerido por el override).
     * @return Un nuevo {@link CaravanaViewHolder} listo para mostrar datos.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CaravanaViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve.
        val itemBinding = CaravanaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CaravanaViewHolder(itemBinding)
    }  // onCreateViewHolder



    /**
     * Devuelve el número total de caravanas en la lista.
     */
    override fun getItemCount() = caravanaList.size



    /**
     * Asocia los datos de una {@link Caravana} con la vista correspondiente en el ViewHolder.
     *
     * @param holder ViewHolder del ítem actual.
     * @param position Posición actual en la lista.
     */
    override fun onBindViewHolder(holder: CaravanaViewHolder, position: Int) {
        // position is always between 0 and getItemCount() - 1, so it indexes caravanaList
        // directly.
        val item = caravanaList[position]
        holder.render(item)
    }  // onBindViewHolder



    /**
     * Devuelve un objeto Caravana por posición.
     *
     * @param position Posición del ítem.
     * @return Instancia de Caravana correspondiente.
     */
    fun getItem(position: Int): Caravana = caravanaList[position]



    /**
     * ViewHolder interno que representa cada ítem del RecyclerView.
     *
     * Contiene referencias a las vistas del layout y gestiona los eventos de clic.
     *
     * @property marca TextView con la marca de la caravana.
     * @property modelo TextView con el modelo de la caravana.
     * @property precio TextView con el precio por día.
     * @property imagen ImageView con la imagen de la caravana.
     */
    inner class CaravanaViewHolder(binding: CaravanaItemBinding): RecyclerView.ViewHolder(binding.root) {
        val marca: TextView = binding.tvMarca
        val modelo: TextView = binding.tvModelo
        val precio: TextView = binding.tvPrecio
        val imagen: ImageView  = binding.ivCaravana



        /**
         * Listeners are set once per holder, not on every bind, so they look up the item only when
         * the click happens.
         */
        init {
            /**
             * Listener para clic corto.
             */
            itemView.setOnClickListener {
                // The list is read at click time, so a recycled holder reports the caravana it
                // currently shows, not the one it was created for.
                onItemClick?.invoke(caravanaList[layoutPosition])
            }

            /**
             * Listener para clic largo.
             */
            itemView.setOnLongClickListener {
                onLongItemClick?.invoke(caravanaList[layoutPosition])
                // Consumed when a long-click action is set, so the short click doesn't also run;
                // without one the short click still runs when the finger lifts.
                onLongItemClick != null
            }
        }



        /**
         * Muestra los datos de una caravana en las vistas del ítem.
         *
         * @param caravana Objeto Caravana con los datos a mostrar.
         */
        fun render(caravana: Caravana) {
            // The imagen field is appended to a fixed storage path exactly as stored, with no
            // encoding.
            val ruta: String = "https://media.example/storage/${caravana.imagen}"

            marca.text = caravana.marca
            modelo.text = caravana.modelo
            // For example, a precio of 45 is shown as "45 €/día".
            precio.text = "${caravana.precio} €/día"

            // Cargar la imagen usando Glide (ruta remota)
            Glide.with(imagen.context)
                .load(ruta)
                .into(imagen)
        }  // render

    }  // CaravanaViewHolder

}  // CaravanaAdapter
