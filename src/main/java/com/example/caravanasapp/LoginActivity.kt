/*
 * Handles sign-in and account creation on one screen. The login button and the registration dialog
 * both check for blank fields locally, then call NoteRepository inside lifecycleScope and pass the
 * reply to entrar. entrar is the only path off this screen. On success it stores the user id,
 * hands the token to MainActivity and finishes. On failure it shows the server's message, or a
 * fallback text, in an error dialog.
 */
package com.example.caravanasapp

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.caravanasapp.Util.UsuarioSesion
import com.example.caravanasapp.databinding.ActivityLoginBinding
import com.example.caravanasapp.databinding.VentanaRegistroBinding
import com.example.caravanasapp.model.LoginResponse
import com.example.caravanasapp.network.ApiAdapter
import com.example.caravanasapp.network.ApiHelper
import com.example.caravanasapp.repository.NoteRepository
import kotlinx.coroutines.launch

/**
 * Launcher screen: logs in or registers a new account, then opens MainActivity with the token.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var repository: NoteRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // getInstance builds the service whenever none exists, so this !! does not throw; one
        // repository serves both login and registration for the life of this activity.
        repository = NoteRepository(ApiHelper(ApiAdapter.getInstance()!!))

        binding.btnLogin.setOnClickListener { login() }
        binding.btnRegistro.setOnClickListener { mostrarDialogoRegistro() }
    }

    private fun login() {
        val email = binding.etEmail.text.toString()
        val password = binding.etPassword.text.toString()
        // Blank means empty or whitespace only; such input gets a toast and no request is made.
        if (email.isBlank() || password.isBlank()) {
            showMessage("Debes completar el email y la contraseña")
            return
        }
        // lifecycleScope is cancelled when the activity is destroyed, so a reply that comes after
        // that never reaches entrar.
        lifecycleScope.launch {
            entrar(repository.login(email, password), "No se ha podido iniciar sesión")
        }
    }

    // Muestra el diálogo para crear una cuenta nueva
    private fun mostrarDialogoRegistro() {
        val dialogBinding = VentanaRegistroBinding.inflate(layoutInflater)

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Crear cuenta")
        builder.setView(dialogBinding.root)
        // The dialog closes as soon as this button is pressed, whatever the checks find, so any
        // error appears in a separate dialog and the form must be opened again.
        builder.setPositiveButton("Registrarse") { _, _ ->
            val nombre = dialogBinding.etNombre.text.toString()
            val email = dialogBinding.etEmail.text.toString()
            val password = dialogBinding.etPassword.text.toString()
            val confirmPassword = dialogBinding.etConfirmPassword.text.toString()
            // Only blankness is checked here; a password and confirmation that differ are sent as
            // they are, and the register reply decides.
            if (listOf(nombre, email, password, confirmPassword).any { it.isBlank() }) {
                mostrarMensajeError("Debes completar todos los campos")
            } else {
                lifecycleScope.launch {
                    entrar(repository.register(nombre, email, password, confirmPassword), "No se ha podido crear la cuenta")
                }
            }
        }
        builder.setNegativeButton("Cancelar", null)
        builder.show()
    }

    // Tras un login o registro correcto guarda el usuario y abre el listado de caravanas
    private fun entrar(respuesta: LoginResponse, error: String) {
        // data is read only on success, where the reply carries the user's id and token.
        if (respuesta.success) {
            UsuarioSesion.ID_USUARIO = respuesta.data.id
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("API_TOKEN", respuesta.data.token)
            startActivity(intent)
            // finish removes the login screen, so Back from MainActivity does not come back to it.
            finish()
        } else {
            // A null or blank server message falls back to the caller's text: a failed
            // registration with no message shows "No se ha podido crear la cuenta".
            mostrarMensajeError(if (respuesta.message.isNullOrBlank()) error else respuesta.message)
        }
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun mostrarMensajeError(error: String) {
        AlertDialog.Builder(this)
            .setTitle("Error")
            .setMessage(error)
            .setPositiveButton("Cerrar", null)
            .show()
    }
}
