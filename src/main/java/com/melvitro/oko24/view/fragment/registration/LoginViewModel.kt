/*
 * Logs in by phone number and shows a button only when no load is running. login completes the
 * number and runs the service call through the inherited loadResult. The outcome is wrapped once
 * as a SendCodeState event in result. sendPhoneIsVisible starts false and then follows the inverse
 * of isLoading.
 */
package com.melvitro.oko24.view.fragment.registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.melvitro.oko24.model.authorization.AuthPhoneService
import com.melvitro.oko24.utils.OneShotEvent
import com.melvitro.oko24.utils.ResourceString
import com.melvitro.oko24.view_model.LoadingViewModel
import kotlinx.coroutines.channels.BroadcastChannel

class LoginViewModel(private val authPhoneService: AuthPhoneService) :
        LoadingViewModel<OneShotEvent<SendCodeState>>() {
    /**
     * Канал для приема сообщений
     */
    override var messageChannel: BroadcastChannel<ResourceString>? =authPhoneService.messageBus.channel

    /**
     * true после окончания предыдущей загрузки
     */
    private val _sendPhoneIsVisible: MutableLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        value = false
        addSource(isLoading) { loadState ->
            value = !loadState
        }
    }

    /**
     * true после окончания предыдущей загрузки
     */
    val sendPhoneIsVisible: LiveData<Boolean> = _sendPhoneIsVisible

    /**
     * Попытка логирования по номеру телефона
     */
    fun login(phone:String){
        // For example, input "9001234567" becomes "79001234567", and that same string goes to the
        // service and into the state.
        val fullPhone = "7$phone"
        loadResult {
            val result = authPhoneService.login(fullPhone )
            OneShotEvent(SendCodeState(result.isSend, fullPhone, result.secondsLeft))
        }
    }
}
