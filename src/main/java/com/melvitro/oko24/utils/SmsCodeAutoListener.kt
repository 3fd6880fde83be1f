package com.melvitro.oko24.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import timber.log.Timber

/**
 * desc: Auto listen sms and receive sms to unsafe mode (not need user consent)
 * note: We can use [SmsCodeConfirmListener] for safe sms receive.
 */
class SmsCodeAutoListener {
    private var activity: Activity? = null
    private var fragment: Fragment? = null

    private val context: Context?
        get() = activity ?: fragment?.context

    /**
     * The receiver reads onSuccessAction when the broadcast arrives, so the callback may be set
     * after registration.
     */
    private val smsVerificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras = intent.extras
                val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as Status

                if (smsRetrieverStatus.statusCode == CommonStatusCodes.SUCCESS) {
                    try {
                        // Retrieve the hole message body here and do what ever you want...
                        val message = extras.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                        // Takes the first six consecutive digits. For example, "Code 123456 valid"
                        // gives "123456", and "12345678" gives "123456". A message with no
                        // six-digit run calls nothing.
                        val openTokenRegex = "\\d{6}".toRegex()
                        val onlyOpenToken = openTokenRegex.find(message)?.value

                        Timber.d("Auto receive sms, code parsed: ${onlyOpenToken != null}")

                        onlyOpenToken?.let { token ->
                            onSuccessAction?.invoke(token)
                        }

                    } catch (e: ActivityNotFoundException) {
                        // Ignored
                    }
                }
            }
        }
    }

    private var onSuccessAction: ((String) -> Unit)? = null

    /**
     * The activity takes precedence over the fragment when both are set, because context checks
     * the activity first.
     */
    fun initIn(activity: Activity, onSuccessAction: (String) -> Unit) {
        this.activity = activity
        this.init(onSuccessAction)
    }

    fun initIn(fragment: Fragment, onSuccessAction: (String) -> Unit) {
        this.fragment = fragment
        this.init(onSuccessAction)
    }

    /**
     * If there is no context yet (an unattached fragment), nothing is registered, but the callback
     * is still stored.
     */
    private fun init(onSuccessAction: (String) -> Unit) {
        context?.let {
            // Get an instance of SmsRetrieverClient, used to start listening for a matching SMS message.
            val client = SmsRetriever.getClient(it)

            // Starts SmsRetriever, which waits for ONE matching SMS message until timeout.
            client.startSmsRetriever()

            // Listen for the retrieved SMS broadcast.
            val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
            it.registerReceiver(smsVerificationReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
        }

        this.onSuccessAction = onSuccessAction
    }

    /**
     * Unregisters through the same context used to register. This must be called before the
     * activity or fragment is destroyed, otherwise the receiver stays registered on it.
     */
    fun release() {
        context?.unregisterReceiver(smsVerificationReceiver)
        activity = null
        fragment = null
    }
}
