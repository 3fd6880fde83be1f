package com.melvitro.oko24.utils

/**
 * Only success is required; the other fields default to null when absent.
 */
data class RawWrappedResponse(
    val success: Boolean,
    val data: Map<Any, Any>? = null,
    val code: Int? = null,
    val message: String? = null
)
