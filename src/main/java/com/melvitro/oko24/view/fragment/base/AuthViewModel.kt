/*
 * Relays authorization status from AccountManager to the UI. A background coroutine started at
 * construction posts each status to LiveData, and logout is run on that same background launcher.
 */
package com.melvitro.oko24.view.fragment.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melvitro.oko24.model.authorization.AccountManager
import com.melvitro.oko24.model.authorization.AuthStatus
import com.melvitro.oko24.utils.MessageBus
import com.melvitro.oko24.utils.ResourceString
import com.melvitro.oko24.view_model.BaseViewModel
import kotlinx.coroutines.channels.BroadcastChannel

class AuthViewModel(
        private val accountManager :AccountManager,
        private val messageBus :MessageBus
) :BaseViewModel() {


    private val _authStatus = MutableLiveData<AuthStatus>()
    /**
     * Reuses the shared bus channel, so messages sent by other parts of the app reach this screen
     * too.
     */
    override var messageChannel: BroadcastChannel<ResourceString>? = messageBus.channel
    val authStatus :LiveData<AuthStatus> = _authStatus

    init {
        this.launchInBackGround {
            // The subscription is opened before checkAuthorization is called, so a status sent by
            // that check can reach this loop.
            val receiveChannel = accountManager.authStatus.openSubscription()
            accountManager.checkAuthorization()
            try {
                for (msg in receiveChannel) {
                     // postValue is used because this loop runs off the main thread.
                     _authStatus.postValue(msg)
                }
            } finally {
                // Runs when the loop ends or the coroutine is cancelled, releasing the
                // subscription.
                receiveChannel.cancel()
            }
        }
    }

    fun logout() {
        this.launchInBackGround {
                 accountManager.logout()
        }
    }

}
