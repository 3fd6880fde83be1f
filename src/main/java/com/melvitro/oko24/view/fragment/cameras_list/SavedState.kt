/*
 * Shared contract: save one value of type T into prefs and read it back with get.
 */
package com.melvitro.oko24.view.fragment.cameras_list

import android.content.SharedPreferences

abstract class SavedState<T>(val prefs: SharedPreferences) {
  abstract fun save(state: T)
  abstract fun get(): T?
}
