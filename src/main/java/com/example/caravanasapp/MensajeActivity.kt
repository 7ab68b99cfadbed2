/*
 * Lets the user write a subject and a body and send them through MensajeViewModel. The button only
 * validates the fields and hands an Email to the view model. The outcome comes back through the
 * estadoEnvio observer, which turns it into a toast.
 */
package com.example.caravanasapp

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.example.caravanasapp.databinding.ActivityMensajeBinding
import com.example.caravanasapp.model.Email
import com.example.caravanasapp.network.ApiAdapter
import com.example.caravanasapp.network.ApiHelper
import com.example.caravanasapp.repository.NoteRepository
import com.example.caravanasapp.viewmodel.MensajeViewModel

/**
 * Sends a message with a subject to the admin and shows how the sending went.
 */
class MensajeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMensajeBinding
    private lateinit var viewModel: MensajeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMensajeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val repository = NoteRepository(ApiHelper(ApiAdapter.getInstance()!!))
        // The factory supplies the repository; an instance obtained from ViewModelProvider
        // outlives a rotation, and so does its estadoEnvio.
        viewModel = ViewModelProvider(this, MensajeViewModel.Factory(repository))[MensajeViewModel::class.java]

        // Muestra el resultado del envío
        viewModel.estadoEnvio.observe(this, Observer { respuesta ->
            val porDefecto = if (respuesta.success) "Mensaje enviado" else "No se ha podido enviar el mensaje"
            // A non-blank server message wins; otherwise success selects "Mensaje enviado" and
            // failure selects the not-sent text.
            showMessage(if (respuesta.message.isNullOrBlank()) porDefecto else respuesta.message)
        })

        binding.btnEnviar.setOnClickListener {
            val asunto = binding.etAsunto.text.toString()
            val mensaje = binding.etMensaje.text.toString()
            // Both fields must be non-blank, or a toast is shown and the view model is not called.
            if (asunto.isBlank() || mensaje.isBlank()) {
                showMessage("Debes completar el asunto y el mensaje")
            } else {
                viewModel.enviarEmail(Email(asunto, mensaje))
            }
        }
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
