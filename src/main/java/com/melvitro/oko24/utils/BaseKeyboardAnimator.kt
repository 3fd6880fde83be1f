/*
 * Base for reacting to keyboard insets. Construction switches the window to resize mode, and
 * subclasses supply the listener that start attaches to the decor view and stop removes.
 */
package com.melvitro.oko24.utils

import android.view.View
import android.view.Window
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

abstract class BaseKeyboardAnimator
    (private val window: Window) {

    protected abstract val insetsListener: View.OnApplyWindowInsetsListener

    init {
        window.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
    }

    fun start() {
        window.decorView.setOnApplyWindowInsetsListener(insetsListener)
    }

    fun stop() {
        window.decorView.setOnApplyWindowInsetsListener(null)
    }
}
