package com.melvitro.oko24.utils

/**
 * Text holder for resource string display
 */
interface TextHolder {
    /**
     * This must be a string resource id, because IdResourceString passes it to getString.
     */
    val textId: Int
}
