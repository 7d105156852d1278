package com.belnolin.buyerapp.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes

object AnimUtils {
    /** An animator of [property] of [view] through [values] in [duration] ms, with optional start and end actions; the caller starts it. */
    fun animate(view: View?, property: String, duration: Long, onStart: (() -> Unit)?, onEnd: (() -> Unit)?, vararg values: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(view, property, *values).apply {
            this.duration = duration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    onStart?.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.invoke()
                }
            })
        }

    /** Plays the view animation [animRes] on [view], then runs onEnd. */
    fun startAnimation(view: View, @AnimRes animRes: Int, onEnd: (() -> Unit)? = null) {
        val animation = AnimationUtils.loadAnimation(view.context, animRes)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                onEnd?.invoke()
            }
        })
        view.startAnimation(animation)
    }
}
