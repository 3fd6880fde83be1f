/*
 * Maps a response code to a user-facing resource string: 402 yields the payment-required service
 * error, and every other code yields a TextResourceString.
 */
package com.melvitro.oko24.model.camera

import com.melvitro.oko24.model.authorization.ServiceError
import com.melvitro.oko24.utils.ResourceString
import com.melvitro.oko24.utils.ResponseCodeMessageFactory
import com.melvitro.oko24.utils.TextResourceString

class CameraStreamMessageFactory : ResponseCodeMessageFactory {
    override fun createMessageForCode(code: Int): ResourceString = when (code) {
        402 -> ServiceError.PAYMENT_REQUIRED()
        else -> TextResourceString("")
    }
}
