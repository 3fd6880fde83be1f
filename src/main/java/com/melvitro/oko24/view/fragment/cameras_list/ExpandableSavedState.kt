/*
 * Stores the expanded entries from a Bundle as a SharedPreferences string set and rebuilds such a
 * Bundle in get.
 */
package com.melvitro.oko24.view.fragment.cameras_list

import android.content.SharedPreferences
import android.os.Bundle

class ExpandableSavedState(pref: SharedPreferences) : SavedState<Bundle>(pref) {
  override fun save(state: Bundle) {
    // Order and duplicates are lost in the set. When the Bundle has no list, null is written,
    // which SharedPreferences treats as removing the key.
    val set: HashSet<String>? = state
      .getStringArrayList(KEY_BUNDLE_SAVED_STATE)
      ?.toHashSet()
    prefs.edit().putStringSet(KEY_PREF_EXPANDABLE_SAVED_STATE, set).apply()
  }

  override fun get(): Bundle? {
    // A missing key yields a Bundle with an empty list, not null.
    val set = prefs.getStringSet(KEY_PREF_EXPANDABLE_SAVED_STATE, emptySet())
    if (set != null) {
      val bundle = Bundle()
      bundle.putStringArrayList(KEY_BUNDLE_SAVED_STATE, ArrayList(set))
      return bundle
    }
    return null
  }

  companion object {
    const val KEY_PREF_EXPANDABLE_SAVED_STATE = "KEY_PREF_EXPANDABLE_SAVED_STATE"
    const val KEY_BUNDLE_SAVED_STATE = "bundle_expanded"
  }
}
