/*
 * Tracks whether an Android transition is running: start and resume set the flag, and end, cancel
 * and pause clear it. isTransitioning reads it, and because the flag is a constructor property,
 * Parcelize writes it into the parcel.
 */
package com.belnolin.buyerapp.feature.selling.view.listener

import android.os.Parcelable
import android.transition.Transition
import kotlinx.parcelize.Parcelize

@Parcelize
class TransitionListener(
    private var transitioning: Boolean = false
) : Transition.TransitionListener, Parcelable {

    override fun onTransitionStart(transition: Transition?) {
        transitioning = true
    }

    override fun onTransitionEnd(transition: Transition?) {
        transitioning = false
    }

    override fun onTransitionCancel(transition: Transition?) {
        transitioning = false
    }

    override fun onTransitionPause(transition: Transition?) {
        transitioning = false
    }

    override fun onTransitionResume(transition: Transition?) {
        transitioning = true
    }

    fun isTransitioning() = transitioning
}
