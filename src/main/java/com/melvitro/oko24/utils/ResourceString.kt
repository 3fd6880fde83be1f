package com.melvitro.oko24.utils

import android.content.Context

/**
 * Sealed, so subclasses must live in this package and module. Text is resolved only once a Context
 * is given.
 */
sealed class ResourceString {
    abstract fun format(context: Context): String
}
