/*
 * Generic result holder carrying a success flag, optional payload, code and message.
 */
package com.melvitro.oko24.utils

data class WrappedResponse<T>(
    val success: Boolean,
    val data: T? = null,
    val code: Int? = null,
    val message: String? = null
)
