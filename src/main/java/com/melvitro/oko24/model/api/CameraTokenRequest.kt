/*
 * Body for getCameraToken, sent as JSON under the key "cameraId".
 */
package com.melvitro.oko24.model.api

import com.squareup.moshi.Json

class CameraTokenRequest(@Json(name = "cameraId")
                         var cameraId: Long)
