/*
 * Remembers a list scroll position as an int in SharedPreferences, taken from the first visible
 * item of a RecyclerView whose layout manager is a LinearLayoutManager.
 */
package com.melvitro.oko24.view.fragment.cameras_list

import android.content.SharedPreferences
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ListScrollPosSavedState(pref: SharedPreferences) : SavedState<Int>(pref) {
  override fun save(state: Int) {
    prefs.edit().putInt(KEY_PREF_LIST_SCROLL_POS_STATE, state).apply()
  }

  fun save(listView: RecyclerView) {
    // Any other layout manager leaves the stored value unchanged.
    val layoutManager = listView.layoutManager as? LinearLayoutManager
    if (layoutManager != null) {
      val position = layoutManager.findFirstVisibleItemPosition()
      save(position)
    }
  }

  override fun get(): Int {
    // A missing key, or one stored with another type (getInt then throws), gives -1, the same
    // value RecyclerView uses for no position.
    return try {
      prefs.getInt(KEY_PREF_LIST_SCROLL_POS_STATE, -1)
    } catch (e: Exception) {
      -1
    }
  }

  companion object {
    const val KEY_PREF_LIST_SCROLL_POS_STATE = "KEY_PREF_LIST_SCROLL_POS_STATE"
  }
}
