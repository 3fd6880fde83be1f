/*
 * Adds the stored account's bearer token to each outgoing request and, when a 200 reply carries a
 * wrapped code of 403, 406 or 410, refreshes the credentials and retries once. To read that code
 * the body is consumed, so a new body is built from the saved string and media type before the
 * response is returned. A failed refresh or a missing account logs the account manager out; with
 * no account the request goes out without a token. All account manager calls run under
 * runBlocking, blocking the OkHttp thread.
 */
package com.melvitro.oko24.model.api

import com.melvitro.oko24.model.authorization.AccountManager
import com.melvitro.oko24.model.data.Account
import com.melvitro.oko24.utils.RawWrappedResponse
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import timber.log.Timber

class RefreshableAuthInterceptor(
    private val accountManager: AccountManager,
    private val moshi: Moshi
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response?
        val credentials = runBlocking {
            accountManager.getAccount()
        }
        credentials?.let {
            Timber.d("Credentials find.")
            response = chain.proceed(createNewAuthRequestFrom(chain, credentials))

            // Only HTTP 200 is inspected; for example, a 200 whose JSON code is 406 triggers a
            // refresh, while a 401 passes through untouched.
            if (response?.code == 200) {
                val mediaType = response!!.body!!.contentType()
                // string() drains the body stream, so later branches must wrap this same string in
                // a fresh body.
                val responseBody = response!!.body!!.string()
                val wrappedResponse = moshi.adapter(RawWrappedResponse::class.java).fromJson(responseBody)

                // Codes in the wrapped body that call for a token refresh
                val needRefresh = listOf(403, 406, 410).contains(wrappedResponse?.code)

                Timber.d("Response code ${wrappedResponse?.code} need refresh token $needRefresh")

                if (needRefresh) {
                    val res = runBlocking {
                        accountManager.refresh()
                    }
                    response = if (res) {
                        val refreshCredentials = runBlocking {
                            accountManager.getAccount()
                        }
                        // Asserts that a successful refresh left an account stored; a null throws
                        // here.
                        refreshCredentials!!
                        Timber.d("Credentials refreshed.")
                        // The request is rebuilt from the chain's original request, so only the
                        // refreshed token is set.
                        val newRequest = createNewAuthRequestFrom(chain, refreshCredentials)
                        Timber.d("headers ${newRequest.headers.names()}")
                        chain.proceed(newRequest)
                    } else {
                        Timber.d("Fail refresh credentials.")
                        runBlocking {
                            accountManager.logout()
                        }
                        response?.newBuilder()?.body(ResponseBody.create(mediaType, responseBody))?.build()
                    }
                } else {
                    response = response?.newBuilder()?.body(ResponseBody.create(mediaType, responseBody))?.build()
                }
            }

            if (response != null) {
                return response as Response
            }
        }

        // Reached when no account is stored.
        Timber.d("Credentials not find.")
        runBlocking {
            accountManager.logout()
        }
        response = chain.proceed(
            chain.request().newBuilder().build()
        )
        return response as Response
    }

    /**
     * The account's bearer value is used unchanged as the header value.
     */
    private fun createNewAuthRequestFrom(chain: Interceptor.Chain, account: Account): Request =
        chain
            .request()
            .newBuilder()
            .addHeader("authorization", account.bearer)
            .build()
}
