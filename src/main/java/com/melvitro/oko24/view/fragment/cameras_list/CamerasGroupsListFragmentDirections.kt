/*
 * Builds the navigation actions that leave the cameras list. Each private data class pairs a
 * destination action id with a Bundle of arguments, which getArguments builds on demand. The
 * companion functions are the only way to create these classes, and they return them as plain
 * NavDirections. The global actions just forward to MainDirections, so callers need only this one
 * object.
 */
package com.melvitro.oko24.view.fragment.cameras_list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melvitro.oko24.MainDirections
import com.melvitro.oko24.R
import com.melvitro.oko24.model.data.CameraMetadata
import com.melvitro.oko24.model.data.Group
import java.io.Serializable

class CamerasGroupsListFragmentDirections private constructor() {
  private data class ActionCamerasListFragmentToCameraStreamFragment(
    val cameraMetadata: CameraMetadata,
    val parentGroupId: Long
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The type check runs at runtime on the declared class, not on the value. CameraMetadata has
      // no fallback, so if it is neither Parcelable nor Serializable, every call throws instead of
      // returning a Bundle.
      if (Parcelable::class.java.isAssignableFrom(CameraMetadata::class.java)) {
        result.putParcelable("cameraMetadata", this.cameraMetadata as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(CameraMetadata::class.java)) {
        result.putSerializable("cameraMetadata", this.cameraMetadata as Serializable)
      } else {
        throw UnsupportedOperationException(CameraMetadata::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putLong("parentGroupId", this.parentGroupId)
      return result
    }

    override fun getActionId(): Int = R.id.action_camerasListFragment_to_cameraStreamFragment
  }

  private data class ActionCamerasListFragmentSelf(
    val group: Group? = null
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // A null group is stored as a null entry under "group". If Group fits neither interface, the
      // Bundle is returned with no group entry at all, rather than throwing as the camera action
      // does.
      if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
        result.putParcelable("group", this.group as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
        result.putSerializable("group", this.group as Serializable?)
      }
      return result
    }

    override fun getActionId(): Int = R.id.action_camerasListFragment_self
  }

  companion object {
    fun actionCamerasListFragmentToCameraStreamFragment(cameraMetadata: CameraMetadata,
        parentGroupId: Long): NavDirections =
        ActionCamerasListFragmentToCameraStreamFragment(cameraMetadata, parentGroupId)

    fun actionCamerasListFragmentSelf(group: Group? = null): NavDirections =
        ActionCamerasListFragmentSelf(group)

    fun actionGlobalAuthorization(): NavDirections =
        MainDirections.actionGlobalAuthorization()

    fun actionGlobalCamerasListFragment(): NavDirections =
        MainDirections.actionGlobalCamerasListFragment()

    fun actionGlabalAboutAppFragment(): NavDirections =
        MainDirections.actionGlabalAboutAppFragment()
  }
}
