/*
 * Shows a list of caravans loaded through the view model in a RecyclerView, and opens a detail
 * screen when an item is tapped. onCreate first stores the token passed by the launching intent in
 * ApiAdapter, then builds the UI, and initRecyclerView starts the first load. Each successful load
 * builds a new adapter and attaches the LiveData observer again. The toolbar menu can refresh the
 * list, log out, or open the reservations and message screens. A second back press within two
 * seconds also logs out.
 */
package com.example.caravanasapp

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.caravanasapp.adapter.CaravanaAdapter
import com.example.caravanasapp.databinding.ActivityMainBinding
import com.example.caravanasapp.network.ApiAdapter
import com.example.caravanasapp.viewmodel.MainActivityViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
    private lateinit var viewModel: MainActivityViewModel
    private lateinit var adapter: CaravanaAdapter

    private var backPressedOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The token is stored in ApiAdapter before the view model makes any request; if the extra
        // is absent, toString on null stores the text "null".
        ApiAdapter.API_TOKEN = intent.getStringExtra("API_TOKEN").toString()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this)[MainActivityViewModel::class.java]
        setSupportActionBar(binding.toolbar)
        initRecyclerView()

        // The callback is enabled, so it handles every back press and back never closes this
        // screen directly; only a second press inside the time window calls logout.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (backPressedOnce) {
                    logout() // cerrar sesión
                } else {
                    // The flag is cleared 2000 ms later by a task on the main looper, so a second
                    // press at 1.5 s logs out, while one at 2.5 s only shows the toast again.
                    backPressedOnce = true
                    Toast.makeText(this@MainActivity, "Presiona de nuevo para cerrar sesión", Toast.LENGTH_SHORT).show()

                    // resetear el flag después de 2 segundos
                    Handler(Looper.getMainLooper()).postDelayed({
                        backPressedOnce = false
                    }, 2000)
                }
            }
        })

    }


    private fun initRecyclerView() {
        binding.recyclerCaravanas.layoutManager = LinearLayoutManager(this)
        getNotes()
    }

    private fun getNotes() {
        // lifecycleScope starts on the main thread, so the views can be updated right after the
        // suspending call returns.
        lifecycleScope.launch {
            val response = viewModel.getNotes()
            if (response.success) {
                // A new adapter is created and attached on every successful load, replacing the
                // previous one.
                adapter = CaravanaAdapter()
                binding.recyclerCaravanas.adapter = adapter

                adapter.onItemClick = { caravana ->
                    val intent = Intent(this@MainActivity, DetalleCaravanaActivity::class.java)
                    intent.putExtra("CARAVANA", caravana) // Caravana se pasa como Serializable
                    startActivity(intent)
                }


                // Removing the old observers first stops repeated loads, such as a refresh, from
                // stacking several observers on the same LiveData.
                viewModel.caravanas.removeObservers(this@MainActivity)
                // Each emitted list is sorted by ascending id before it goes to the adapter; ids
                // 3, 1, 2 are shown as 1, 2, 3.
                viewModel.caravanas.observe(this@MainActivity) { notesList ->
                    val orderedList = notesList.sortedBy { it.id }
                    adapter.caravanaList = orderedList
                }
                adapter.notifyDataSetChanged()

            } else {
                withContext(Dispatchers.Main) {
                    showMessage("No se han podido cargar las notas")
                }
            }
        }
    }

    private fun updateNotes() {
        lifecycleScope.launch {
            // On success this only shows the toast and calls getNotes, which queries the view
            // model again and rebuilds the adapter, so one refresh makes two requests.
            val response = viewModel.getNotes()
            if (response.success) {
                showMessage("Caravanas actualizadas")
                getNotes()
            } else {
                showMessage("Error al actualizar las Caravanas")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_items, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_refresh -> updateNotes()
            R.id.action_logout -> logout()
            R.id.cat_reservas -> {
                val intent = Intent(this, ReservasActivity::class.java)
                startActivity(intent)
            }
            R.id.cat_mensaje -> {
                val intent = Intent(this, MensajeActivity::class.java)
                startActivity(intent)
            }

            else -> super.onOptionsItemSelected(item)
        }
        // Returns true for every item, including the else branch, so the result of the super call
        // is not used.
        return true
    }

    private fun logout() {
        lifecycleScope.launch {
            val loggedOut = viewModel.logout()
            // Only a successful logout goes back to the login screen; finish removes this screen
            // from the back stack.
            if (loggedOut) {
                startActivity(Intent(this@MainActivity, LoginActivity::class.java))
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
}
