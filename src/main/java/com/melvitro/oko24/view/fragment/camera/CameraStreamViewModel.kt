/*
 * View model for the camera stream screen whose loading result is the CameraMetadata it was
 * constructed with, and whose message channel comes from the stream service's message bus.
 */
package com.melvitro.oko24.view.fragment.camera

import com.melvitro.oko24.model.camera.CameraStreamService
import com.melvitro.oko24.model.data.CameraMetadata
import com.melvitro.oko24.utils.ResourceString
import com.melvitro.oko24.view_model.LoadingViewModel

import kotlinx.coroutines.channels.BroadcastChannel

class CameraStreamViewModel constructor(
    // Argument of targeted camera
    private val cameraMetadata: CameraMetadata,
    // Camera stream service
    private val cameraStreamService: CameraStreamService
): LoadingViewModel<CameraMetadata>() {

    /**
     * Read from the service's bus once, when the view model is constructed.
     */
    override var messageChannel: BroadcastChannel<ResourceString>? =
        cameraStreamService.messageBus.channel


    fun refreshCameraToken() {
        // Passes loadResult a block that returns the constructor's metadata unchanged.
        loadResult { cameraMetadata }
    }

}
