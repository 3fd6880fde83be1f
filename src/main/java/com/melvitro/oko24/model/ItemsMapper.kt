package com.melvitro.oko24.model

import com.mikepenz.fastadapter.IModelItem
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.melvitro.oko24.model.data.CameraMetadata
import com.melvitro.oko24.model.data.GroupsAndCameras
import com.melvitro.oko24.utils.dfDispatcher
import com.melvitro.oko24.view.adapter.items.CameraItem
import com.melvitro.oko24.view.adapter.items.GroupItem
import kotlinx.coroutines.withContext

class ItemsMapper {

    //Map more expensive operations on DefaultDispatcher and then switch back to root dispatcher
    suspend fun map(data: GroupsAndCameras) = splitToItems(data)

    /**
     * Groups are added before cameras, so the adapter lists all groups first.
     */
    internal suspend fun splitToItems(data: GroupsAndCameras) = withContext(dfDispatcher) {
        // Typed as IModelItem so group and camera items share one list.
        val items = mutableListOf<IModelItem<*, *, *>>()
        val groups = convertGroupsToItems(data)
        val cameras = convertCamerasToItems(data.camerasList)
        items.addAll(groups)
        items.addAll(cameras)
        return@withContext items
    }

    /**
     * Empty selection falls back to groupsList, which may itself be empty; one GroupItem per
     * group, order kept.
     */
    private fun convertGroupsToItems(data: GroupsAndCameras): List<ModelAbstractItem<*, *, *>> {
        /*
         General groups can be selected in two ways: if parent group is present and its groups are not empty, they are used;
         if parent group missing or its groups field is null or empty - then using total groups_list.
        */
        val selectedGroups = data.parentGroup?.groups.takeIf { !it.isNullOrEmpty() } ?: data.groupsList
        val items = mutableListOf<ModelAbstractItem<*, *, *>>()
        for (group in selectedGroups) {
            val item = GroupItem(group)
            items.add(item)
        }
        return items
    }

    /**
     * Cameras always come from camerasList, even when groups are taken from parentGroup.
     */
    private fun convertCamerasToItems(cameras: List<CameraMetadata>): List<ModelAbstractItem<*, *, *>> {
        val items = mutableListOf<ModelAbstractItem<*, *, *>>()
        for (metadata in cameras) {
            val item = CameraItem(metadata)
            items.add(item)
        }
        return items
    }
}
