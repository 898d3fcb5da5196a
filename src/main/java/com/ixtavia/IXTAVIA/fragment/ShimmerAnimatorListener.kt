package com.ixtavia.IXTAVIA.fragment

import android.animation.Animator

/**
 * The shimmer's listener; the animation needs no answer to its events.
 */
class ShimmerAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
