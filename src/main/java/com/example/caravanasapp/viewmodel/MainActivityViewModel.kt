/*
 * Loads the caravan list for the main screen and logs the user out. It builds its own
 * NoteRepository from the ApiAdapter singleton when constructed.
 */
package com.example.caravanasapp.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.caravanasapp.model.Caravana
import com.example.caravanasapp.model.CaravanasResponse
import com.example.caravanasapp.network.ApiAdapter
import com.example.caravanasapp.network.ApiHelper
import com.example.caravanasapp.repository.NoteRepository

class MainActivityViewModel(application: Application) : AndroidViewModel(application) {
    private val _caravanas = MutableLiveData<List<Caravana>>()
    val caravanas: LiveData<List<Caravana>> get() = _caravanas

    private var repository: NoteRepository

    init {
        // Instancia directa
        val instance = ApiAdapter.getInstance()
        val apiHelper = instance?.let { ApiHelper(it) }
        // If getInstance returns null, apiHelper is also null and the !! makes construction throw.
        repository = NoteRepository(apiHelper!!)
    }

    suspend fun getNotes() : CaravanasResponse {
        val notesResponse = repository.getNotes()
        // Setting value requires the main thread, so getNotes must be called from a coroutine on
        // the main dispatcher.
        _caravanas.value = notesResponse.caravanas  // Emitir datos al LiveData
        return notesResponse
    }

    /**
     * Reports only the success flag and discards the rest of the response.
     */
    suspend fun logout(): Boolean {
        val logoutResponse = repository.logout()
        return logoutResponse.success // Devuelve true si el logout fue exitoso
    }
}
