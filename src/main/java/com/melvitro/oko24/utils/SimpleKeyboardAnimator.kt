package com.melvitro.oko24.utils

import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import kotlin.LazyThreadSafetyMode

/**
 * Simple animator with own resize math
 *
 * Feel free to put your animation
 * for example ChangeBounds transition or translate etc
 */
class SimpleKeyboardAnimator(window: Window) : BaseKeyboardAnimator(window) {

    /**
     * This is the parent of the content frame, so the transition covers the content resizing
     * around the keyboard. NONE is enough because insets are dispatched on the UI thread.
     */
    private val sceneRoot: ViewGroup? by lazy(LazyThreadSafetyMode.NONE) {
        window.decorView.findViewById<View>(android.R.id.content)?.parent as? ViewGroup
    }

    override val insetsListener get() = object : View.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {

            // Resize effect
            sceneRoot?.let {
                // The transition starts before the insets are applied, so ChangeBounds records the
                // old bounds and animates to the resized layout.
                TransitionManager.beginDelayedTransition(it, ChangeBounds())
            }

            // Returning the default handling keeps the normal inset resize that the transition
            // animates.
            return v.onApplyWindowInsets(insets)
        }
    }
}
