/*
 * Base for the screen tests: each test gets a new ReservasServer with fresh in-memory data, and
 * the app's static base URL, token and user id are reset. Test classes call iniciarSesion and
 * abrir, then use esperar to pump the main looper until server answers have been handled. The
 * other helpers read the latest dialog, toast and started activity from Robolectric's shadows.
 */
package com.example.caravanasapp

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import com.example.caravanasapp.Util.UsuarioSesion
import com.example.caravanasapp.network.ApiAdapter
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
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
        // These static fields would otherwise keep the previous test's session.
        ApiAdapter.API_TOKEN = ""
        UsuarioSesion.ID_USUARIO = -1
    }

    @After
    fun pararServidor() = servidor.stop()

    /** Runs the main looper until the condition holds: server answers arrive there later. */
    fun esperar(condicion: () -> Boolean) {
        // 250 tries with a 20 ms sleep each give roughly five seconds before the test fails.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condicion()) return
            Thread.sleep(20)
        }
        // Lists the requests received and the last toast, to show how far the flow got.
        fail("la condición no se cumplió a tiempo ${servidor.requests} ${toast()}")
    }

    /** Logs the seeded user in on the server, as LoginActivity does before MainActivity, and gives the token. */
    fun iniciarSesion(): String {
        // The !! fails the test at once if the seeded email and password are refused.
        val sesion = servidor.login(ReservasServer.EMAIL, ReservasServer.PASSWORD)!!
        UsuarioSesion.ID_USUARIO = sesion.id
        return sesion.token
    }

    /** Opens the activity as the app does, with the given extras. */
    fun <T : Activity> abrir(clase: Class<T>, vararg extras: Pair<String, java.io.Serializable>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), clase)
        extras.forEach { (clave, valor) -> intent.putExtra(clave, valor) }
        // setup() takes the activity through create, start and resume until it is visible, as a
        // real launch would.
        return Robolectric.buildActivity(clase, intent).setup().get()
    }

    /**
     * The latest dialog shown in the process, even if it has since been dismissed.
     */
    fun dialogo(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    /**
     * Null when no dialog has been shown or the dialog has no message.
     */
    fun mensajeDialogo(): String? = dialogo()?.let { shadowOf(it).message?.toString() }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Takes the next activity started (the queue is shared by all activities), or null. */
    fun iniciada(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /** Waits for the next activity to be started and takes its intent. */
    fun esperarInicio(activity: Activity): Intent {
        var intent: Intent? = null
        // Each poll removes an entry from the queue, so an intent is never seen twice.
        esperar { intent = shadowOf(activity).nextStartedActivity; intent != null }
        return intent!!
    }
}
