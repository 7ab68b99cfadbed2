/*
 * Keeps a single ApiService, built lazily by getInstance and shared by every caller. BASE_URL is
 * read when the service is built; API_TOKEN is read again on each request.
 */
package com.example.caravanasapp.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit ApiService. BASE_URL is the server's address, a setting that tests and the
 * start point at another server; API_TOKEN goes on every request as a Bearer token.
 */
object ApiAdapter {
    var BASE_URL = "https://reservas-api.example/"
    var API_TOKEN = ""

    private var instance: ApiService? = null
    /**
     * The URL the current instance was built with; a mismatch with BASE_URL is what triggers a
     * rebuild.
     */
    private var instanceUrl = ""

    /**
     * Built again when BASE_URL has changed since the last call. The token is read per request,
     * so a new API_TOKEN needs no new instance.
     */
    fun getInstance(): ApiService? {
        if (instance == null || instanceUrl != BASE_URL) {
            // header() replaces any Authorization header the request already carries, so this
            // value is the one sent.
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer $API_TOKEN")
                        .build())
                }
                .build()
            // Retrofit requires a base URL that ends in a slash and throws from build otherwise.
            instance = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
            instanceUrl = BASE_URL
        }
        return instance
    }
}
