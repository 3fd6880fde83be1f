/*
 * Exposes the splash screen's three global navigation actions, returning for each one whatever
 * NavGraphDirections builds for that route.
 */
package com.melvitro.oko24.view.fragment.splash

import androidx.navigation.NavDirections
import com.melvitro.oko24.NavGraphDirections

class SplashFragmentDirections private constructor() {
    companion object {
        fun actionGlobalAuthorization(): NavDirections =
                NavGraphDirections.actionGlobalAuthorization()
        
        fun actionGlobalCamerasListFragment(): NavDirections =
                NavGraphDirections.actionGlobalCamerasListFragment()
        
        fun actionGlabalAboutAppFragment(): NavDirections =
                NavGraphDirections.actionGlabalAboutAppFragment()
    }
}
