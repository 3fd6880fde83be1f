package com.melvitro.oko24.view_model

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvitro.oko24.utils.OneShotEvent
import com.melvitro.oko24.utils.ResourceString
import com.melvitro.oko24.utils.bgDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Базовый [ViewModel], содержини механизм получения сообщений [statusMessage] (ошибок)
 */
open class BaseViewModel : ViewModel() {
    /**
     * Канал для приема сообщений
     */
    open var messageChannel: BroadcastChannel<ResourceString>? = null
    
    /**
     * Job приема сообщений
     */
    private var messageListenJob: Job? = null
    
    /**
     * Канал для приема сообщений
     */
    private var messageReceiveChannel: ReceiveChannel<ResourceString>? = null
    
    /**
     * Статус сообщения
     */
    private val _statusMessage = MutableLiveData<OneShotEvent<ResourceString>>()
    val statusMessage: LiveData<OneShotEvent<ResourceString>> = _statusMessage
    
    /**
     * Вызывается при прикреплении фрагмента
     */
    open fun onAttach() {
        startMessageListen()
    }
    
    /**
     * Вызывается при открепении фрагмента
     */
    open fun onDetach() {
        stopMessageListen()
    }
    
    /**
     *  Запускает обработку сообщении [messageChannel]
     */
    private fun startMessageListen() {
        // Any earlier subscription is cancelled first, so repeated onAttach calls never leave two
        // listeners showing each message twice.
        stopMessageListen()
        // With a null messageChannel nothing is subscribed, and statusMessage only gets values
        // from direct showMessage calls.
        messageChannel?.let { channel ->
            val receiveChannel = channel.openSubscription()
            messageListenJob = viewModelScope.launch {
                for (message in receiveChannel) {
                    Timber.d("Message in  ${this@BaseViewModel::class.java}")
                    showMessage(message)
                }
            }
            messageReceiveChannel = receiveChannel
        }
    }
    
    /**
     *  Останавливает обработку сообщении [messageChannel]
     */
    private fun stopMessageListen() {
        messageListenJob?.cancel()
        // Cancelling the receive channel unsubscribes from the broadcast and also ends the for
        // loop. The fields keep their old values until the next start replaces them.
        messageReceiveChannel?.cancel()
    }
    
    /**
     * Оповещает о произушествии ошибки
     * Используется для отображении до пользователя первенству сообщений [statusMessage]
     *
     * @param message отправвляемое сообщение
     */
    protected fun showMessage(message: ResourceString) {
        Timber.d("Loading viewModel message: $message")
        
        // postValue lets this run off the main thread. If several messages are posted before the
        // main thread handles them, only the last is delivered.
        _statusMessage.postValue(OneShotEvent(message))
    }
    
    /**
     * Запускает корутину в фоновом диспатчере
     * @param method функция для выполнения
     **/
    protected fun BaseViewModel.launchInBackGround(method: suspend () -> Unit) {
        // Launched in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch(bgDispatcher) {
            method()
        }
    }
    
    override fun onCleared() {
        super.onCleared()
        // The subscription is cancelled explicitly, so it does not outlive the view model.
        stopMessageListen()
        Log.i("ListFragmentTag", "onCleared")
    }
}
