package com.melvitro.oko24.model.api

import com.melvitro.oko24.model.data.CameraMetadata
import com.squareup.moshi.Json

/**
 * Moshi model for cameras under the key cameras_list, empty by default.
 */
data class ResponseCamerasList(
    @Json(name = "cameras_list") val camerasList: List<CameraMetadata> = emptyList()
)
