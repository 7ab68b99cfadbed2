/*
 * Sends an email through the repository on the view-model coroutine scope and publishes the
 * outcome as a MailResponse in estadoEnvio, so observers see either the server reply or a failure
 * built locally. The nested Factory lets ViewModelProvider build it with a given NoteRepository.
 */
package com.example.caravanasapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.caravanasapp.model.Email
import com.example.caravanasapp.model.MailResponse
import com.example.caravanasapp.repository.NoteRepository
import kotlinx.coroutines.launch

class MensajeViewModel(
    private val repository: NoteRepository
) : ViewModel() {

    private val _estadoEnvio = MutableLiveData<MailResponse>()
    val estadoEnvio: LiveData<MailResponse> = _estadoEnvio


    fun enviarEmail(request: Email) {
        viewModelScope.launch {
            try {
                val respuesta = repository.enviarEmail(request)
                _estadoEnvio.postValue(respuesta)
            } catch (e: Exception) {
                // Any exception becomes a response with success false, so a failed send still
                // reaches observers instead of ending the coroutine.
                _estadoEnvio.postValue(MailResponse(false, null, "Error: ${e.localizedMessage}"))
            }
        }
    }
    class Factory(
        private val repository: NoteRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return MensajeViewModel(repository) as T
        }
    }
}
