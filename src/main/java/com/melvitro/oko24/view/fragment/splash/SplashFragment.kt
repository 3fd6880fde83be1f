/*
 * A fragment with no view logic of its own that hides the toolbar as soon as it is created.
 */
package com.melvitro.oko24.view.fragment.splash

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melvitro.oko24.utils.setToolbarIsVisible

class SplashFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarIsVisible(false)
        
    }
}
