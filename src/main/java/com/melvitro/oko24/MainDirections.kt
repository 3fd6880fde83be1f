/*
 * Exposes the same three global actions for the main scope, each delegating to NavGraphDirections
 * instead of building its own directions.
 */
package com.melvitro.oko24

import androidx.navigation.NavDirections

/**
 * Never instantiated; callers use the companion functions.
 */
class MainDirections private constructor() {
  companion object {
    public fun actionGlobalAuthorization(): NavDirections =
        NavGraphDirections.actionGlobalAuthorization()

    public fun actionGlobalCamerasListFragment(): NavDirections =
        NavGraphDirections.actionGlobalCamerasListFragment()

    public fun actionGlabalAboutAppFragment(): NavDirections =
        NavGraphDirections.actionGlabalAboutAppFragment()
  }
}
