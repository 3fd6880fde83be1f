/*
 * Builds Retrofit service implementations on a freshly built OkHttp client per call. init stores
 * process-wide default interceptors, and each later createApi call adds them first, then its own
 * interceptors, then a logging interceptor, so init must run before createApi for the defaults to
 * apply.
 */
package com.melvitro.oko24.model.api

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber

object ApiGenerator {
    /**
     * Empty until init runs; each init call replaces the previous set rather than adding to it.
     */
    private var defaultInterceptors: Array<out Interceptor> = arrayOf()

    fun init(vararg interceptors: Interceptor) = this.apply {
        defaultInterceptors = interceptors
    }

    /**
     * Application interceptors run in the order added, so the logger, added last, sees the request
     * as changed by the defaults and by these.
     */
    fun <S> createApi(serviceClass: Class<S>, baseUrl: String, vararg interceptors: Interceptor): S {
        val httpLoggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                Timber.i("!! Response $message")
            }
        })
        // BASIC logs only the request line and the response status and size, not headers or
        // bodies.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC

        val okHttpClientBuilder = OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)

        for (interceptor in defaultInterceptors) {
            okHttpClientBuilder.addInterceptor(interceptor)
        }

        for (interceptor in interceptors) {
            okHttpClientBuilder.addInterceptor(interceptor)
        }

        val client = okHttpClientBuilder
                .addInterceptor(httpLoggingInterceptor)
                .build()
        // KotlinJsonAdapterFactory lets Moshi build Kotlin classes by reflection, honouring
        // constructor defaults.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

        return Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(serviceClass)
    }
}
