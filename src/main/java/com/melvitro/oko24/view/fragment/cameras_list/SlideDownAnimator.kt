/*
 * Drives RecyclerView add and remove animations through DefaultAnimator's prepare, animate and
 * cleanup hooks, all sharing three constants. Rows start or end 30 px above their slot
 * (translationY is in pixels), fade over 100 ms, and sit at a Z of -100 while moving.
 */
package com.melvitro.oko24.view.fragment.cameras_list

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.itemanimators.DefaultAnimator

/**
 * This will handle the Animation of views which are added or removed in RecyclerView
 * Added views slide down and fade in, removed views fade out while sliding up
 */
class SlideDownAnimator : DefaultAnimator<SlideDownAnimator>() {
    override fun addAnimationPrepare(holder: RecyclerView.ViewHolder) {
      // The negative Z draws the moving row beneath its siblings, so neighbours cover it while it
      // slides.
      ViewCompat.setTranslationZ(holder.itemView, ELEVATION)
      ViewCompat.setTranslationY(holder.itemView, Y_OFFSET)
      ViewCompat.setAlpha(holder.itemView, 0f)
    }

    override fun addAnimation(holder: RecyclerView.ViewHolder): ViewPropertyAnimatorCompat =
        ViewCompat.animate(holder.itemView)
            .translationY(0f)
            .alpha(1f)
            .setDuration(ANIMATION_DURATION)

    override fun addAnimationCleanup(holder: RecyclerView.ViewHolder) {
        // Views are recycled, so each property the animation touched is reset here; otherwise a
        // reused holder could keep a lowered Z or partial alpha.
        ViewCompat.setTranslationZ(holder.itemView, 0f)
        ViewCompat.setTranslationY(holder.itemView, 0f)
        ViewCompat.setAlpha(holder.itemView, 1f)
    }

    override fun removeAnimation(holder: RecyclerView.ViewHolder): ViewPropertyAnimatorCompat {
      // Z is set at once rather than animated, so the leaving row is already beneath its
      // neighbours when it starts moving.
      ViewCompat.setTranslationZ(holder.itemView, ELEVATION)
      return ViewCompat.animate(holder.itemView)
        .setDuration(ANIMATION_DURATION)
        .alpha(0f)
        .translationY(Y_OFFSET)
    }

    override fun removeAnimationCleanup(holder: RecyclerView.ViewHolder) {
      ViewCompat.setTranslationZ(holder.itemView, 0f)
      ViewCompat.setTranslationY(holder.itemView, 0f)
      ViewCompat.setAlpha(holder.itemView, 1f)
    }

    companion object {
      const val ANIMATION_DURATION = 100L
      const val Y_OFFSET = -30f
      const val ELEVATION = -100f
    }
}
