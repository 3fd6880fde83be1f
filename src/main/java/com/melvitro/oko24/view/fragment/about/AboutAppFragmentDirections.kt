/*
 * Exposes the app's global navigation actions under this fragment's name by forwarding each call
 * to MainDirections.
 */
package com.melvitro.oko24.view.fragment.about

import androidx.navigation.NavDirections
import com.melvitro.oko24.MainDirections

/**
 * The private constructor leaves only the companion functions usable.
 */
class AboutAppFragmentDirections private constructor() {
  companion object {
    fun actionGlobalAuthorization(): NavDirections =
        MainDirections.actionGlobalAuthorization()

    fun actionGlobalCamerasListFragment(): NavDirections =
        MainDirections.actionGlobalCamerasListFragment()

    fun actionGlabalAboutAppFragment(): NavDirections =
        MainDirections.actionGlabalAboutAppFragment()
  }
}
