/*
 * Forwards each global navigation action to NavGraphDirections, so these calls yield the same
 * action ids as the shared graph.
 */
package com.melvitro.oko24

import androidx.navigation.NavDirections

/**
 * The private constructor leaves only the companion functions to call.
 */
class AuthorizationDirections private constructor() {
  companion object {
    public fun actionGlobalAuthorization(): NavDirections =
        NavGraphDirections.actionGlobalAuthorization()

    public fun actionGlobalCamerasListFragment(): NavDirections =
        NavGraphDirections.actionGlobalCamerasListFragment()

    public fun actionGlabalAboutAppFragment(): NavDirections =
        NavGraphDirections.actionGlabalAboutAppFragment()
  }
}
