package com.melvitro.oko24.utils

interface ResponseCodeMessageFactory {

    /**
     * The message for the code, or null when the code has none.
     */
    fun createMessageForCode(code: Int): ResourceString?
}
