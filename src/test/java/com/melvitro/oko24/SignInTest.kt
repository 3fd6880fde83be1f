/*
 * Drives phone sign-in through the app's screens against the local server: sending a code and
 * signing in with it, refused numbers, a wrong code, the device limit, the resend countdown, a
 * code arriving by SMS, and a stored session that skips sign-in. The tests type the ten digits
 * after the 7. The server is asked for the issued code by the full eleven-digit number.
 */
package com.melvitro.oko24

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.melvitro.oko24.model.authorization.AuthPhoneService
import com.melvitro.oko24.model.storage.SharedPrefStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.koin.core.context.stopKoin
import java.time.Duration

class SignInTest : AppTest() {

    /**
     * Read anew on each access, so it shows the countdown as currently drawn.
     */
    private val timer get() = view<TextView>(R.id.timer).text.toString()

    @Test
    fun sendsCodeThenSignsInWithIt() {
        launch()
        waitForScreen(R.id.loginFragment)
        sendCode("9000000001")
        assertEquals("+79000000001", view<TextView>(R.id.number).text.toString())
        // Allows up to two seconds between sending and checking. The timer text is the failure
        // message.
        assertTrue(timer, timer.matches(Regex(".* (60|59|58) s")))

        view<EditText>(R.id.inputCode).setText(server!!.code("79000000001"))
        waitForScreen(R.id.camerasListFragment)
        assertTrue(get(SharedPrefStorage::class.java).isAuthorized())
    }

    @Test
    fun leavingWithinHalfASecondOfTheLoginScreenDoesNotCrash() {
        launch()
        // Waits only until the login screen is current, then tears the activity down. Advancing
        // the main looper a second makes work the screen scheduled for later run after its views
        // are gone.
        waitUntil { destination == R.id.loginFragment }
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun refusedNumbersShowTheirMessagesAndStay() {
        launch()
        waitForScreen(R.id.loginFragment)
        mapOf(
            "900000000" to "Wrong phone number",
            "9999999999" to "No account with this phone number",
            "9000000003" to "This phone number belongs to several accounts",
            "9000000002" to "The account balance is negative: payment required"
        ).forEach { (digits, message) ->
            view<EditText>(R.id.inputPhone).setText(digits)
            view<View>(R.id.actionButton).performClick()
            waitUntil { message in texts() }
            assertEquals(R.id.loginFragment, destination)
        }
    }

    @Test
    fun phoneMustBeElevenDigitsExactly() {
        // Only exactly eleven digits match. Ten or twelve digits, a plus sign or a space all fail.
        mapOf("79000000001" to true, "7900000000" to false, "790000000012" to false, "+7900000000" to false, "7900 000000" to false)
            .forEach { (phone, valid) -> assertEquals(phone, valid, AuthPhoneService.PHONE_PATTERN.matcher(phone).matches()) }
    }

    @Test
    fun secondSendWhileCodeIsValidOpensCodeScreenWithSecondsLeft() {
        restartServer(600, 600)
        launch()
        waitForScreen(R.id.loginFragment)
        sendCode("9000000001")
        val code = server!!.code("79000000001")
        activity.onBackPressed()
        waitForScreen(R.id.loginFragment)
        Thread.sleep(2100)
        sendCode("9000000001")
        // With the server restarted with 600, the second send reuses the still-valid code. After
        // 2.1 s the timer reads 590 to 597 s, and the server holds the same code.
        assertTrue(timer, timer.matches(Regex(".* 59[0-7] s")))
        assertEquals(code, server!!.code("79000000001"))
    }

    @Test
    fun wrongCodeShowsInvalidCodeAndStays() {
        launch()
        waitForScreen(R.id.loginFragment)
        sendCode("9000000001")
        // Picks whichever of two codes differs from the one issued.
        val wrong = if (server!!.code("79000000001") == "000000") "111111" else "000000"
        view<EditText>(R.id.inputCode).setText(wrong)
        waitUntil { "Invalid code" in texts() }
        assertEquals(R.id.sendCodeFragment, destination)
        assertFalse(get(SharedPrefStorage::class.java).isAuthorized())
    }

    @Test
    fun signInPastTheDevicesLimitShowsTheLimitMessage() {
        // Another device signs in first, so this sign-in goes past the limit.
        signInOtherDevice("79000000004", "android:device2")
        launch()
        waitForScreen(R.id.loginFragment)
        sendCode("9000000004")
        // Collected before the code is typed, so a message shown during sign-in is caught.
        val messages = snackbarMessages()
        view<EditText>(R.id.inputCode).setText(server!!.code("79000000004"))
        waitUntil { "Devices limit exceeded: the oldest device was logged out" in messages }
        waitForScreen(R.id.camerasListFragment)
    }

    @Test
    fun resendAppearsWhenCountdownEndsAndRestartsIt() {
        restartServer(3)
        launch()
        waitForScreen(R.id.loginFragment)
        sendCode("9000000001")
        val resend = view<View>(R.id.resendCodeButton).findViewById<View>(R.id.actionButton)
        assertFalse(resend.isShown)
        Thread.sleep(3100)
        // The sleep lets the server's 3 s pass in real time. Idling the main looper 3 s runs the
        // countdown on Robolectric's clock. Afterwards the server holds no code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(resend.isShown)
        assertEquals(null, server!!.code("79000000001"))

        resend.performClick()
        // Resending makes the server hold a code again and shows the timer once more.
        waitUntil { server!!.code("79000000001") != null && view<View>(R.id.timer).isShown }
        assertFalse(resend.isShown)
    }

    @Test
    fun smsFromTheServiceFillsAndChecksTheCode() {
        launch()
        waitForScreen(R.id.loginFragment)
        sendCode("9000000001")
        // The message text holds the issued code, which the app reads and checks with nothing
        // typed.
        activity.sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code ${server!!.code("79000000001")}"),
            SmsRetriever.SEND_PERMISSION
        )
        waitForScreen(R.id.camerasListFragment)
    }

    @Test
    fun storedSessionStartsOnTheCamerasList() {
        signIn()
        activity.finish()
        // Koin is stopped before Application.onCreate runs again, so the restart sets up a fresh
        // context while the stored session remains.
        stopKoin()
        RuntimeEnvironment.getApplication().onCreate()
        launch()
        waitForScreen(R.id.camerasListFragment)
        assertNotEquals(R.id.loginFragment, destination)
    }
}
