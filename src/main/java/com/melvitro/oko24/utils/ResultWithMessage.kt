package com.melvitro.oko24.utils

/**
 * Covariant in T, and a null message means there is nothing to show.
 */
open class ResultWithMessage<out T>(val value: T, val message: ResourceString?) {
    constructor(value: T) : this(value, null)
    constructor(value: T, textHolder: TextHolder) : this(value, IdResourceString(textHolder))
}
