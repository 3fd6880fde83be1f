/*
 * Tags every request with a "unid" header of the device id prefixed by "android:", so id abc
 * becomes android:abc.
 */
package com.melvitro.oko24.model.api

import okhttp3.Interceptor
import okhttp3.Response

class DeviceIdInterceptor(private val deviceId: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request().newBuilder()
                .addHeader("unid", "android:$deviceId").build()

        return chain.proceed(request)
    }
}
