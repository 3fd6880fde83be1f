/*
 * Reruns a suspending action after each exception and rethrows the last one once tries are used
 * up, unless isInfinite is set.
 */
package com.melvitro.oko24.utils

import kotlinx.coroutines.delay
import timber.log.Timber

suspend inline fun <R> retryIfFail(
    tries: Int = 3,
    timeDelay: Long = 1000,
    isExponential: Boolean = true,
    isInfinite: Boolean = false,
    action: suspend () -> R
): R {
    var currentTry = 0L
    while (true) {
        try {
            currentTry++
            Timber.d("Retry attempt $currentTry")
            return action.invoke()
        } catch (e: Exception) {
            if (currentTry >= tries && !isInfinite) {
                Timber.e(e, "Retry attempts ended with $e")
                throw e
            }
            Timber.d("Exception while try $e")
            // The wait is timeDelay times the attempt number. With the defaults it waits 1000 ms
            // after the first failure and 2000 ms after the second, and the third failure
            // rethrows.
            delay(if (isExponential) timeDelay * currentTry else timeDelay)
        }
    }
}
