/*
 * Shows the user's bookings in a list, lets them edit a booking's dates through a dialog with date
 * pickers, and deletes a booking after a right swipe and a confirmation. The options menu can
 * reload the list, log out or open the message screen. Data comes from ReservasViewModel. Each
 * successful getReservas call builds a new adapter, and the rows are then fed by observing
 * reservasImg. A successful edit or delete calls getReservas again, so the list is rebuilt rather
 * than patched. The adapter field is lateinit and is assigned only after a load succeeds.
 */
package com.example.caravanasapp

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.caravanasapp.adapter.ReservasAdapter
import com.example.caravanasapp.databinding.ActivityReservasBinding
import com.example.caravanasapp.databinding.VentanaReservaBinding
import com.example.caravanasapp.model.ReservasImagenes
import com.example.caravanasapp.viewmodel.ReservasViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReservasActivity : AppCompatActivity() {

    lateinit var binding: ActivityReservasBinding
    lateinit var viewModel: ReservasViewModel
    lateinit var adapter: ReservasAdapter
    private var backPressedOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReservasBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ViewModelProvider keeps the same ReservasViewModel instance across configuration changes
        // such as rotation.
        viewModel = ViewModelProvider(this).get(ReservasViewModel::class.java)

        setSupportActionBar(binding.tbreservas)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        binding.rvReservas.layoutManager = LinearLayoutManager(this)
        // The load runs in a coroutine, so the adapter is attached later, once the response
        // arrives.
        getReservas()

        // Drag flags are 0, so rows cannot be reordered; only a swipe to the right is reported.
        val itemSwipe = object : ItemTouchHelper.SimpleCallback(
            0,
            ItemTouchHelper.RIGHT
        ) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // If the list is disabled, notifyItemChanged rebinds the swiped row, which puts it
                // back in place instead of leaving it swiped away.
                if (binding.rvReservas.isEnabled) {
                    deleteDialog(viewHolder)
                } else {
                    adapter.notifyItemChanged(viewHolder.layoutPosition)
                }
            }
        }

        val itemTouchHelper = ItemTouchHelper(itemSwipe)
        itemTouchHelper.attachToRecyclerView(binding.rvReservas)
    }

    /**
     * Every successful call replaces the adapter and its click handler. On failure, the current
     * adapter and rows stay as they were.
     */
    fun getReservas() {
        lifecycleScope.launch {
            val response = viewModel.getReservas()
            if (response.success) {
                adapter = ReservasAdapter()
                binding.rvReservas.adapter = adapter

                adapter.onItemClick = { reserva ->
                    mostrarDialogo(reserva)
                }
                // Observers registered by this activity in an earlier call are removed first.
                // Otherwise each reload would add another observer that keeps writing into an old
                // adapter.
                viewModel.reservasImg.removeObservers(this@ReservasActivity)
                viewModel.reservasImg.observe(this@ReservasActivity, Observer { reservas ->
                    adapter.reservasList = reservas.sortedBy { it.id }
                    adapter.notifyDataSetChanged()
                })
            } else {
                withContext(Dispatchers.Main) {
                    showMessage("No se han podido cargar las notas")
                }
            }
        }
    }

    private fun updateReservas() {
        lifecycleScope.launch {
            val response = viewModel.getReservas()
            if (response.success) {
                showMessage("Reservas actualizadas")
            } else {
                showMessage("Error al actualizar las Caravanas")
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The item is retitled here because selecting it in this screen only finishes the
        // activity.
        menu?.findItem(R.id.cat_reservas)?.title = "Listado Caravanas"
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_items, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_refresh -> getReservas()
            R.id.action_logout -> logout()
            R.id.cat_reservas -> finish()
            R.id.cat_mensaje -> {startActivity(Intent(this, MensajeActivity::class.java))
            }
            else -> super.onOptionsItemSelected(item)
        }
        // Every item, including the else branch, reports the selection as handled, so the result
        // of super is discarded.
        return true
    }

    private fun logout() {
        lifecycleScope.launch {
            val response = viewModel.logout()
            // On success, LoginActivity is started and this activity is finished, so Back does not
            // return to the bookings.
            if (response) {
                val intent = Intent(this@ReservasActivity, LoginActivity::class.java)
                startActivity(intent)
                finish()
            } else {
                withContext(Dispatchers.Main) {
                    showMessage("Error al cerrar la sesión")
                }
            }
        }
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Fills the two fields with the booking's current dates. Guardar then sends the original
     * booking and a copy with the edited dates to updateReserva, and reloads the list if that
     * succeeds.
     */
    private fun mostrarDialogo(reserva: ReservasImagenes) {
        val dialogBinding = VentanaReservaBinding.inflate(layoutInflater)
        dialogBinding.etFechaInicio.setText(reserva.fecha_inicio)
        dialogBinding.etFechaFin.setText(reserva.fecha_fin)

        dialogBinding.etFechaInicio.setOnClickListener {
            // The picker opens at whatever date the field currently holds, so earlier edits carry
            // over.
            mostrarDatePicker(dialogBinding.etFechaInicio, dialogBinding.etFechaInicio.text.toString())
        }
        dialogBinding.etFechaFin.setOnClickListener {
            mostrarDatePicker(dialogBinding.etFechaFin, dialogBinding.etFechaFin.text.toString())
        }
        val dialog = AlertDialog.Builder(this)
            .setTitle("Editar Fechas de Reserva")
            .setView(dialogBinding.root)
            .setPositiveButton("Guardar") { _, _ ->
                val nuevaFechaInicio = dialogBinding.etFechaInicio.text.toString()
                val nuevaFechaFin = dialogBinding.etFechaFin.text.toString()

                val bookingChanges = reserva.copy(
                    fecha_inicio = nuevaFechaInicio,
                    fecha_fin = nuevaFechaFin
                )

                lifecycleScope.launch {
                    val response = viewModel.updateReserva(reserva, bookingChanges)
                    if (response) {
                        Toast.makeText(this@ReservasActivity, "Reserva actualizada", Toast.LENGTH_SHORT).show()
                        getReservas()
                    } else {
                        Toast.makeText(this@ReservasActivity, "Error al actualizar", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton("Cancelar", null)
            .create()

        dialog.show()
    }
    private fun mostrarDatePicker(editText: EditText, fecha: String) {
        // The text must have three numeric parts separated by hyphens; otherwise the indexing or
        // toInt throws.
        val partes = fecha.split("-") // YYYY-MM-DD
        val año = partes[0].toInt()
        // DatePickerDialog counts months from 0, so a month part of "12" becomes 11.
        val mes = partes[1].toInt() - 1
        val dia = partes[2].toInt()

        val datePicker = DatePickerDialog(this, { _, year, month, dayOfMonth ->
            val fechaSeleccionada = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth)
            editText.setText(fechaSeleccionada)
        }, año, mes, dia)
        datePicker.show()
    }
    /**
     * Confirming looks up the booking at the row's position when Aceptar is pressed, deletes it
     * and reloads the list. Cancelling redraws the row so the swipe is undone.
     */
    private fun deleteDialog(viewHolder: RecyclerView.ViewHolder) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Eliminar Reserva")
        builder.setMessage("¿Estás seguro que desea eliminar la reserva?")
        builder.setPositiveButton("Aceptar") { _, _ ->
            lifecycleScope.launch {
                val reserva = adapter.getItem(viewHolder.layoutPosition)
                val response = viewModel.deleteReserva(reserva)
                if (response) {
                    showMessage("Reserva eliminada correctamente")
                    getReservas()
                } else {
                    showMessage("No se ha podido eliminar la reserva")
                }
            }
        }
        builder.setNegativeButton("Cancelar") { _, _ ->
            adapter.notifyItemChanged(viewHolder.adapterPosition)
        }
        // Dismissing the dialog with Back or an outside touch also restores the swiped row.
        builder.setOnCancelListener { adapter.notifyItemChanged(viewHolder.adapterPosition) }
        builder.show()
    }

}
