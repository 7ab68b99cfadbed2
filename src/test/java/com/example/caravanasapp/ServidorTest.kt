package com.example.caravanasapp

import android.os.Looper
import com.example.caravanasapp.Util.UsuarioSesion
import com.example.caravanasapp.network.ApiAdapter
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import stubs.ReservasServer

/**
 * Starts the stand-in booking server for each test and points ApiAdapter's base URL at it.
 */
abstract class ServidorTest {
    lateinit var servidor: ReservasServer

    @Before
    fun arrancarServidor() {
        servidor = ReservasServer()
        ApiAdapter.BASE_URL = servidor.start()
        ApiAdapter.API_TOKEN = ""
        UsuarioSesion.ID_USUARIO = -1
    }

    @After
    fun pararServidor() = servidor.stop()

    /** Runs the main looper until the condition holds: server answers arrive there later. */
    fun esperar(condicion: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condicion()) return
            Thread.sleep(20)
        }
        fail("la condición no se cumplió a tiempo")
    }

    /** Logs the seeded user in on the server, as LoginActivity does before MainActivity, and gives the token. */
    fun iniciarSesion(): String {
        val sesion = servidor.login(ReservasServer.EMAIL, ReservasServer.PASSWORD)!!
        UsuarioSesion.ID_USUARIO = sesion.id
        return sesion.token
    }
}
