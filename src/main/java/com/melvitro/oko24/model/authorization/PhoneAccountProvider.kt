/*
 * Keeps the phone login's bearer and refresh token in SharedPrefStorage and exposes them as an
 * AccountProvider. getAccount and isLogin both depend on storage.isAuthorized, login writes both
 * tokens, and refresh sends the stored pair to RefreshTokenService and stores any returned pair
 * through login.
 */
package com.melvitro.oko24.model.authorization

import com.melvitro.oko24.model.api.Credentials
import com.melvitro.oko24.model.data.Account
import com.melvitro.oko24.model.storage.SharedPrefStorage

import timber.log.Timber

open class PhoneAccountProvider(val refreshTokenService: RefreshTokenService,
                           val storage: SharedPrefStorage)
    : AccountProvider {
    override suspend fun getAccount(): Account? = if (storage.isAuthorized())
        Account(storage.bearer, storage.refreshToken) else null

    override suspend fun isLogin(): Boolean = storage.isAuthorized()

    override suspend fun login(credentials: Credentials) {
        storage.bearer = credentials.bearer
        storage.refreshToken = credentials.refreshToken
    }

    override suspend fun logout() = storage.clearBearer()

    override suspend fun refresh(): Boolean {
        val credentials = refreshTokenService.refreshToken(
                Credentials(storage.bearer, storage.refreshToken))
        credentials?.let { login(it) }
        Timber.d("Phone account provider refreshed ${credentials != null}")
        // False means the service answered without success; if every retry throws, the exception
        // propagates instead of returning false.
        return credentials != null
    }
}
