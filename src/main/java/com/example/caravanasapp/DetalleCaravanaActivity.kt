package com.example.caravanasapp

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.applandeo.materialcalendarview.EventDay
import com.bumptech.glide.Glide
import com.example.caravanasapp.Util.UsuarioSesion
import com.example.caravanasapp.databinding.ActivityDetalleCaravanaBinding
import com.example.caravanasapp.databinding.VentanaReservaBinding
import com.example.caravanasapp.model.Caravana
import com.example.caravanasapp.model.ReservaFechas
import com.example.caravanasapp.model.Reservas
import com.example.caravanasapp.network.ApiAdapter
import com.example.caravanasapp.network.ApiHelper
import com.example.caravanasapp.repository.NoteRepository
import com.example.caravanasapp.viewmodel.DetalleCaravanaViewModel
import java.time.LocalDate
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * Shows one caravan received through the Intent, marks its booked days on the calendar and lets
 * the user request a booking.
 */
class DetalleCaravanaActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDetalleCaravanaBinding  // ViewBinding de la vista principal
    lateinit var caravana: Caravana  // Caravana a mostrar

    lateinit var viewModel: DetalleCaravanaViewModel // ViewModel para gestionar datos y lógica

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDetalleCaravanaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Obtenemos la caravana enviada por Intent
        val caravanaRecibida = intent.getSerializableExtra("CARAVANA") as? Caravana
        // Without finish() and return, the lateinit caravana would stay unset and
        // mostrarDatosCaravana() would throw on first access.
        if (caravanaRecibida == null) {
            Toast.makeText(this, "Error al cargar la caravana", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        caravana = caravanaRecibida

        // Instanciamos dependencias para el ViewModel y la API
        val apiAdapter = ApiAdapter.getInstance()!!
        val apiHelper = ApiHelper(apiAdapter)
        val repository = NoteRepository(apiHelper)
        val factory = DetalleCaravanaViewModel.DetalleCaravanaViewModelFactory(repository)
        // Creamos el ViewModel usando el factory
        viewModel = ViewModelProvider(this, factory)[DetalleCaravanaViewModel::class.java]

        // Cargar fechas ocupadas para la caravana actual
        viewModel.cargarFechasOcupadas(caravana.id)

        // Mostrar datos de la caravana en la vista
        mostrarDatosCaravana()

        // Observar cambios en las fechas ocupadas y actualizar el calendario
        viewModel.fechasOcupadas.observe(this, Observer { fechas ->
            marcarFechasOcupadas(fechas!!)
        })
        // Mostrar errores si ocurren en el ViewModel
        viewModel.error.observe(this, Observer { mensaje ->
            Toast.makeText(this, mensaje, Toast.LENGTH_SHORT).show()
        })

        // Botón para reservar la caravana
        binding.btnReservar.setOnClickListener {
            mostrarDialogoReserva()
        }
    }

    private fun mostrarDatosCaravana() {
        val nombreCompleto = "${caravana.marca} ${caravana.modelo}"
        // The stored image field is a path that is appended to the API storage base URL.
        val urlImagen = "https://reservas-api.example/storage/${caravana.imagen}"

        binding.tvMarca.text = nombreCompleto
        binding.tvDescripcion.text = caravana.descripcion
        binding.tvPrecio.text = "${caravana.precio} €/día"

        Glide.with(this).load(urlImagen).into(binding.ivCaravana)
    }

    // Marca en el calendario las fechas ocupadas con un icono rojo
    private fun marcarFechasOcupadas(fechas: List<ReservaFechas>) {
        Log.d("FECHAS_OCUPADAS", fechas.toString())
        // setEvents replaces the whole event set, so every reload rebuilds the list from all
        // bookings instead of appending.
        val eventos = mutableListOf<EventDay>()

        // Recorre todos los rangos de fechas de reservas ocupadas
        for (reserva in fechas) {
            // LocalDate.parse expects ISO yyyy-MM-dd and throws DateTimeParseException on any
            // other format.
            val inicio = LocalDate.parse(reserva.fecha_inicio)
            val fin = LocalDate.parse(reserva.fecha_fin)

            // Para cada día desde inicio hasta fin (inclusive)
            var fecha = inicio
            // Both ends are inclusive, so a booking with equal start and end marks one day, and an
            // end before the start marks none.
            while (!fecha.isAfter(fin)) {
                // Convierte LocalDate a Calendar porque el calendario lo requiere asi
                val calendar = Calendar.getInstance()
                // Calendar months are zero-based while LocalDate.monthValue runs 1 to 12, so
                // monthValue 3 is stored as 2.
                calendar.set(fecha.year, fecha.monthValue - 1, fecha.dayOfMonth)
                // Añade el evento rojo
                eventos.add(EventDay(calendar, R.drawable.ic_calendar_event_red))
                fecha = fecha.plusDays(1)
            }
        }

        // Actualiza los eventos visibles en el componente CalendarView
        binding.calendarView.setEvents(eventos)
    }

    // Muestra el diálogo modal para seleccionar fechas y reservar la caravana
    private fun mostrarDialogoReserva() {
        val dialogBinding = VentanaReservaBinding.inflate(LayoutInflater.from(this))

        dialogBinding.etFechaInicio.setOnClickListener {
            val calendar = Calendar.getInstance()
            // Each click opens a fresh picker that starts on today's date, not on the date already
            // in the field.
            val dpd = DatePickerDialog(
                this,
                { _, year, month, day ->
                    val fecha = String.format("%04d-%02d-%02d", year, month + 1, day)
                    dialogBinding.etFechaInicio.setText(fecha)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            dpd.show()
        }

        dialogBinding.etFechaFin.setOnClickListener {
            val calendar = Calendar.getInstance()
            val dpd = DatePickerDialog(
                this,
                { _, year, month, day ->
                    val fecha = String.format("%04d-%02d-%02d", year, month + 1, day)
                    dialogBinding.etFechaFin.setText(fecha)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            dpd.show()
        }

        // Creamos el AlertDialog con las opciones de reservar o cancelar
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Reservar caravana")
        builder.setView(dialogBinding.root)
        // The dialog is dismissed before this runs, so a validation error appears in a separate
        // dialog and the chosen dates are lost.
        builder.setPositiveButton("Reservar") { _, _ ->
            val fechaInicio = dialogBinding.etFechaInicio.text.toString()
            val fechaFin = dialogBinding.etFechaFin.text.toString()
            // Only emptiness is checked here; nothing requires the start to come before the end.
            if (fechaInicio.isNotBlank() && fechaFin.isNotBlank()) {
                val reserva = Reservas(
                    id = 0,
                    caravana_id = caravana.id,
                    cliente_id = UsuarioSesion.ID_USUARIO,
                    fecha_inicio = fechaInicio,
                    fecha_fin = fechaFin,
                    precio = caravana.precio
                )
                // Llamar al ViewModel para realizar la reserva
                lifecycleScope.launch {
                    // Runs in lifecycleScope, so the call is cancelled and no result dialog is
                    // shown if the activity is destroyed first.
                    val respuesta = viewModel.reservarCaravana(reserva)
                    if (respuesta.success) {
                        // A null server message falls back to a fixed text.
                        val mensaje = respuesta.message?.toString() ?: "Reserva realizada correctamente"
                        // Actualiza las fechas ocupadas despues de la reserva
                        viewModel.cargarFechasOcupadas(caravana.id)
                        mostrarMensajeOk(mensaje)
                    } else {
                        val error = respuesta.message?.toString() ?: "No se pudo realizar la reserva"
                        mostrarMensajeError(error)
                    }
                }
            } else {
                mostrarMensajeError("Debes completar ambas fechas")
            }
        }

        builder.setNegativeButton("Cancelar", null)
        builder.show()
    }

    fun mostrarMensajeOk(mensaje: String) {
        AlertDialog.Builder(this)
            .setTitle("Reserva")
            .setMessage(mensaje)
            .setPositiveButton("OK", null)
            .show()
    }

    fun mostrarMensajeError(error: String) {
        AlertDialog.Builder(this)
            .setTitle("Error")
            .setMessage(error)
            .setPositiveButton("Cerrar", null)
            .show()
    }
}
