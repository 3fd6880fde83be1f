/*
 * Maps login response codes to errors: 300 gives DOUBLE_ACCOUNT, 402 NEGATIVE_BALANCE and 403
 * LOGIN_NOT_FOUND, each a new instance, while any other code returns null.
 */
package com.melvitro.oko24.model.authorization

import com.melvitro.oko24.utils.ResourceString
import com.melvitro.oko24.utils.ResponseCodeMessageFactory

class PhoneLoginMessageFactory : ResponseCodeMessageFactory {
    override fun createMessageForCode(code: Int): ResourceString? {
        return when (code) {
            300 -> ServiceError.DOUBLE_ACCOUNT()
            402 -> ServiceError.NEGATIVE_BALANCE()
            403 -> ServiceError.LOGIN_NOT_FOUND()
            else -> null
        }
    }
}
