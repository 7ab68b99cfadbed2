/*
 * Declares the Retrofit endpoints the app calls for caravans, bookings, login, registration,
 * logout and email, all as suspend functions. Most return Response<T>, so a non-2xx status comes
 * back as a value the caller must inspect rather than as an exception. getFechasReservadas returns
 * its body directly, so Retrofit throws on such a status instead. Form-encoded methods send each
 * @Field as a form parameter, and {id} in a path is filled from the matching @Path argument.
 */
package com.example.caravanasapp.network

import com.example.caravanasapp.model.CaravanaResponse
import com.example.caravanasapp.model.CaravanasResponse
import com.example.caravanasapp.model.DeleteResponse
import com.example.caravanasapp.model.Email
import com.example.caravanasapp.model.FechasResponse
import com.example.caravanasapp.model.LoginResponse
import com.example.caravanasapp.model.LogoutResponse
import com.example.caravanasapp.model.MailResponse
import com.example.caravanasapp.model.ReservaResponse
import com.example.caravanasapp.model.ReservasResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ApiService {
    /**
     * Fetches the caravan list from api/caravanas; the Accept header asks the server to answer in
     * JSON.
     */
    @Headers("Accept: application/json")
    @GET("api/caravanas")
    suspend fun getNotes(): Response<CaravanasResponse>

    /* Aqui es donde se usa el @Path para indicar que el parámetro es una parte de la ruta */
    @DELETE("api/reservas/{id}")
    @Headers("Accept: application/json")
    suspend fun deleteReserva(@Path("id") id: Int) : Response<DeleteResponse>

    /**
     * The booking id goes into the URL, while the caravan, client and both dates travel as form
     * fields, so every call must supply all four values even when only one changes.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @PUT("api/reservas/{id}")
    suspend fun updateReserva(
        @Path("id") id: Int,
        @Field("caravana_id") caravana_id: Int,
        @Field("cliente_id") cliente_id: Int,
        @Field("fecha_inicio") fecha_inicio: String,
        @Field("fecha_fin") fecha_fin: String
    ): Response<ReservaResponse>

    @Headers("Accept: application/json")
    @GET("api/reservas")
    suspend fun getReservas(): Response<ReservasResponse>

    @FormUrlEncoded
    @POST("api/login")
    suspend fun login(
        @Field("email") email: String,
        @Field("password") password: String
    ): Response<LoginResponse>

    @FormUrlEncoded
    @POST("api/register")
    suspend fun register(
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("confirm_password") confirmPassword: String
    ): Response<LoginResponse>

    @POST("api/logout")
    suspend fun logout(): Response<LogoutResponse>

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("api/note")
    suspend fun addNote(
        @Field("title") title: String,
        @Field("description") description: String
    ): Response<CaravanaResponse>

    @FormUrlEncoded
    @POST("api/reservas")
    suspend fun addReserva(
        @Field("cliente_id") cliente_id: Int,
        @Field("caravana_id") caravana_id: Int,
        @Field("fecha_inicio") fecha_inicio: String,
        @Field("fecha_fin") fecha_fin: String
    ): Response<ReservaResponse>

    /**
     * Unlike the form-encoded methods, this one sends the Email object as the request body,
     * serialized by the Retrofit converter.
     */
    @POST("api/email")
    suspend fun enviarEmailAdmin(
        @Body email: Email
    ): Response<MailResponse>

    /**
     * Returns the decoded list itself, so there is no status to check, and a failed call surfaces
     * only as an exception.
     */
    @GET("caravanas/{id}/reservas")
    suspend fun getFechasReservadas(
        @Path("id") caravanaId: Int
    ): List<String>

    /**
     * Wraps the dates in FechasResponse, whose success flag NoteRepository.getFechasReservas
     * checks before handing the data on.
     */
    @GET("api/reservas/caravana/{id}")
    suspend fun getFechasReservas(
        @Path("id") caravanaId: Int
    ): Response<FechasResponse>
}
