package com.melvitro.oko24.utils

import android.content.Context

/**
 * textId must be a string resource id. The TextHolder constructor reads textId once, when it is
 * called.
 */
open class IdResourceString(val textId: Int) : ResourceString() {
    constructor(textHolder: TextHolder) : this(textHolder.textId)

    override fun format(context: Context): String = context.getString(textId)
}
