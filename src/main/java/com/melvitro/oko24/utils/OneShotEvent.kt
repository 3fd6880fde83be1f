package com.melvitro.oko24.utils

/**
 * One shot event wrapper
 * Use [consume] for handle content for one time.
 */
open class OneShotEvent<T>(val content: T) {

    var consumed: Boolean = false
        private set

    /**
     * consumed is set only after the action returns. If the action throws, the event stays
     * unconsumed and will run on the next call.
     */
    fun consume(action: (T) -> Unit) {
        if (!consumed) {
            action.invoke(content)
            consumed = true
        }
    }
}
