/*
 * Maps response code 403 to the invalid-code error message, and every other code to null.
 */
package com.melvitro.oko24.model.authorization

import com.melvitro.oko24.utils.ResourceString
import com.melvitro.oko24.utils.ResponseCodeMessageFactory

class CheckCodeMessageFactory: ResponseCodeMessageFactory {
	override fun createMessageForCode(code: Int): ResourceString? {
		return when(code){
			403 -> ServiceError.INVALIDE_CODE()
			else -> null
		}
	}
}
