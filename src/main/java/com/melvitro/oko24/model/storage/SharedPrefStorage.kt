/*
 * Keeps the bearer and refresh tokens in the app's default SharedPreferences, with NO_ACCOUNT
 * standing for a missing value. Only the bearer decides isAuthorized.
 */
package com.melvitro.oko24.model.storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

// TODO: ENCRYPT INFORMATION
class SharedPrefStorage(context: Context) {

    companion object {
        private const val PREF_BEARER = "bearer"
        private const val PREF_REFRESH_TOKEN = "refresh_token"
        const val NO_ACCOUNT = ""
    }

    private var mPrefs: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Falls back to NO_ACCOUNT when the key is absent or holds null.
     */
    var bearer: String
        get() = mPrefs.getString(PREF_BEARER, NO_ACCOUNT) ?: NO_ACCOUNT
        set(value) = mPrefs.edit().putString(PREF_BEARER, value).apply()

    var refreshToken: String
        get() = mPrefs.getString(PREF_REFRESH_TOKEN, NO_ACCOUNT) ?: NO_ACCOUNT
        set(value) = mPrefs.edit().putString(PREF_REFRESH_TOKEN, value).apply()

    fun isAuthorized(): Boolean = bearer != NO_ACCOUNT

    /**
     * Removes both tokens, each in its own asynchronous edit, so isAuthorized turns false
     * afterwards.
     */
    fun clearBearer() {
        mPrefs.edit().remove(PREF_BEARER).apply()
        mPrefs.edit().remove(PREF_REFRESH_TOKEN).apply()
    }
}
