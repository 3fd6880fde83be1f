/*
 * Adds an "apiKey" header with the constructor value to every request that passes through the
 * chain.
 */
package com.melvitro.oko24.model.api

import okhttp3.Interceptor
import okhttp3.Response

class ApiKeyInterceptor constructor(private val apiKey: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
                .addHeader("apiKey", apiKey)
                .build()

        return chain.proceed(request)
    }
}
