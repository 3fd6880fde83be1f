/*
 * Bundles an optional parent group with its child groups and cameras.
 */
package com.melvitro.oko24.model.data

data class GroupsAndCameras(
    val parentGroup: Group?,
    val groupsList: List<Group>,
    val camerasList: List<CameraMetadata>
)
