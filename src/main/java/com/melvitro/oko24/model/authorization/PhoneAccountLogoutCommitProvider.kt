/*
 * Phone-account logout that also tells the server in the background. It captures the bearer token,
 * then starts a fire-and-forget coroutine that calls logoutApi with up to three attempts.
 * super.logout runs at once, without waiting for that request.
 */
package com.melvitro.oko24.model.authorization

import com.melvitro.oko24.model.api.LogoutApi
import com.melvitro.oko24.model.storage.SharedPrefStorage

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

open class PhoneAccountLogoutCommitProvider(private val logoutApi: LogoutApi,
                                       refreshTokenService: RefreshTokenService,
                                       storage: SharedPrefStorage)
	: PhoneAccountProvider(refreshTokenService, storage) {

	override suspend fun logout() {
		val bearer = storage.bearer
		GlobalScope.launch {
			try {
				// A blank token means there is no session to report, so no request is sent.
				if (bearer.isBlank()) return@launch
				val isExponentialBackoff = true
				val isUnlimitedRetry = false
				val maxAttempts = 3
				val delayInMillis = 1000L
				var currentAttempt = 0L
				while (true) {
					try {
						currentAttempt++
						Timber.d("Retry attempt $currentAttempt")
						logoutApi.logout(bearer)
						return@launch
					} catch (e: Exception) {
						if (currentAttempt >= maxAttempts && !isUnlimitedRetry) {
							Timber.e(e, "Retry attempts ended with $e")
							throw e
						}
						Timber.d("Exception while try $e")

						// Waits 1000 ms after the first failure and 2000 ms after the second; the
						// third failure is rethrown.
						delay(if (isExponentialBackoff) delayInMillis * currentAttempt else delayInMillis)
					}
				}
			} catch (e: Exception) {
				// Catches the rethrown final failure, so it is only logged.
				Timber.e(e, "Exception while commit logout")
			}
		}
		super.logout()
	}
}
