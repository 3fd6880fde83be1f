/*
 * Holds whether an SMS was sent and the seconds left, zero by default.
 */
package com.melvitro.oko24.model.authorization

data class SmsIsSend(val isSend: Boolean,
                     val secondsLeft: Long = 0L)
