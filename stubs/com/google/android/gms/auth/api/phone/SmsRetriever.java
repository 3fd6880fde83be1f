/*
 * Stand-in for the device's SMS retriever service. Starting a user-consent wait only records its
 * sender in consentWaits (one entry per wait); an SMS
 * "arrives" when SMS_RETRIEVED_ACTION is broadcast with EXTRA_STATUS (a SUCCESS Status) and
 * EXTRA_SMS_MESSAGE (the text), or, for user consent, EXTRA_CONSENT_INTENT (the Intent to start).
 */
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
    public static final String EXTRA_CONSENT_INTENT = "com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT";
    public static final String SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND";

    /** The senders of the user-consent waits started so far, in order. */
    public static final List<String> consentWaits = new ArrayList<>();

    private SmsRetriever() {
    }

    public static Client getClient(Context context) {
        return new Client();
    }

    public static final class Client {
        private Client() {
        }

        public void startSmsRetriever() {
        }

        public void startSmsUserConsent(String senderPhoneNumber) {
            consentWaits.add(senderPhoneNumber);
        }
    }
}
