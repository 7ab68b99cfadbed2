/*
 * Sends a message through MensajeActivity and checks the server's outbox. With the body missing,
 * the completion toast appears and nothing is posted. With both fields filled, the server's own
 * reply message is shown instead of the activity's default text.
 */
package com.example.caravanasapp

import android.widget.EditText
import com.example.caravanasapp.network.ApiAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ReservasServer

@RunWith(RobolectricTestRunner::class)
class MensajeActivityTest : ServidorTest() {
    @Test
    fun enviaElMensajeAlAdministrador() {
        // MensajeActivity receives no token extra, so ApiAdapter.API_TOKEN must hold one before it
        // opens.
        ApiAdapter.API_TOKEN = iniciarSesion() // as MainActivity leaves it
        val activity = abrir(MensajeActivity::class.java)
        val asunto = activity.findViewById<EditText>(R.id.etAsunto)
        val mensaje = activity.findViewById<EditText>(R.id.etMensaje)
        val enviar = activity.findViewById<android.view.View>(R.id.btnEnviar)

        asunto.setText("Llaves")
        enviar.performClick()
        esperar { toast() == "Debes completar el asunto y el mensaje" }
        assertFalse(servidor.requests.contains("POST api/email"))

        mensaje.setText("¿Dónde recojo las llaves?")
        enviar.performClick()
        esperar { toast() == "Mensaje enviado al administrador" }
        // The outbox must hold exactly this one message, with the subject and body in that order.
        assertEquals(listOf(ReservasServer.Mensaje("Llaves", "¿Dónde recojo las llaves?")), servidor.outbox)
    }
}
