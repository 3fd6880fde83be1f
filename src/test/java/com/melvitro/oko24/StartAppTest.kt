package com.melvitro.oko24

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import server.OkoServer
import java.io.File
import java.net.BindException

/**
 * The README's start command: starts the app as Android would, against the server stand-in
 * running on this machine (or one of its own when none runs), waits until the first screen
 * settles, prints it and saves a screenshot to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest : AppTest() {

    override fun startServer(): OkoServer? = try {
        super.startServer()
    } catch (e: BindException) {
        null
    }

    @Test
    fun startsOnPhoneSignInWithoutSession() {
        launch()
        waitUntil { destination.let { it != null && it != R.id.splashFragment } }
        waitUntil { activity.window.decorView.let { it.width > 0 } }
        val screen = activity.resources.getResourceEntryName(destination!!)
        println("Screen: $screen\nShows: ${texts()}")
        saveScreenshot(activity.window.decorView, File("target/screenshot.png"))

        assertEquals(R.id.loginFragment, destination)
        assertTrue(view<View>(R.id.inputPhone).isShown && view<View>(R.id.actionButton).isShown)
    }

    private fun saveScreenshot(root: View, file: File) {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
