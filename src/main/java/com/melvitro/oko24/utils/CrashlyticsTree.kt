package com.melvitro.oko24.utils

import android.util.Log
import okhttp3.HttpUrl
import retrofit2.HttpException
import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {

    companion object {
        private const val CRASHLYTICS_KEY_PRIORITY = "priority"
        private const val CRASHLYTICS_KEY_TAG = "tag"
        private const val CRASHLYTICS_KEY_MESSAGE = "message"
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Only info and error messages are handled
        if (priority !in arrayOf(Log.INFO, Log.ERROR)) {
            return
        }

        // Keeps only the text before the first newline.
        val firstLine = message.split("\n").first()
        if (t is HttpException) {
            // Each safe call yields null when there is no response or request.
            val requestUrl: HttpUrl? = t.response()?.raw()?.request?.url
            // The combined text is built but not reported anywhere
            firstLine + requestUrl
        }
    }
}
