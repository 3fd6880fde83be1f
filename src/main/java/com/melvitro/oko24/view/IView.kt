/*
 * Lifecycle-aware view contract that also supplies a layout resource id.
 */
package com.melvitro.oko24.view

import androidx.lifecycle.LifecycleOwner

interface IView: LifecycleOwner {
    fun getLayout(): Int
}
