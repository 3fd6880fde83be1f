/*
 * Loads the group tree from CamerasListService inside loadWithoutResult and wraps it in
 * GroupsAndCameras. It then converts that into list items with ItemsMapper and hands them to
 * postResult, while the service's messages reach observers through its message bus channel.
 */
package com.melvitro.oko24.view.fragment.cameras_list

import com.mikepenz.fastadapter.IModelItem
import com.melvitro.oko24.model.ItemsMapper
import com.melvitro.oko24.model.api.CameraRequest
import com.melvitro.oko24.model.camera.CamerasListService
import com.melvitro.oko24.model.data.Group
import com.melvitro.oko24.model.data.GroupsAndCameras
import com.melvitro.oko24.utils.ResourceString
import com.melvitro.oko24.view_model.LoadingViewModel
import kotlinx.coroutines.channels.BroadcastChannel

class CamerasListViewModel(private val camerasListService: CamerasListService) :
  LoadingViewModel<List<IModelItem<*, *, *>>>() {
  override var messageChannel: BroadcastChannel<ResourceString>? = camerasListService.messageBus.channel

  private val mapper = ItemsMapper()

  fun getGroups() {
    loadWithoutResult {
      val groups = camerasListService.receiveGroups()
      val result = GroupsAndCameras(
        parentGroup = null,
        groupsList = groups,
        camerasList = emptyList()
      )
      postResult(mapper.map(result))
    }
  }

  /**
   * When parentGroup is null, groups are requested with a null id and no cameras are fetched.
   * Otherwise, cameras for that group id are loaded after its subgroups, and a null id or a null
   * camera result becomes an empty list.
   */
  fun getGroupsWithCameras(parentGroup: Group?, withSuccessMessage: Boolean = false) {
    loadWithoutResult {
      val groups = camerasListService.receiveGroups(
        groupId = parentGroup?.id,
        withSuccessMessage = withSuccessMessage
      )
      val cameras = parentGroup?.id
        ?.let { camerasListService.receiveCameras(CameraRequest(it)) }
        .orEmpty()
      val result = GroupsAndCameras(
        parentGroup = parentGroup,
        groupsList = groups,
        camerasList = cameras
      )
      postResult(mapper.map(result))
    }
  }
}
