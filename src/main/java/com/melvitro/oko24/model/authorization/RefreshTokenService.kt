/*
 * Exchanges a bearer and refresh token pair for a new pair through RefreshTokenApi. A call that
 * throws is retried up to three attempts in total, then rethrown. A response that comes back is
 * not retried: a missing body or a body whose success is false yields null.
 */
package com.melvitro.oko24.model.authorization

import com.melvitro.oko24.model.api.Credentials
import com.melvitro.oko24.model.api.RefreshTokenApi
import com.melvitro.oko24.utils.WrappedResponse

import kotlinx.coroutines.delay

import retrofit2.Response

import timber.log.Timber

class RefreshTokenService(private val refreshController: String,
                          private val refreshTokenApi: RefreshTokenApi) {

    suspend fun refreshToken(credentials: Credentials): Credentials? {
        Timber.d("Try refresh token")
        var attempts = 0L
        val retries = 3
        val infinite = false
        val growingInterval = true
        val waitMillisInterval = 1000L

        // Retries the request, waiting longer after each failed attempt
        lateinit var response: Response<WrappedResponse<Credentials>>
        while (true) {
            attempts++
            try {
                Timber.d("Retry attempt $attempts")
                response = refreshTokenApi.refreshToken(credentials.bearer,
                        credentials.refreshToken, refreshController)
                break
            } catch (e: Exception) {
                // Since infinite is false, the third failure ends the loop here by rethrowing,
                // before any further delay.
                if (attempts >= retries && !infinite) {
                    Timber.e(e, "Retry attempts ended with $e")
                    throw e
                }
                Timber.d("Exception while try $e")
                // With growingInterval set, the wait is 1000 ms times the attempt count, so 1000
                // ms after the first failure and 2000 ms after the second.
                delay(if (growingInterval) waitMillisInterval * attempts else waitMillisInterval)
            }
        }

        val data = response.body()
        val result = data?.success ?: false
        Timber.d("Refresh token success: $result code: ${data?.code}")
        return if (result) data?.data else null
    }
}
