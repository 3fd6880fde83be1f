/*
 * Contract for one login source: check state, log in, refresh, fetch the account and log out.
 */
package com.melvitro.oko24.model.authorization

import com.melvitro.oko24.model.api.Credentials
import com.melvitro.oko24.model.data.Account

interface AccountProvider {
	suspend fun isLogin(): Boolean
	suspend fun login(credentials: Credentials)
	suspend fun refresh(): Boolean
	suspend fun getAccount(): Account?
	suspend fun logout()
}
