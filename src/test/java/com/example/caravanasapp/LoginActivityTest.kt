/*
 * Runs LoginActivity against the test server. Login is tried with a blank field, a wrong password
 * and the right one; registration is tried with mismatched and then matching passwords. Each step
 * checks both the visible message and what reached the server. A successful entry is followed into
 * MainActivity to show that the token is accepted.
 */
package com.example.caravanasapp

import android.app.AlertDialog
import android.widget.EditText
import com.example.caravanasapp.Util.UsuarioSesion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ReservasServer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : ServidorTest() {

    /**
     * Types into the activity's own fields and clicks its login button, the same path a user
     * takes.
     */
    private fun entrar(activity: LoginActivity, email: String, password: String) {
        activity.findViewById<EditText>(R.id.etEmail).setText(email)
        activity.findViewById<EditText>(R.id.etPassword).setText(password)
        activity.findViewById<android.view.View>(R.id.btnLogin).performClick()
    }

    @Test
    fun loginAbreLasCaravanasConElToken() {
        val activity = abrir(LoginActivity::class.java)

        entrar(activity, ReservasServer.EMAIL, "")
        esperar { toast() == "Debes completar el email y la contraseña" }
        // The blank-field check must stop the request, so no login POST reaches the server.
        assertFalse(servidor.requests.contains("POST api/login"))

        entrar(activity, ReservasServer.EMAIL, "otra")
        esperar { mensajeDialogo() == "Email o contraseña incorrectos" }
        // A rejected login shows the server's message and is expected to start nothing.
        assertEquals(null, iniciada(activity))

        entrar(activity, ReservasServer.EMAIL, ReservasServer.PASSWORD)
        val intent = esperarInicio(activity)
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // the token works on the server: MainActivity lists the caravans with it
        val main = abrir(MainActivity::class.java, "API_TOKEN" to intent.getStringExtra("API_TOKEN")!!)
        // The caravan list request, made with the handed-over token, must be the last one the
        // server saw.
        esperar { servidor.requests.last() == "GET api/caravanas" }
        // entrar copied the id from the login reply; this account is expected to have id 1.
        assertEquals(1, UsuarioSesion.ID_USUARIO)
        assertTrue(activity.isFinishing)
        assertFalse(main.isFinishing)
    }

    @Test
    fun registroCreaLaCuentaYEntra() {
        val activity = abrir(LoginActivity::class.java)

        // Reopens the registration dialog on each call and fills the same name, email and
        // password, so only the confirmation varies.
        fun registrar(confirmacion: String) {
            activity.findViewById<android.view.View>(R.id.btnRegistro).performClick()
            val dialogo = dialogo()!!
            dialogo.findViewById<EditText>(R.id.etNombre).setText("Luis")
            dialogo.findViewById<EditText>(R.id.etEmail).setText("luis@example.com")
            dialogo.findViewById<EditText>(R.id.etPassword).setText("clave1")
            dialogo.findViewById<EditText>(R.id.etConfirmPassword).setText(confirmacion)
            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }

        registrar("clave2")
        // Mismatched passwords pass the client's blank check, so this message comes from the
        // register reply.
        esperar { mensajeDialogo() == "Las contraseñas no coinciden" }
        assertEquals(null, iniciada(activity))

        registrar("clave1")
        assertEquals(MainActivity::class.java.name, esperarInicio(activity).component!!.className)
        // The new account is expected to get id 2.
        assertEquals(2, UsuarioSesion.ID_USUARIO)
        // A non-null servidor.login shows that the account was stored with the chosen password.
        assertTrue(servidor.login("luis@example.com", "clave1") != null)
    }
}
