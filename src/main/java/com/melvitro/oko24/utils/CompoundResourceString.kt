/*
 * Formats each wrapped ResourceString with the context and joins the results with the delimiter,
 * which defaults to ", ".
 */
package com.melvitro.oko24.utils

import android.content.Context

open class CompoundResourceString(
    val stringResources: Array<ResourceString>,
    val delimiter: String = ", "
) : ResourceString() {
    override fun format(context: Context): String {
        return stringResources.map { it.format(context) }.joinToString(delimiter)
    }
}
