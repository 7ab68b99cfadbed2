/*
 * Holds the reservation list for the screen: it loads the list, updates and deletes entries
 * through a NoteRepository, and applies each successful change to the reservasImg LiveData without
 * loading the list again. Each suspend call must finish before its result is read, and the list
 * edits use setValue, so callers must be on the main thread. Updates and deletes turn the
 * ReservasImagenes item into a Reservas before sending it.
 */
package com.example.caravanasapp.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.caravanasapp.model.Reservas
import com.example.caravanasapp.model.ReservasImagenes
import com.example.caravanasapp.model.ReservasResponse
import com.example.caravanasapp.network.ApiAdapter
import com.example.caravanasapp.network.ApiHelper
import com.example.caravanasapp.repository.NoteRepository

class ReservasViewModel(application: Application) : AndroidViewModel(application) {

    private val _reservas = MutableLiveData<List<ReservasImagenes>>()
    val reservas: LiveData<List<ReservasImagenes>> get() = _reservas

    private val _reservasImg = MutableLiveData<List<ReservasImagenes>>()
    val reservasImg: LiveData<List<ReservasImagenes>> get() = _reservasImg

    private var repository: NoteRepository =
        NoteRepository(ApiHelper(ApiAdapter.getInstance()!!))


    suspend fun getReservas(): ReservasResponse {

        val response = repository.getReservas()
        _reservasImg.value = response.reservas
        return response
    }

    suspend fun updateReserva(reserva: ReservasImagenes, newReserva: ReservasImagenes): Boolean {
        val reserves = newReserva.toReservas()

        val success = repository.updateReserva(reserves).success
        if (success) {
            // Items are replaced by id, so an item with id 3 becomes newReserva and the other
            // items stay as they were; an empty or unset list stays empty.
            val currentList = _reservasImg.value.orEmpty()
            val updatedList = currentList.map { if (it.id == reserva.id) newReserva else it }
            _reservasImg.value = updatedList
            _reservas.value = _reservas.value
        }
        return success
    }

    suspend fun deleteReserva(reserva: ReservasImagenes): Boolean {
        val reserves = reserva.toReservas()
        val success = repository.deleteReserva(reserves).success
        if (success) {
            val currentList = _reservasImg.value?.toMutableList()
            // remove drops the first element equal to reserva; if the list was never loaded it
            // stays null.
            currentList?.remove(reserva)
            _reservasImg.value = currentList
        }
        return success
    }

    suspend fun logout(): Boolean {
        return repository.logout().success
    }

    /**
     * Copies the six booking fields into a Reservas for the repository calls.
     */
    fun ReservasImagenes.toReservas(): Reservas {
        return Reservas(
            id = this.id,
            cliente_id = this.cliente_id,
            caravana_id = this.caravana_id,
            fecha_inicio = this.fecha_inicio,
            fecha_fin = this.fecha_fin,
            precio = this.precio
        )
    }

}
