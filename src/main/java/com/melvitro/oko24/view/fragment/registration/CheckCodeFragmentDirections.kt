/*
 * Offers three global navigation actions for this screen. Each one returns the matching
 * AuthorizationDirections action, and the private constructor leaves only these companion
 * functions in use.
 */
package com.melvitro.oko24.view.fragment.registration

import androidx.navigation.NavDirections

class CheckCodeFragmentDirections private constructor() {
    companion object {
        fun actionGlobalAuthorization(): NavDirections =
            com.melvitro.oko24.AuthorizationDirections.actionGlobalAuthorization()
        fun actionGlobalCamerasListFragment(): NavDirections =
            com.melvitro.oko24.AuthorizationDirections.actionGlobalCamerasListFragment()
        fun actionGlabalAboutAppFragment(): NavDirections =
            com.melvitro.oko24.AuthorizationDirections.actionGlabalAboutAppFragment()
    }
}
