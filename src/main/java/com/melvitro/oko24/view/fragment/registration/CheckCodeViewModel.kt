/*
 * Drives the screen where a sent code is checked. A countdown started at creation, and restarted
 * after each successful resend, posts the remaining whole seconds to timeLeft. Two visibility
 * flags are derived from that value: the resend block while it is at or below zero, and the timer
 * while it is above zero. checkCode asks the auth service to verify the code and then re-checks
 * the account's authorization. sendCode asks for a new code and restarts the countdown only when
 * the service reports the code as sent.
 */
package com.melvitro.oko24.view.fragment.registration

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melvitro.oko24.model.authorization.AccountManager
import com.melvitro.oko24.model.authorization.AuthPhoneService
import com.melvitro.oko24.utils.ResourceString
import com.melvitro.oko24.utils.uiDispatcher
import com.melvitro.oko24.view_model.LoadingViewModel
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.launch

class CheckCodeViewModel(
    private val _phone: String,
    secondsLeft: Long,
    private val authPhoneService: AuthPhoneService,
    private val accountManager: AccountManager
) : LoadingViewModel<Boolean>() {
    /**
     * User-facing messages for this screen come from the auth service's shared message bus.
     */
    override var messageChannel: BroadcastChannel<ResourceString>? = authPhoneService.messageBus.channel

    private val _timeLeft = MutableLiveData<Int>()
    val timeLeft: LiveData<Int> = _timeLeft

    private var timer: CountDownTimer? = null

    /**
     * A number starting with 7 gets a plus sign, so "7123" shows as "+7123"; any other number is
     * shown unchanged.
     */
    val phone: LiveData<String> =
        MutableLiveData(if (_phone.startsWith("7")) "+$_phone" else _phone)

    /**
     * The resend block and the timer are both hidden until the first tick, and after that exactly
     * one of them is visible.
     */
    val resendBlockIsVisible: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        value = false
        addSource(timeLeft) { value = it <= 0 }
    }

    private val _timerIsVisible = MediatorLiveData<Boolean>().apply {
        value = false
        addSource(timeLeft) { value = it > 0 }
    }

    val timerIsVisible: LiveData<Boolean> = _timerIsVisible

    init {
        startResendTimer(secondsLeft)
    }

    private fun startResendTimer(secondsLeft: Long) {
        viewModelScope.launch(uiDispatcher) {
            // The old timer is cancelled first, so two countdowns never post to _timeLeft at once.
            timer?.cancel()
            val newTimer = initTimer(secondsLeft)
            newTimer.start()
            timer = newTimer
        }
    }

    /**
     * Seconds are truncated, so 59999 ms left posts 59, and onFinish always posts 0.
     */
    private fun initTimer(secondsLeft: Long) = object : CountDownTimer(
        secondsLeft * 1000, 1000L
    ) {
        override fun onTick(millisUntilFinished: Long) {
            _timeLeft.postValue((millisUntilFinished / 1000).toInt())
        }

        override fun onFinish() {
            _timeLeft.postValue(0)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This stops the countdown from posting values after the view model is gone.
        timer?.cancel()
    }

    fun checkCode(code: String) {
        loadResult {
            authPhoneService.checkCode(code)
                .also {
                    // The authorization check runs after the code check returns, and the code
                    // check's result is passed on unchanged.
                    accountManager.checkAuthorization()
                }
        }
    }

    fun sendCode() {
        loadWithoutResult {
            val result = authPhoneService.login(_phone)
            // The countdown restarts with the seconds given by the service, not the seconds passed
            // to the constructor.
            if (result.isSend) startResendTimer(result.secondsLeft)
        }
    }
}
