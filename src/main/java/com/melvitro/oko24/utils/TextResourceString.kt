package com.melvitro.oko24.utils

import android.content.Context

/**
 * The context is unused: the text is shown as given, with no lookup or formatting.
 */
open class TextResourceString(val text: String) : ResourceString() {
    override fun format(context: Context): String = text
}
