/*
 * Tree node in which a group holds its nested groups and the cameras placed directly in it.
 */
package com.melvitro.oko24.model.data

data class CameraGroup(val id: Long, val name: String?, var groups: List<CameraGroup>, var cameras: List<CameraMetadata>)
