/*
 * Holds whether the code was sent, the full phone and the seconds left.
 */
package com.melvitro.oko24.view.fragment.registration

class SendCodeState(
        val isSuccess: Boolean,
        val phone: String,
        val secondsLeft: Long
)
