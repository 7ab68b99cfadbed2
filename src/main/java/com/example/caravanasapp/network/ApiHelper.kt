/*
 * Runs each ApiService call on the IO dispatcher and returns the call's parsed body instead of the
 * raw response. When a body is null, every method returns a placeholder response built from false
 * and empty or null values, so callers always get a non-null object. Nothing here catches
 * exceptions, so anything apiService throws reaches the suspending caller. Only addReserva reads
 * shared state: the user ID held in UsuarioSesion.
 */
package com.example.caravanasapp.network

import com.example.caravanasapp.Util.UsuarioSesion
import com.example.caravanasapp.model.CaravanasResponse
import com.example.caravanasapp.model.DeleteResponse
import com.example.caravanasapp.model.Email
import com.example.caravanasapp.model.FechasResponse
import com.example.caravanasapp.model.Login
import com.example.caravanasapp.model.LoginResponse
import com.example.caravanasapp.model.Logout
import com.example.caravanasapp.model.LogoutResponse
import com.example.caravanasapp.model.MailResponse
import com.example.caravanasapp.model.ReservaResponse
import com.example.caravanasapp.model.Reservas
import com.example.caravanasapp.model.ReservasResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The class keeps no state of its own beyond the injected apiService.
 */
class ApiHelper (private val apiService: ApiService) {

    suspend fun login(
        email: String,
        password: String
    ): LoginResponse{
        return withContext(Dispatchers.IO) {
            // A null body yields LoginResponse(false, Login("", "", 0), ""), the same placeholder
            // that register returns.
            apiService.login(email,password).body() ?: LoginResponse(false, Login("","",0),"")
        }
    }

    suspend fun register(
        name: String,
        email: String,
        password: String,
        confirmPassword: String
    ): LoginResponse{
        return withContext(Dispatchers.IO) {
            apiService.register(name,email,password,confirmPassword).body() ?: LoginResponse(false, Login("","",0),"")
        }
    }

    suspend fun logout(): LogoutResponse{
        return withContext(Dispatchers.IO) {
            apiService.logout().body() ?: LogoutResponse(false, Logout(""),"")
        }
    }

    suspend fun getNotes(): CaravanasResponse{
        return withContext(Dispatchers.IO) {
            apiService.getNotes().body() ?: CaravanasResponse(false,ArrayList(),"")
        }
    }

    suspend fun getReservas(): ReservasResponse{
        return withContext(Dispatchers.IO) {
            apiService.getReservas().body() ?: ReservasResponse(false,ArrayList(),"")
        }
    }

    suspend fun updateReserva(reserva: Reservas): ReservaResponse{
        return withContext(Dispatchers.IO) {
            // The reservation is sent as separate fields, and cliente_id is taken from the object
            // itself, unlike addReserva.
            apiService.updateReserva(reserva.id,reserva.caravana_id,reserva.cliente_id,reserva.fecha_inicio,reserva.fecha_fin).body() ?: ReservaResponse(false,null,"")
        }
    }

    suspend fun deleteReserva(reserva: Reservas): DeleteResponse{
        return withContext(Dispatchers.IO) {
            apiService.deleteReserva(reserva.id).body() ?: DeleteResponse(false,ArrayList(),"")
        }
    }

    suspend fun addReserva(reserva: Reservas): ReservaResponse{
        return withContext(Dispatchers.IO) {
            // The client ID comes from UsuarioSesion.ID_USUARIO, not reserva.cliente_id, so the
            // request carries whichever user the session holds when this runs.
            apiService.addReserva(UsuarioSesion.ID_USUARIO, reserva.caravana_id, reserva.fecha_inicio,reserva.fecha_fin).body() ?: ReservaResponse(false,null,"")
        }
    }

    suspend fun enviarEmailAdmin(request: Email): MailResponse {
        return withContext(Dispatchers.IO) {
            apiService.enviarEmailAdmin(request).body() ?: MailResponse(false, null, "")
        }
    }

    suspend fun getFechasReservas(caravanaId: Int): FechasResponse {
        return withContext(Dispatchers.IO) {
            val response = apiService.getFechasReservas(caravanaId)
            // The FechasResponse placeholder takes only two arguments: false and an empty list.
            response.body() ?: FechasResponse(false, ArrayList())
        }
    }
}
