/*
 * Tests single app parts under Robolectric without walking through screens: the mapper that turns
 * cameras with semicolon-separated group paths into a sorted group tree, the list states kept in
 * shared preferences, the SMS consent listener bound to an activity or a fragment, and the request
 * wrappers that turn HTTP statuses, wrapper codes and I/O failures into results or errors. Each
 * test builds its own inputs. An SMS arrival is faked by broadcasting to the app and then running
 * the main looper. Koin is stopped after each test so its global context does not carry over into
 * the next one.
 */
package com.melvitro.oko24

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.melvitro.oko24.model.CameraToGroupsMapper
import com.melvitro.oko24.model.authorization.PhoneLoginMessageFactory
import com.melvitro.oko24.model.authorization.ServiceError
import com.melvitro.oko24.model.authorization.ServiceErrorException
import com.melvitro.oko24.model.data.CameraGroup
import com.melvitro.oko24.model.data.CameraMetadata
import com.melvitro.oko24.utils.MessageBus
import com.melvitro.oko24.utils.SmsCodeConfirmListener
import com.melvitro.oko24.utils.WrappedResponse
import com.melvitro.oko24.utils.WrappedResponseError
import com.melvitro.oko24.utils.request
import com.melvitro.oko24.utils.safeWrappedRequest
import com.melvitro.oko24.utils.wrappedRequest
import com.melvitro.oko24.view.fragment.cameras_list.ExpandableSavedState
import com.melvitro.oko24.view.fragment.cameras_list.ExpandableSavedState.Companion.KEY_BUNDLE_SAVED_STATE
import com.melvitro.oko24.view.fragment.cameras_list.ListScrollPosSavedState
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Only the name and the group path vary. A path lists group names from outer to inner, split
     * by semicolons, and an empty path leaves the camera at the top level.
     */
    private fun camera(name: String, group: String) = CameraMetadata(1, "rtsp", "ip", 1, "url", name, "", group)

    /**
     * Renders a group as its name and its camera names in brackets, then each subgroup in braces,
     * recursively. For example, group B with camera c and subgroups X and Y gives
     * "B[c]{X[x]}{Y[z]}".
     */
    private fun CameraGroup.show(): String =
        "$name[${cameras.joinToString { it.name }}]" + groups.joinToString("") { "{${it.show()}}" }

    @Test
    fun mapsCameraGroupPathsToSortedTree() {
        val tree = CameraToGroupsMapper().map(listOf(
            camera("z", "B;Y"), camera("b", "A"), camera("root", ""), camera("a", "A"),
            camera("c", "B"), camera("x", "B;X")
        ))
        // The top node has an empty name and holds the camera with no group. Cameras and groups
        // come out sorted by name whatever their input order.
        assertEquals("[root]{A[a, b]}{B[c]{X[x]}{Y[z]}}", tree.show())
    }

    @Test
    fun listStatesSaveAndGiveBackTheirValues() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("list", Context.MODE_PRIVATE)
        val expandable = ExpandableSavedState(prefs)
        val scroll = ListScrollPosSavedState(prefs)
        // Before anything is saved, the expandable state gives a bundle with an empty list and the
        // scroll position gives -1.
        assertEquals(emptyList<String>(), expandable.get()!!.getStringArrayList(KEY_BUNDLE_SAVED_STATE))
        assertEquals(-1, scroll.get())

        expandable.save(Bundle().apply { putStringArrayList(KEY_BUNDLE_SAVED_STATE, arrayListOf("1", "7")) })
        scroll.save(12)
        // Compared as sets, so the test does not depend on the order the ids come back in.
        assertEquals(setOf("1", "7"), expandable.get()!!.getStringArrayList(KEY_BUNDLE_SAVED_STATE)!!.toSet())
        assertEquals(12, scroll.get())
    }

    private fun smsArrives(consent: Intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent), SmsRetriever.SEND_PERMISSION)
        // Robolectric delivers broadcasts on the paused main looper, so idling it runs the
        // receivers before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun smsConsentWaitsAsksAndPassesTheText() {
        // The list is static and outlives each test, so it is emptied first to count only this
        // test's waits.
        SmsRetriever.consentWaits.clear()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val listener = SmsCodeConfirmListener("Oko")
        listener.initIn(activity)
        assertEquals(listOf("Oko"), SmsRetriever.consentWaits)

        val consent = Intent("consent")
        smsArrives(consent)
        // The consent broadcast makes the listener start the consent intent for a result under
        // SMS_CONSENT_REQUEST.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(consent, started.intent)
        assertEquals(SmsCodeConfirmListener.SMS_CONSENT_REQUEST, started.requestCode)

        var text: String? = null
        listener.doOnSuccess(SmsCodeConfirmListener.SMS_CONSENT_REQUEST, Activity.RESULT_OK,
            Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Code 123456")) { text = it }
        assertEquals("Code 123456", text)
        // A cancelled result must not reach the callback. Across the OK and the cancelled result
        // exactly one more wait is started, taking the count from one to two.
        listener.doOnSuccess(SmsCodeConfirmListener.SMS_CONSENT_REQUEST, Activity.RESULT_CANCELED, null) { fail() }
        assertEquals(listOf("Oko", "Oko"), SmsRetriever.consentWaits)

        listener.release()
        assertTrue(shadowOf(activity.application).registeredReceivers.none { it.intentFilter.hasAction(SmsRetriever.SMS_RETRIEVED_ACTION) })
    }

    @Test
    fun smsConsentInFragmentStartsConsentFromIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        val listener = SmsCodeConfirmListener("Oko")
        listener.initIn(fragment)
        val consent = Intent("consent")
        smsArrives(consent)
        // A fragment's startActivityForResult goes through its host activity, so the start is
        // recorded on the activity's shadow.
        assertEquals(consent, shadowOf(activity).nextStartedActivityForResult.intent)
        listener.release()
    }

    private fun <T> wrapped(body: WrappedResponse<T>) = Response.success(body)
    /**
     * An error response with the given HTTP code and an empty body.
     */
    private fun <T> status(code: Int) = Response.error<T>(code, "".toResponseBody(null))

    @Test
    fun requestsCheckStatusAndCodes() = runBlocking {
        assertEquals("ok", wrappedRequest({ wrapped(WrappedResponse(true, "ok")) }, intArrayOf()))
        // An unsuccessful wrapper still yields its data when its code, here 415, is among the
        // accepted codes.
        assertEquals("sent", wrappedRequest({ wrapped(WrappedResponse(false, "sent", 415, "m")) }, intArrayOf(415)))
        try {
            // A code that is not accepted, here 403, comes back inside the thrown wrapper error.
            wrappedRequest({ wrapped(WrappedResponse<String>(false, null, 403, "no")) }, intArrayOf(415))
            fail()
        } catch (e: WrappedResponseError) {
            assertEquals(403, e.code)
        }
        try {
            // A non-success HTTP status gives SERVER_ERROR, for the wrapped request here and for
            // the plain request below with 404.
            wrappedRequest({ status<WrappedResponse<String>>(500) }, intArrayOf())
            fail()
        } catch (e: ServiceErrorException) {
            assertTrue(e.serviceError is ServiceError.SERVER_ERROR)
        }
        assertEquals(5, request({ Response.success(5) }))
        try {
            request({ status<Int>(404) })
            fail()
        } catch (e: ServiceErrorException) {
            assertTrue(e.serviceError is ServiceError.SERVER_ERROR)
        }

        // Subscribed before the call, because a broadcast channel only passes on elements sent
        // after subscribing.
        val bus = MessageBus()
        val messages = bus.channel.openSubscription()
        var error: WrappedResponseError? = null
        // The safe variant returns null instead of throwing and hands the error to the callback.
        // It also sends the factory's message for 403, LOGIN_NOT_FOUND, to the bus. The timeout
        // turns a missing message into a failure instead of a hang.
        assertNull(safeWrappedRequest({ wrapped(WrappedResponse<String>(false, null, 403, "no")) }, intArrayOf(),
            bus, PhoneLoginMessageFactory(), { error = it }))
        assertEquals(403, error!!.code)
        assertTrue(withTimeout(2000) { messages.receive() } is ServiceError.LOGIN_NOT_FOUND)
    }

    @Test
    fun throwingRequestIsTriedThreeTimesWithGrowingWaits() = runBlocking {
        var tries = 0
        val start = System.currentTimeMillis()
        try {
            // Every try throws, so after three tries the last IOException reaches the caller. The
            // two waits between the tries must add up to 3 to 3.9 seconds.
            wrappedRequest<String>({ tries++; throw java.io.IOException("down") }, intArrayOf())
            fail()
        } catch (e: java.io.IOException) {
            assertEquals(3, tries)
        }
        assertTrue(System.currentTimeMillis() - start in 3000..3900)
    }
}
