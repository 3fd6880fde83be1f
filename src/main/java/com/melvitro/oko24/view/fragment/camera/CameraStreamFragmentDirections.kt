/*
 * Exposes the global navigation actions for the camera stream screen by delegating each one to
 * MainDirections; the private constructor leaves only the companion functions usable.
 */
package com.melvitro.oko24.view.fragment.camera

import androidx.navigation.NavDirections

import com.melvitro.oko24.MainDirections

class CameraStreamFragmentDirections private constructor() {
    companion object {
        fun actionGlobalAuthorization(): NavDirections =
                MainDirections.actionGlobalAuthorization()

        fun actionGlobalCamerasListFragment(): NavDirections =
                MainDirections.actionGlobalCamerasListFragment()

        fun actionGlabalAboutAppFragment(): NavDirections =
            MainDirections.actionGlabalAboutAppFragment()
    }
}
