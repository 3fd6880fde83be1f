/*
 * Combines account providers, consulted in constructor order, and publishes the login state.
 * getAccount and refresh use only the first provider whose isLogin is true. checkAuthorization
 * sends Logged or NotLogged to authStatus, which keeps only the latest value. It runs once at
 * construction and again after logout, which logs out every provider.
 */
package com.melvitro.oko24.model.authorization

import com.melvitro.oko24.model.data.Account
import com.melvitro.oko24.utils.bgDispatcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.launch

open class AccountManager(private vararg val accountsProviders: AccountProvider) {

	val authStatus = ConflatedBroadcastChannel<AuthStatus>()

	suspend fun getAccount(): Account? {
		accountsProviders.forEach { provider ->
			if (provider.isLogin()) provider.getAccount().run { return this }
		}
		return null
	}

	suspend fun refresh(): Boolean {
		accountsProviders.forEach { provider ->
			if (provider.isLogin()) return provider.refresh()
		}
		return false
	}

	suspend fun checkAuthorization(){
		authStatus.send(if (getAccount() == null) AuthStatus.NotLogged() else AuthStatus.Logged())
	}

	suspend fun logout() {
		accountsProviders.forEach { it.logout() }
		checkAuthorization()
	}

	init {
		CoroutineScope(bgDispatcher).launch { checkAuthorization() }
	}
}
