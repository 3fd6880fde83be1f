/*
 * Pairs camera metadata with the token that the interactor sets on the SDK camera.
 */
package com.melvitro.oko24.model.data

data class CameraStream(val cameraMetadata: CameraMetadata, val token: String)
