package com.melvitro.oko24.utils

import com.melvitro.oko24.model.authorization.ServiceError
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException
import timber.log.Timber

/**
 * Only the exception types below map to a message. Every other exception is logged again at
 * error level and yields null, so callers must handle null.
 */
fun Exception.toMessage(): ResourceString? {
    Timber.d(this, "Catch exception!!")

    return when (this) {
        is UnknownHostException -> ServiceError.CONNECTION_NO_INTERNET()
        is SocketTimeoutException, is SocketException -> ServiceError.CONNECTION_ERROR()
        else -> {
            Timber.e(this, "Catch exception!!")
            null
        }
    }
}

fun isNoInternetError(throwable: Throwable?): Boolean {
    return when (throwable) {
        is SocketException,
        is SocketTimeoutException,
        is UnknownHostException,
        is HttpException -> true
        else -> false
    }
}
