/*
 * Inspects every HTTP 200 response for a wrapped body whose code is 420, which marks the device
 * limit as exceeded. On that it posts DEVICES_LIMIT_IS_EXCEEDED_LOGOUT to the message bus, then
 * blocks until accountManager.logout completes. The body is read fully into a string and the
 * response is rebuilt with it, so callers downstream still get the same content.
 */
package com.melvitro.oko24.model.api

import com.melvitro.oko24.model.authorization.AccountManager
import com.melvitro.oko24.model.authorization.ServiceError
import com.melvitro.oko24.utils.MessageBus
import com.melvitro.oko24.utils.RawWrappedResponse
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import timber.log.Timber

class DevicesLimitInterceptor(
        private val accountManager: AccountManager,
        private val messageBus: MessageBus,
        private val moshi: Moshi
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val originalResponse = chain.proceed(chain.request())
        val type = originalResponse.body!!.contentType()
        val originalBody = originalResponse.body!!.string()

        // Other HTTP codes skip parsing; their body still goes through the read-and-rebuild below.
        if (originalResponse.code == 200) {
            // A JSON null parses to a null response, which makes the check below false, so no
            // logout happens.
            val response = moshi.adapter(RawWrappedResponse::class.java).fromJson(originalBody)
            val isDevicesLimitExceeded = response?.code == 420

            Timber.i("Check if device limit been exceed and need logout: $isDevicesLimitExceeded")
            if (isDevicesLimitExceeded) {
                messageBus.send(ServiceError.DEVICES_LIMIT_IS_EXCEEDED_LOGOUT())
                // intercept is not a suspend function, so runBlocking holds this network thread
                // until logout returns, and only then is the response handed on.
                runBlocking {
                    accountManager.logout()
                }
            }
        }
        // The body was consumed above, so the response is rebuilt with the read content
        return originalResponse.newBuilder().body(ResponseBody.create(type, originalBody)).build()
    }
}
