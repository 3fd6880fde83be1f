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
 * desc: Receives sms code with user consent via the SMS User Consent API
 */
class SmsCodeConfirmListener(val sender: String) {
    companion object {
        /**
         * The request code that marks the consent dialog result. Whoever receives onActivityResult
         * must forward it to doOnSuccess.
         */
        const val SMS_CONSENT_REQUEST = 3107
    }

    private var activity: Activity? = null
    private var fragment: Fragment? = null

    private val context: Context?
        get() = activity ?: fragment?.context

    /**
     * Only the SUCCESS status opens the consent dialog. Other statuses, such as a timeout, are
     * dropped, and listening does not resume.
     */
    private val smsVerificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras = intent.extras
                val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as Status

                when (smsRetrieverStatus.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        // Get consent intent
                        val consentIntent = extras
                            .getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                        try {
                            Timber.d("Receive sms broadcast!!")
                            // Start activity to show consent dialog to user
                            activity?.startActivityForResult(consentIntent, SMS_CONSENT_REQUEST)
                                ?: fragment?.startActivityForResult(consentIntent, SMS_CONSENT_REQUEST)

                        } catch (e: ActivityNotFoundException) {
                            // Ignored
                        }
                    }
                }
            }
        }
    }

    /**
     * The user consent flow only matches messages from sender.
     */
    fun initIn(activity: Activity) {
        this.activity = activity
        this.init()
    }

    fun initIn(fragment: Fragment) {
        this.fragment = fragment
        this.init()
    }

    /**
     * Nothing is registered if there is no context yet, for example when the fragment is not
     * attached.
     */
    private fun init() {
        context?.let {
            // Get an instance of SmsRetrieverClient, used to start listening for a matching SMS message.
            val client = SmsRetriever.getClient(it)

            // Starts the user consent flow, which waits for ONE matching SMS message from the sender.
            client.startSmsUserConsent(sender)

            // Listen for the retrieved SMS broadcast.
            val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
            it.registerReceiver(smsVerificationReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
        }
    }

    /**
     * Codes other than SMS_CONSENT_REQUEST are ignored. The action receives the whole SMS body,
     * not just the code, so parsing is left to the caller.
     */
    fun doOnSuccess(requestCode: Int, resultCode: Int, data: Intent?, action: (String) -> Unit) {
        if (requestCode == SMS_CONSENT_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Get SMS message content
                val message = data
                    .getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                // Pass the message to the action
                action.invoke(message)
            } else {
                // A denied consent or missing data starts a new consent wait for the same sender.
                init() // try again
            }
        }
    }

    /**
     * This must run before the activity or fragment is destroyed, because the receiver is
     * registered on its context.
     */
    fun release() {
        context?.unregisterReceiver(smsVerificationReceiver)
        activity = null
        fragment = null
    }
}
