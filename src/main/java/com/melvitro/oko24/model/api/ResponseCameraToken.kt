package com.melvitro.oko24.model.api

import com.squareup.moshi.Json

/**
 * Moshi model for a reply holding one nullable token string.
 */
data class ResponseCameraToken(
    @Json(name = "token") val token: String?
)
