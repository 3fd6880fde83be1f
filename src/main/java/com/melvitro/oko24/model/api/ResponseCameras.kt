package com.melvitro.oko24.model.api

import com.melvitro.oko24.model.data.CameraMetadata
import com.squareup.moshi.Json

/**
 * Moshi model for cameras under the key cameras, empty by default.
 */
data class ResponseCameras(
    @Json(name = "cameras") val camerasList: List<CameraMetadata> = emptyList()
)
