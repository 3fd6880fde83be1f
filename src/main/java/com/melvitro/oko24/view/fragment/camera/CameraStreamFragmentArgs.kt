/*
 * Carries the camera stream screen's navigation arguments, a CameraMetadata and a parent group id,
 * to and from a Bundle under the keys cameraMetadata and parentGroupId. toBundle stores the
 * metadata as Parcelable or Serializable, whichever its class implements, and fromBundle reads
 * both keys back, throwing if either key is missing or the metadata is null.
 */
package com.melvitro.oko24.view.fragment.camera

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.melvitro.oko24.model.data.CameraMetadata

import java.io.Serializable

@Suppress("unused")
data class CameraStreamFragmentArgs(
    val cameraMetadata: CameraMetadata,
    val parentGroupId: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The choice rests on the declared class, not the instance; Parcelable is tested first, so
        // a type implementing both is stored as Parcelable.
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

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CameraStreamFragmentArgs {
            // Uses this class's loader so the stored CameraMetadata can be rebuilt from the
            // bundle.
            bundle.classLoader = CameraStreamFragmentArgs::class.java.classLoader
            val __cameraMetadata : CameraMetadata?
            if (bundle.containsKey("cameraMetadata")) {
                if (Parcelable::class.java.isAssignableFrom(CameraMetadata::class.java) ||
                        Serializable::class.java.isAssignableFrom(CameraMetadata::class.java)) {
                    // Bundle.get returns the value however it was stored, so one cast covers both
                    // the Parcelable and Serializable cases.
                    __cameraMetadata = bundle.get("cameraMetadata") as CameraMetadata?
                    if (__cameraMetadata == null) {
                        throw IllegalArgumentException("Argument \"cameraMetadata\" is marked as " +
                            "non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(CameraMetadata::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"cameraMetadata\" is " +
                    "missing and does not have an android:defaultValue")
            }
            // The key is checked first because getLong returns 0 for a missing key, which would
            // otherwise pass as a group id of 0.
            if (bundle.containsKey("parentGroupId")) {
                val parentGroupId : Long = bundle.getLong("parentGroupId")
                return CameraStreamFragmentArgs(__cameraMetadata, parentGroupId)
            } else {
                throw IllegalArgumentException("Required argument \"parentGroupId\" is missing " +
                    "and does not have an android:defaultValue")
            }
        }
    }
}
