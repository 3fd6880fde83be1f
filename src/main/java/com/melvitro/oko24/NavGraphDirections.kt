/*
 * Builds the global navigation actions that both other Directions classes delegate to, wrapping
 * each action id in an ActionOnlyNavDirections that carries no arguments.
 */
package com.melvitro.oko24

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavGraphDirections private constructor() {
  companion object {
    public fun actionGlobalAuthorization(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_authorization)

    public fun actionGlobalCamerasListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_camerasListFragment)

    /**
     * An id changed here changes for both delegating classes.
     */
    public fun actionGlabalAboutAppFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_glabal_aboutAppFragment)
  }
}
