/*
 * Forwards each request from the view models to ApiHelper and returns what it gets back, so
 * callers work with model objects rather than Retrofit calls. getFechasReservas is the one method
 * that checks the outcome itself. The others return the response, success flag and all, for the
 * caller to check. No method catches anything, so exceptions raised by ApiHelper pass straight
 * through to the caller.
 */
package com.example.caravanasapp.repository

import com.example.caravanasapp.model.CaravanasResponse
import com.example.caravanasapp.model.DeleteResponse
import com.example.caravanasapp.model.Email
import com.example.caravanasapp.model.LoginResponse
import com.example.caravanasapp.model.LogoutResponse
import com.example.caravanasapp.model.MailResponse
import com.example.caravanasapp.model.ReservaFechas
import com.example.caravanasapp.model.ReservaResponse
import com.example.caravanasapp.model.Reservas
import com.example.caravanasapp.model.ReservasResponse
import com.example.caravanasapp.network.ApiHelper

class NoteRepository(private val apiHelper: ApiHelper){
    suspend fun login(email: String, password: String): LoginResponse {
        return apiHelper.login(email, password)
    }

    suspend fun register (name: String, email: String, password: String,
                          confirmPassword: String): LoginResponse {
        return apiHelper.register(name, email, password, confirmPassword)
    }

    suspend fun logout(): LogoutResponse {
        return apiHelper.logout()
    }

    suspend fun getNotes(): CaravanasResponse {
        return apiHelper.getNotes()
    }

    suspend fun getReservas(): ReservasResponse {
        return apiHelper.getReservas()
    }

    suspend fun addReserva(reserva: Reservas): ReservaResponse {
        return apiHelper.addReserva(reserva)
    }

    /* Enviaremos un objeto Reservas con el id y los nuevos datos */
    suspend fun updateReserva(reserva: Reservas): ReservaResponse {
        return apiHelper.updateReserva(reserva)
    }

    /**
     * Takes the whole booking, although the delete endpoint in ApiService needs only its id.
     */
    suspend fun deleteReserva(reserva: Reservas): DeleteResponse {
        return apiHelper.deleteReserva(reserva)
    }

    suspend fun enviarEmail(request: Email): MailResponse {
        return apiHelper.enviarEmailAdmin(request)
    }

    /**
     * When success is false this throws, so callers can tell a failed request from a caravan
     * with no bookings.
     */
    suspend fun getFechasReservas(caravanaId: Int): List<ReservaFechas> {
        // DetalleCaravanaViewModel.cargarFechasOcupadas catches the thrown exception and turns it
        // into its error message. When success is true but the caravan has no bookings, the empty
        // data list is returned unchanged.
        val response = apiHelper.getFechasReservas(caravanaId)
        // Conseguimos solo si la respuesta fue correcta
        return if (response.success) response.data else throw IllegalStateException("No se pudieron cargar las fechas")
    }
}
