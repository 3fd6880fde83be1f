/*
 * Runs Retrofit calls with retry and turns their responses into values or errors. wrappedRequest
 * and request repeat the call while it throws, then accept only HTTP 200 and return the body.
 * wrappedRequest also passes the body through extract, which checks the service's own success flag
 * and code. safeWrappedRequest wraps wrappedRequest and returns null instead of throwing,
 * reporting the failure through the MessageBus.
 */
package com.melvitro.oko24.utils

import com.melvitro.oko24.model.authorization.ServiceError
import kotlinx.coroutines.delay
import retrofit2.Response
import timber.log.Timber

/**
 * The response passes when success is true, or when its code is in successCodes; a failed response
 * with code 404 passes only if 404 was given. Either way, data must be non-null.
 */
@Throws(WrappedResponseError::class)
fun <T> WrappedResponse<T>.extract(
    vararg successCodes: Int
): T {
    if (!success && code!! !in successCodes) {
        throw WrappedResponseError(code,
            message!!
        )
    }
    return data!!
}

suspend inline fun <T> wrappedRequest(
    requestAction: suspend () -> Response<WrappedResponse<T>>,
    successCodes: IntArray,
    retryUntilSuccess: Boolean = false
): T {
    var attempt = 0L
    var response: Response<WrappedResponse<T>>
    // Only the request itself is retried; the response is checked once it arrives
    while (true) {
        try {
            attempt++
            Timber.d("Retry attempt $attempt")
            response = requestAction()
            break
        } catch (e: Exception) {
            // Without retryUntilSuccess, the call runs at most three times: it waits 1000 ms after
            // attempt 1 and 2000 ms after attempt 2, and the third failure is rethrown. With it,
            // the loop never gives up and waits 5000 ms each time.
            if (retryUntilSuccess || attempt < 3) {
                Timber.d("Exception while try $e")
                delay(if (retryUntilSuccess) 5000L else 1000L * attempt)
            } else {
                Timber.e(e, "Retry attempts ended with $e")
                throw e
            }
        }
    }
    // Any status other than 200, even another 2xx code, becomes a server error before the body is
    // read.
    if (response.code() != 200)
        throw ServiceError.SERVER_ERROR().toException()
    return response.body()!!.extract(*successCodes)
}

suspend inline fun <T> safeWrappedRequest(
    requestAction: suspend () -> Response<WrappedResponse<T>>,
    successCodes: IntArray,
    messageBus: MessageBus,
    responseCodeMessageFactory: ResponseCodeMessageFactory? = null,
    noinline doOnWrappedError: ((WrappedResponseError) -> Unit)? = null,
    retryUntilSuccess: Boolean = false
): T? {
    return try {
        wrappedRequest(requestAction, successCodes, retryUntilSuccess = retryUntilSuccess)
    } catch(e: Exception) {
        Timber.e(e, "Catch exc in wrapperRequestHandler")
        // A service-level failure sends a code-specific message only if a factory is given and it
        // returns one. Other errors are mapped by toMessage, and nothing is sent when that returns
        // null.
        if (e is WrappedResponseError) {
            Timber.d("is wrapped response error exc in wrapperRequestHandler $e")
            responseCodeMessageFactory?.createMessageForCode(e.code)?.also {
                messageBus.send(it)
            }
            doOnWrappedError?.invoke(e)
        } else {
            e.toMessage()?.also { messageBus.send(it) }
        }
        null
    }
}

/**
 * Retries and checks the status like wrappedRequest, but returns the body without checking its
 * success flag or code.
 */
suspend inline fun <T> request(
    requestAction: suspend () -> Response<T>,
    retryUntilSuccess: Boolean = false
) : T {
    var attempt = 0L
    var response: Response<T>
    // Only the request itself is retried; the response is checked once it arrives
    while (true) {
        try {
            attempt++
            Timber.d("Retry attempt $attempt")
            response = requestAction()
            break
        } catch (e: Exception) {
            if (retryUntilSuccess || attempt < 3) {
                Timber.d("Exception while try $e")
                delay(if (retryUntilSuccess) 5000L else 1000L * attempt)
            } else {
                Timber.e(e, "Retry attempts ended with $e")
                throw e
            }
        }
    }
    if (response.code() != 200 )
        throw ServiceError.SERVER_ERROR().toException()
    return response.body()!!
}
