/*
 * Builds the navigation actions that leave the login screen. The private constructor means callers
 * use only the companion functions. Three global routes return whatever AuthorizationDirections
 * builds, while the move to the code-sending screen is a private data class carrying the phone and
 * remaining seconds.
 */
package com.melvitro.oko24.view.fragment.registration

import android.os.Bundle
import androidx.navigation.NavDirections
import com.melvitro.oko24.AuthorizationDirections
import com.melvitro.oko24.R

class LoginFragmentDirections private constructor() {
    companion object {
        fun actionGlobalAuthorization(): NavDirections =
            AuthorizationDirections.actionGlobalAuthorization()
        
        fun actionLoginFragmentToSendCodeFragment(phone: String, secondsLeft: Long): NavDirections =
            ActionLoginFragmentToSendCodeFragment(phone, secondsLeft)
        
        fun actionGlobalCamerasListFragment(): NavDirections =
            AuthorizationDirections.actionGlobalCamerasListFragment()
        
        fun actionGlabalAboutAppFragment(): NavDirections =
            AuthorizationDirections.actionGlabalAboutAppFragment()
    }
    
    private data class ActionLoginFragmentToSendCodeFragment(
        val phone: String,
        val secondsLeft: Long
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_loginFragment_to_sendCodeFragment
        
        /**
         * A new Bundle is built on each call, with the values stored under the names "phone" and
         * "secondsLeft".
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("phone", this.phone)
                result.putLong("secondsLeft", this.secondsLeft)
                return result
            }
    }
}
