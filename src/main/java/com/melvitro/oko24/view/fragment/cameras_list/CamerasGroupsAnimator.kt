/*
 * Routes every RecyclerView add and remove animation step (prepare, run, cleanup) to a delegate
 * animator chosen by getAnimatorFor. For every holder that delegate is the slide-down animator, so
 * all three steps for one holder reach the same delegate instance.
 */
package com.melvitro.oko24.view.fragment.cameras_list

import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.itemanimators.AlphaInAnimator
import com.mikepenz.itemanimators.DefaultAnimator
import com.mikepenz.itemanimators.SlideUpAlphaAnimator

class CamerasGroupsAnimator : DefaultAnimator<CamerasGroupsAnimator>() {

    private val slideDownAnimator = SlideDownAnimator()
    private val slideUpAnimator = SlideUpAlphaAnimator()
    private val fadeInAnimator = AlphaInAnimator()

    override fun addAnimationPrepare(holder: RecyclerView.ViewHolder) {
        getAnimatorFor(holder).addAnimationPrepare(holder)
    }

    override fun addAnimation(holder: RecyclerView.ViewHolder): ViewPropertyAnimatorCompat =
        getAnimatorFor(holder).addAnimation(holder)

    override fun addAnimationCleanup(holder: RecyclerView.ViewHolder) {
        getAnimatorFor(holder).addAnimationCleanup(holder)
    }

    override fun removeAnimation(holder: RecyclerView.ViewHolder): ViewPropertyAnimatorCompat =
        getAnimatorFor(holder).removeAnimation(holder)

    override fun removeAnimationCleanup(holder: RecyclerView.ViewHolder) {
        getAnimatorFor(holder).removeAnimationCleanup(holder)
    }

    /**
     * Ignores the holder and always returns the slide-down instance, so the prepare, animation and
     * cleanup calls for a holder stay paired on one delegate.
     */
    private fun getAnimatorFor(holder: RecyclerView.ViewHolder): DefaultAnimator<*> {
        return slideDownAnimator
    }
}
