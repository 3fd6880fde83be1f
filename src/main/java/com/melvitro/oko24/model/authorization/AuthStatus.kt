/*
 * Login states, one subclass each, that AccountManager sends through authStatus.
 */
package com.melvitro.oko24.model.authorization

sealed class AuthStatus {
	class NotLogged: AuthStatus()
	class Logged: AuthStatus()
}
