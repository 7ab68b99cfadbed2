/*
 * Renders the first screen without a device. The server is started and BASE_URL is set before any
 * activity exists, so the launcher's first getInstance call already targets that server. The
 * activity is then built through Robolectric, and its window is measured, laid out and drawn into
 * a bitmap that is saved as a PNG.
 */
package com.example.caravanasapp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.example.caravanasapp.network.ApiAdapter
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.ReservasServer

/**
 * The app's start (README: mvn -B test -Dtest=AppStart): starts the stand-in booking server, points
 * the app at it, opens the manifest's launcher activity and draws its screen into target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val servidor = ReservasServer()
        ApiAdapter.BASE_URL = servidor.start()
        val app = RuntimeEnvironment.getApplication()
        // The launcher comes from the manifest, so the class opened is whichever activity declares
        // the launcher filter; the cast is unchecked because Class.forName returns Class<*>.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val clase = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() drives the activity through create, start, resume and visible, so the content
        // view is in place.
        val activity = Robolectric.buildActivity(clase, intent).setup().get()

        val vista = activity.window.decorView
        // A view that has never been laid out has zero size and draws nothing, so it is sized to
        // exactly 1080 by 1920 first. NATIVE graphics mode makes draw produce real pixels.
        vista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        vista.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        vista.draw(Canvas(bitmap))
        val png = File("target/app-start.png")
        // PNG is lossless, so quality 100 has no effect; use closes the stream even if compress
        // throws.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("Pantalla de ${clase.simpleName} dibujada en ${png.absolutePath}")
        // Prints the credentials that ReservasServer accepts, so the drawn login screen can be
        // used with them.
        println("Usuario ${ReservasServer.EMAIL}, contraseña ${ReservasServer.PASSWORD}")
        servidor.stop()
    }
}
