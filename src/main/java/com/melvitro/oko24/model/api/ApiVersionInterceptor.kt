/*
 * Adds a "version" header with the given value to every request; addHeader appends, keeping any
 * existing header of that name.
 */
package com.melvitro.oko24.model.api

import okhttp3.Interceptor
import okhttp3.Response

class ApiVersionInterceptor constructor(private val apiVersion: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
                .addHeader("version", apiVersion)
                .build()

        return chain.proceed(request)
    }
}
