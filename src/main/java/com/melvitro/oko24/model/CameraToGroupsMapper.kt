package com.melvitro.oko24.model

import com.melvitro.oko24.model.data.CameraGroup
import com.melvitro.oko24.model.data.CameraMetadata

class CameraToGroupsMapper {

    fun map(camerasMetadata: List<CameraMetadata>) = splitToGroups("", camerasMetadata)

    /**
     * One tree level per ';' segment: "A;B" puts the camera under group A, then its child B.
     */
    private fun splitToGroups(groupName: String?, camerasMetadata: List<CameraMetadata>): CameraGroup {

        //Create map with key as a group, and value as list of cameras for it direct group
        val mapCamerasToDepthLevel = camerasMetadata.groupBy { metadata ->
            //Splitting groups by ';' and taking first as group's name, removing it and reassigning other elements to be parent's group string
            val groupList = metadata.group.split(";")
            val groupNameElement = groupList.firstOrNull()
            // Mutates input: the group string loses one segment per level, so mapping the same
            // list again puts every camera at root.
            if (groupNameElement != null) metadata.group = groupList.drop(1).joinToString(";")
            return@groupBy groupNameElement
        }

        //Filter groups names - some can be null, empty or blank
        val mapGroupsToDepthLevel = mapCamerasToDepthLevel.filterKeys { !it.isNullOrBlank() }
        val groups = mapGroupsToDepthLevel.map { splitToGroups(it.key, it.value) }.sortedBy { it.name }

        //Map cameras from a null or blank group to cameras field.
        val cameras = mapCamerasToDepthLevel.filterKeys { it.isNullOrBlank() }
            .flatMap { it.value }
            .sortedBy { it.name }

        val hash = groupName.hashCode()
        // Long multiply avoids Int overflow; equal names at any depth give equal ids.
        return CameraGroup(id = hash.toLong() * 20082019, name = groupName, groups = groups, cameras = cameras)
    }
}
