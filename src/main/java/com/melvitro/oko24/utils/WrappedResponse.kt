package com.melvitro.oko24.utils

/**
 * Optional fields default to null, so a response may carry only the success flag.
 */
data class WrappedResponse<T : Any>(
    val success: Boolean,
    val data: T? = null,
    val code: Int? = null,
    val message: String? = null
)
