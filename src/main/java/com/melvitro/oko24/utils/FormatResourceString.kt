package com.melvitro.oko24.utils

import android.content.Context

/**
 * The values are spread as format arguments, so their count and types must match the placeholders
 * in id. For example, "%1$d items" with values 3 gives "3 items".
 */
open class FormatResourceString(val id: Int, vararg val values: Any) : ResourceString() {
    override fun format(context: Context): String {
        return context.getString(id, *values)
    }
}
