/*
 * Holds the optional Group navigation argument for the groups list screen and converts it to and
 * from a Bundle under the key "group". Writing picks putParcelable or putSerializable depending on
 * which interface Group implements. Reading restores the value with bundle.get and gives null when
 * the key is absent.
 */
package com.melvitro.oko24.view.fragment.cameras_list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.melvitro.oko24.model.data.Group
import java.io.Serializable

data class CamerasGroupsListFragmentArgs(
    val group: Group? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // If Group implements neither interface, nothing is written, and fromBundle then reads the
        // missing key as null.
        if (Parcelable::class.java.isAssignableFrom(Group::class.java)) {
            result.putParcelable("group", this.group as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Group::class.java)) {
            result.putSerializable("group", this.group as Serializable?)
        }
        return result
    }

    companion object {
        @Suppress("CAST_NEVER_SUCCEEDS")
        @JvmStatic
        fun fromBundle(bundle: Bundle): CamerasGroupsListFragmentArgs {
            // Gives the bundle this class's loader so it can rebuild a Group when unparcelling.
            bundle.classLoader = CamerasGroupsListFragmentArgs::class.java.classLoader
            val __group : Group?
            if (bundle.containsKey("group")) {
                if (Parcelable::class.java.isAssignableFrom(Group::class.java) ||
                        Serializable::class.java.isAssignableFrom(Group::class.java)) {
                    __group = bundle.get("group") as Group?
                } else {
                    // Reached only when the key is present but Group implements neither Parcelable
                    // nor Serializable.
                    throw UnsupportedOperationException(Group::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __group = null
            }
            return CamerasGroupsListFragmentArgs(__group)
        }
    }
}
