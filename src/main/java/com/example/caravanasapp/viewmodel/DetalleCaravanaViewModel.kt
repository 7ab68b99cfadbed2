/*
 * Backs the caravan detail screen with three LiveData streams: the booking list, the occupied
 * dates and an error message. reservarCaravana is a suspend function, so the caller supplies the
 * coroutine and receives any exception it throws. cargarFechasOcupadas instead starts its own
 * coroutine in viewModelScope and reports failures through error. The nested factory lets
 * ViewModelProvider build the view model with a NoteRepository.
 */
package com.example.caravanasapp.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.caravanasapp.model.ReservaFechas
import com.example.caravanasapp.model.ReservaResponse
import com.example.caravanasapp.model.Reservas
import com.example.caravanasapp.repository.NoteRepository
import kotlinx.coroutines.launch

class DetalleCaravanaViewModel(
    private val repository: NoteRepository
) : ViewModel() {
    private val _reservas = MutableLiveData<List<Reservas>>()
    val reservas: LiveData<List<Reservas>> get() = _reservas

    private val _fechasOcupadas = MutableLiveData<List<ReservaFechas>>()
    val fechasOcupadas: LiveData<List<ReservaFechas>> get() = _fechasOcupadas

    private val _error = MutableLiveData<String>()
    val error: LiveData<String> get() = _error

    suspend fun reservarCaravana(reserva: Reservas): ReservaResponse {
        val reservaResponse = repository.addReserva(reserva)
        // Only a successful booking is appended to the local list. Setting LiveData.value requires
        // the main thread, so the caller's coroutine must run there.
        if (reservaResponse.success) {
            val updatedList = _reservas.value?.toMutableList()
            updatedList?.add(reservaResponse.reservas!!)
            _reservas.value = updatedList
        }

        return reservaResponse
    }

    fun cargarFechasOcupadas(caravanaId: Int) {
        // Consigo las fechas de una corutina
        viewModelScope.launch {
            try {
                // viewModelScope runs on the main dispatcher, so the result can be assigned
                // directly. Any exception, including the one thrown when success is false, lands
                // in the catch below.
                val fechas = repository.getFechasReservas(caravanaId)
                // Guardo del hilo principal
                _fechasOcupadas.value = fechas
            } catch (e: Exception) {
                _error.value = "No se pudieron cargar las fechas"
                Log.d("Error al cargar las fechas ocupadas", e.toString())
                Log.d("FECHAS_OCUPADAS", e.toString())
            }
        }

    }

    class DetalleCaravanaViewModelFactory(
        private val repository: NoteRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DetalleCaravanaViewModel(repository) as T
        }
    }
}
