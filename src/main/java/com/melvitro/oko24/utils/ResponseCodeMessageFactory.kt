package com.melvitro.oko24.utils

interface ResponseCodeMessageFactory {

    /**
     * Must return a message for every code, including codes it does not know.
     */
    fun createMessageForCode(code: Int): ResourceString?
}
