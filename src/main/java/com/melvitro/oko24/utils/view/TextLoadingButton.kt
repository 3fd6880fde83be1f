/*
 * Compound view that swaps an inflated button for a progress bar while loading. The constructor
 * reads the button's text and text color from styled attributes. setLoading and setButtonIsVisible
 * share savedButtonVisibility, so a visibility requested mid-load is applied once loading ends,
 * and clicks go to the inner button.
 */
package com.melvitro.oko24.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.melvitro.oko24.R

class TextLoadingButton(
    context: Context,
    attrs: AttributeSet
) : RelativeLayout(context, attrs) {

    /**
     * Visibility the button returns to when not loading; setButtonIsVisible updates it even while
     * the progress bar shows.
     */
    private var savedButtonVisibility: Int = View.VISIBLE

    init {
        inflate(context, R.layout.text_loading_button, this)
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TextLoadingButton)

        findViewById<Button>(R.id.actionButton).apply {
            text = attributes.getString(1)
            setTextColor(attributes.getColor(0, 0))
        }

        attributes.recycle()
    }

    fun setLoading(isLoading: Boolean) {
        findViewById<Button>(R.id.actionButton).visibility = if (isLoading) View.INVISIBLE else savedButtonVisibility
        findViewById<ProgressBar>(R.id.progressBar).visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
    }

    fun setButtonIsVisible(isVisible: Boolean) {
        savedButtonVisibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        if (findViewById<ProgressBar>(R.id.progressBar).visibility != View.VISIBLE) {
            findViewById<Button>(R.id.actionButton).visibility = savedButtonVisibility
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        findViewById<Button>(R.id.actionButton).setOnClickListener(listener)
    }
}
