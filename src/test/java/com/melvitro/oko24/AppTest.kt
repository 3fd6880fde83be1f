package com.melvitro.oko24

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import com.melvitro.oko24.view.activity.main.NavActivity
import com.melvitro.oko24.view.fragment.base.ListFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.OkoServer
import java.time.Duration

/**
 * Runs the app as it is joined (manifest, App, Koin's appModule, NavActivity) against the server
 * stand-in started in-process on the port of the base-URL setting.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    var server: OkoServer? = null
    lateinit var activity: NavActivity
    lateinit var controller: ActivityController<NavActivity>

    open fun startServer(): OkoServer? = OkoServer.start(8080)

    /** Starts the server anew (its sessions and codes lost), with these lifetimes in seconds. */
    fun restartServer(codeTtlSec: Long = 60, bearerTtlSec: Long = 600) {
        server!!.stop()
        server = OkoServer.start(8080, OkoServer.DEFAULT_DATA, codeTtlSec, bearerTtlSec)
    }

    @Before
    fun setUpDevice() {
        server = startServer()
        // The snack bar queue is app-wide: one left showing by an earlier test would hold back this test's.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device1")
    }

    @After
    fun tearDown() {
        stopKoin()
        server?.stop()
    }

    fun launch(): NavActivity {
        controller = Robolectric.buildActivity(NavActivity::class.java).setup()
        activity = controller.get()
        return activity
    }

    /** Types the phone's 10 digits and taps send, then waits for the code screen. */
    fun sendCode(digits: String) {
        view<EditText>(R.id.inputPhone).setText(digits)
        view<View>(R.id.actionButton).performClick()
        waitForScreen(R.id.sendCodeFragment)
    }

    /** Signs in through the sign-in screens with the code the server sent. */
    fun signIn(digits: String = "9000000001") {
        launch()
        waitForScreen(R.id.loginFragment)
        sendCode(digits)
        view<EditText>(R.id.inputCode).setText(server!!.code("7$digits"))
        waitForScreen(R.id.camerasListFragment)
    }

    /** Calls the server as another client would; returns the answer's JSON. */
    fun serverCall(path: String, json: String? = null, vararg headers: Pair<String, String>): JsonObject {
        val request = Request.Builder().url("http://localhost:8080$path").header("apiKey", "oko24-local-key")
        headers.forEach { (name, value) -> request.header(name, value) }
        json?.let { request.post(it.toRequestBody("application/json".toMediaType())) }
        return OkHttpClient().newCall(request.build()).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** Signs the phone in from another device; returns its bearer. */
    fun signInOtherDevice(phone: String, unid: String): String {
        serverCall("/oko/authSendCode", """{"phone":"$phone"}""")
        return serverCall("/oko/authCheckCode", """{"phone":"$phone","code":"${server!!.code(phone)}"}""", "unid" to unid)
            .getAsJsonObject("data")["bearer"].asString
    }

    /** Pulls the shown list down: its refresh listener runs. */
    fun pullToRefresh() {
        (screens.primaryNavigationFragment as ListFragment<*>).onRefresh()
    }

    /** The nav host's fragments; the shown screen is the primary one. */
    val screens get() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager

    val destination: Int? get() = activity.findNavController(R.id.navHostFragment).currentDestination?.id

    /** Idles the main looper, on the looper clock and in real time, until [done] or the limit. */
    fun waitUntil(limitMs: Long = 8000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + limitMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(10)
        }
        fail(if (::activity.isInitialized) "Timed out; screen shows: ${texts()}" else "Timed out")
    }

    /** Waits for the screen, then lets it settle for a second, as a user would. */
    fun waitForScreen(id: Int) {
        waitUntil { destination == id }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The texts of the shown TextViews of the activity. */
    fun texts(root: View = activity.window.decorView): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOf((root.text.takeIf { it.isNotEmpty() } ?: root.hint ?: "").toString()).filter { it.isNotEmpty() }
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of the snack bars the screens show from now on (each shows briefly). */
    fun snackbarMessages(): List<String> = mutableListOf<String>().also { shown ->
        view<ViewGroup>(R.id.root).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                child.findViewById<TextView>(R.id.snackbar_text)?.let { shown += it.text.toString() }
            }

            override fun onChildViewRemoved(parent: View, child: View) {}
        })
    }

    fun <V : View> view(id: Int): V = activity.findViewById(id)
}
