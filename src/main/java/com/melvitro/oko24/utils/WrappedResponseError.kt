/*
 * Exception carrying a numeric code and message, both included in its text.
 */
package com.melvitro.oko24.utils

class WrappedResponseError(val code: Int, override val message: String) :
    Exception("Code: $code  Message: $message")
