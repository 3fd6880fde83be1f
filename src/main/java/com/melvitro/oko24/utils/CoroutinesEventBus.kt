/*
 * Publishes events to a shared broadcast channel. Each send launches its own GlobalScope
 * coroutine, so the caller never suspends.
 */
package com.melvitro.oko24.utils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BroadcastChannel
import timber.log.Timber

open class CoroutinesEventBus<T> {

    val channel = BroadcastChannel<T>(1)

    fun send(event: T) {
        GlobalScope.launch {
            Timber.d("!! Event bus send $event")
            channel.send(event)
        }
    }
}
