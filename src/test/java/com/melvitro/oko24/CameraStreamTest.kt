/*
 * Robolectric tests of the camera stream screen and of WatcherInteractorImpl's token fetching. The
 * screen tests sign in, walk the groups by name with CamerasTest's helpers and tap a camera, then
 * read the player view's private connection parameters by reflection. The timing tests route
 * RxJava's computation scheduler to a TestScheduler, so delays pass only on advanceTimeBy, and
 * they count FakeCamerasApi's calls. Short real sleeps give fetches time to reach their delays
 * before the clock moves.
 */
package com.melvitro.oko24

import android.content.res.Configuration
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.melvitro.oko24.view.fragment.camera.CameraStreamFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import com.melvitro.oko24.model.api.ResponseCameraToken
import com.melvitro.oko24.model.authorization.ServiceError
import com.melvitro.oko24.model.camera.CameraStreamService
import com.melvitro.oko24.model.camera.PaymentRequiredException
import com.melvitro.oko24.model.camera.WatcherInteractorImpl
import com.melvitro.oko24.model.data.CameraMetadata
import com.melvitro.oko24.utils.MessageBus
import com.melvitro.oko24.utils.WrappedResponse
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import peltevex.watcher.sdk.domain.pojo.PlaybackStatus
import peltevex.watcher.sdk.presentation.watcher.PeltevexWatcherView
import peltevex.watcher.sdk.presentation.watcher.StreamerConnectionParameters
import java.io.ByteArrayOutputStream

class CameraStreamTest : CamerasTest() {
    private val player get() = (screens.primaryNavigationFragment as CameraStreamFragment).peltevexWatcherView
    /**
     * Null until the player has been given parameters; the unpaid case relies on that.
     */
    private val connection get() = PeltevexWatcherView::class.java.getDeclaredField("connectionParameters").apply { isAccessible = true }.get(player) as StreamerConnectionParameters?

    private fun watch(vararg path: String) {
        signInAndList()
        open(*path.dropLast(1).toTypedArray())
        tap(path.last())
        waitForScreen(R.id.cameraStreamFragment)
    }

    @Test
    fun watchesCameraWithTokenAndGoesFullscreenInLandscape() {
        watch("City", "Center", "Main square")
        // The camera's name comes first, and its group path ends with Center then City, outermost
        // last.
        assertEquals("Main square\nCentral\nCenter\nCity", view<TextView>(R.id.cameraMetadata).text.toString())
        waitUntil { player?.playbackStatus == PlaybackStatus.PLAYING }
        assertTrue("http://10.0.0.11:8081/embed.html?autoplay=true" in texts(view(R.id.playerContainer)))
        connection!!.run { assertEquals(listOf("10.0.0.11", 8081, "square"), listOf(server, port, name)); assertTrue(token.length > 8) }

        turn("+land")
        assertFalse(view<View>(R.id.toolbar).isShown || view<View>(R.id.cameraMetadata).isShown)
        turn("+port")
        assertTrue(view<View>(R.id.toolbar).isShown && view<View>(R.id.cameraMetadata).isShown)
    }

    @Test
    fun streamScreenRestoredWithoutTransitionDoesNotCrash() {
        watch("City", "Center", "Main square")
        // recreate destroys the old activity, so the field must point to the new one for later
        // lookups.
        activity = controller.recreate().get()
        // The restored stream screen comes back without an animation; the sign-in status then
        // opens the list, as NavActivity does on every Logged status.
        waitForScreen(R.id.camerasListFragment)
    }

    @Test
    fun unpaidCameraShowsPaymentRequired() {
        watch("City", "Parks", "Playground")
        waitUntil { view<TextView>(R.id.textViewInfoLeft).text == "Payment required to watch this camera" }
        assertEquals(PlaybackStatus.PREPARING, player!!.playbackStatus)
        assertEquals(null, connection)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun screenshotSavesPngOncePlaying() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        val png = ByteArrayOutputStream()
        // The first insert is expected to get id 1, so the bytes written for the saved image are
        // collected in png.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), png)
        signInAndList()
        open("City", "Parks")
        tap("Playground")
        // Runs the pending navigation now, so the first click reaches the stream screen before it
        // has a player.
        screens.executePendingTransactions()
        shadowOf(activity).clickMenuItem(R.id.capture_screenshot)
        assertEquals("Please wait, the stream is starting", ShadowToast.getTextOfLatestToast())
        waitUntil { player != null }
        // Playground is unpaid, so even with a player it never plays; the screenshot is still
        // refused and nothing is inserted.
        shadowOf(activity).clickMenuItem(R.id.capture_screenshot)
        assertEquals("Please wait, the stream is starting", ShadowToast.getTextOfLatestToast())
        assertTrue(resolver.insertStatements.isEmpty())
        activity.onBackPressed()
        waitUntil { destination == R.id.camerasListFragment && "Lake" in texts() }
        tap("Lake")
        waitUntil { player?.playbackStatus == PlaybackStatus.PLAYING }
        shadowOf(activity).clickMenuItem(R.id.capture_screenshot)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Screenshot saved" }
        val saved = resolver.insertStatements.single().contentValues
        // The name is the capture time: a four-digit year, month and day joined by dots, then
        // hours, minutes and seconds joined by hyphens.
        assertTrue(saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches(Regex("""\d{4}\.\d\d\.\d\d \d\d-\d\d-\d\d\.png""")))
        assertEquals(listOf("image/png", "Pictures/ExampleCam"), listOf(saved.getAsString(MediaStore.MediaColumns.MIME_TYPE), saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)))
        // Bytes 1 to 3 of a PNG signature are the ASCII letters PNG.
        assertEquals("PNG", String(png.toByteArray(), 1, 3))
    }

    private val camera = CameraMetadata(1, "http", "10.0.0.11", 8081, "square")
    /**
     * null gives a failed 404 answer without a token; any text gives a successful answer carrying
     * it.
     */
    private fun token(t: String?) = WrappedResponse(t != null, ResponseCameraToken(t), if (t == null) 404 else null, "no token")

    @Test
    fun noTokenIsRetriedEveryTenSecondsAndConnectionRefetchedEvery30Minutes() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // Token answers come in turn: none, a, then b for every later call.
        val api = FakeCamerasApi(token(null), token("a"), token("b"))
        val params = WatcherInteractorImpl(CameraStreamService(api, MessageBus()), camera).initStreamer().test()
        waitUntil(5000) { api.calls.size == 1 }
        Thread.sleep(300) // lets the empty answer reach the retry, which then starts its delay
        // The first fetch gets no token. At nine seconds no retry has run; at ten the second fetch
        // gets a and the first parameters come out.
        clock.advanceTimeBy(9, TimeUnit.SECONDS)
        Thread.sleep(300)
        assertEquals(1, api.calls.size)
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        waitUntil(5000) { params.valueCount() == 1 }
        // Thirty minutes later the connection is fetched again and carries b.
        clock.advanceTimeBy(30, TimeUnit.MINUTES)
        waitUntil(5000) { params.valueCount() == 2 }
        params.assertNoErrors()
        assertEquals(listOf("a", "b"), params.values().map { it.token })
        assertEquals(listOf("10.0.0.11", 8081, "square"), params.values()[0].run { listOf(server, port, name) })
    }

    @Test
    fun unpaidCameraEndsTheStreamWithoutRetryAndPostsTheMessage() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val api = FakeCamerasApi(WrappedResponse(false, null, 402, "camera not paid"))
        val bus = MessageBus()
        // Opened before initStreamer, so the message posted on the 402 answer is received here.
        val messages = bus.channel.openSubscription()
        val params = WatcherInteractorImpl(CameraStreamService(api, bus), camera).initStreamer().test()
        params.awaitTerminalEvent(5, TimeUnit.SECONDS)
        params.assertError(PaymentRequiredException::class.java)
        // A whole hour of scheduler time brings no second call, because a payment error is not
        // retried.
        clock.advanceTimeBy(1, TimeUnit.HOURS)
        Thread.sleep(300)
        assertEquals(1, api.calls.size)
        assertTrue(runBlocking { messages.receive() } is ServiceError.PAYMENT_REQUIRED)
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    private fun turn(qualifiers: String) {
        RuntimeEnvironment.setQualifiers(qualifiers)
        // The new qualifiers are delivered to the activity by hand, and then the main looper runs
        // what that posted.
        activity.onConfigurationChanged(Configuration(activity.resources.configuration))
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
