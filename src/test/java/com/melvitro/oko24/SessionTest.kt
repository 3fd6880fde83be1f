/*
 * Runs the whole app against the local server to check how a session ends or is renewed: logout
 * after confirmation, a bearer refreshed on expiry, logout when the refresh is refused or another
 * device pushes this one out, the headers every call sends, and bus messages reaching the screen.
 * Tokens are read from the Koin-held storage. The server's own view of a bearer is checked by
 * calling it directly.
 */
package com.melvitro.oko24

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.melvitro.oko24.model.storage.SharedPrefStorage
import com.melvitro.oko24.utils.MessageBus
import com.melvitro.oko24.utils.TextResourceString
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress

class SessionTest : AppTest() {

    /**
     * A getter, so each read resolves the storage from whichever Koin context is live at that
     * moment.
     */
    private val storage get() = get(SharedPrefStorage::class.java)

    private fun answerLogoutDialog(button: Int) {
        shadowOf(activity).clickMenuItem(R.id.action_logout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    }

    /**
     * Asks the server for the group list with the given bearer and returns the code in its reply.
     * The tests expect 200 while the bearer is valid, 410 once it has expired and 403 after
     * logout.
     */
    private fun groupsCode(bearer: String) =
        serverCall("/oko/getGroupsList", "{}", "authorization" to bearer)["code"].asInt

    @Test
    fun logoutAsksThenEndsTheSessionEverywhere() {
        signIn()
        val bearer = storage.bearer
        answerLogoutDialog(DialogInterface.BUTTON_NEGATIVE)
        waitForScreen(R.id.camerasListFragment)
        assertTrue(storage.isAuthorized())

        answerLogoutDialog(DialogInterface.BUTTON_POSITIVE)
        waitForScreen(R.id.loginFragment)
        // Both tokens are empty, since their concatenation is.
        assertEquals("", storage.bearer + storage.refreshToken)
        // Polled, because the server may see the logout only after the login screen is shown.
        waitUntil { groupsCode(bearer) == 403 }
    }

    @Test
    fun expiredBearerIsRefreshedAndTheCallRepeated() {
        restartServer(bearerTtlSec = 1)
        signIn()
        val bearer = storage.bearer
        // The bearer lives one second, so after 1.1 s the server answers 410. The refresh that
        // follows must give a new bearer that works.
        Thread.sleep(1100)
        assertEquals(410, groupsCode(bearer))
        pullToRefresh()
        waitUntil { "List refreshed" in texts() }
        assertNotEquals(bearer, storage.bearer)
        assertEquals(200, groupsCode(storage.bearer))
    }

    @Test
    fun failedRefreshLogsOut() {
        signIn()
        // A restarted server no longer knows the session, so the refresh is refused.
        restartServer()
        pullToRefresh()
        waitForScreen(R.id.loginFragment)
        assertFalse(storage.isAuthorized())
    }

    @Test
    fun pushedOutDeviceIsLoggedOutWithTheLimitMessage() {
        signIn("9000000004")
        signInOtherDevice("79000000004", "android:device2")
        pullToRefresh()
        waitUntil { "Devices limit exceeded: this device was logged out" in texts() }
        waitForScreen(R.id.loginFragment)
        assertFalse(storage.isAuthorized())
    }

    @Test
    fun everyCallCarriesKeyVersionAndDevice() {
        // The old server is stopped to free port 8080 for the recorder.
        server!!.stop()
        server = null
        val headers = mutableListOf<Map<String, String?>>()
        val recorder = HttpServer.create(InetSocketAddress("localhost", 8080), 0).apply {
            createContext("/") { exchange ->
                synchronized(headers) {
                    // The "path" entry read as a header is replaced by the request path, since the
                    // right-hand map wins on equal keys.
                    headers += listOf("apiKey", "version", "unid", "authorization", "path")
                        .associateWith { exchange.requestHeaders.getFirst(it) } + ("path" to exchange.requestURI.path)
                }
                // One reply serves every path. It reads as a success for sending and checking the
                // code and for the group list, with bearer b1 and no groups.
                val body = """{"success":true,"data":{"time_expire":60,"bearer":"b1","refreshToken":"r1","groups":[]}}""".toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            launch()
            waitForScreen(R.id.loginFragment)
            sendCode("9000000001")
            activity.findViewById<android.widget.EditText>(R.id.inputCode).setText("123456")
            waitUntil { synchronized(headers) { headers.any { it["path"] == "/oko/getGroupsList" } } }
        } finally {
            recorder.stop(0)
        }
        synchronized(headers) {
            assertEquals(listOf("/oko/authSendCode", "/oko/authCheckCode", "/oko/getGroupsList"), headers.map { it["path"] }.distinct())
            headers.forEach {
                assertEquals(listOf("oko24-local-key", "1", "android:device1"), listOf(it["apiKey"], it["version"], it["unid"]))
            }
            // The last call carries the bearer from that reply unchanged.
            assertEquals("b1", headers.last()["authorization"])
        }
    }

    @Test
    fun busMessagesShowOnScreen() {
        launch()
        waitForScreen(R.id.loginFragment)
        get(MessageBus::class.java).send(TextResourceString("Hello from the bus"))
        waitUntil { "Hello from the bus" in texts() }
    }
}
