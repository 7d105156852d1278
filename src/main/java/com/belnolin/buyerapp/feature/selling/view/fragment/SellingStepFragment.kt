package com.belnolin.buyerapp.feature.selling.view.fragment

import android.os.Build
import android.os.Bundle
import android.transition.Slide
import android.transition.Transition
import android.view.Gravity
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.feature.selling.view.listener.TransitionListener

/**
 * Base of the deposit wizard's steps, shown one after the other in CompleteSellingActivity. A step
 * slides in from the end and out to the start unless another transition is set, and reports its
 * transitions to the listeners it got in its arguments (ENTER_TRANSITION_LISTENER,
 * EXIT_TRANSITION_LISTENER), so the host knows while a step is moving.
 */
abstract class SellingStepFragment<T : ViewBinding> : PMFragment<T>() {

    val enterTransitionListener: TransitionListener?
        get() = readListener("ENTER_TRANSITION_LISTENER")

    val exitTransitionListener: TransitionListener?
        get() = readListener("EXIT_TRANSITION_LISTENER")

    private fun readListener(key: String): TransitionListener? = arguments?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            it.getParcelable(key, TransitionListener::class.java)
        } else {
            @Suppress("DEPRECATION")
            it.getParcelable(key) as? TransitionListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transition set before the step was pushed (openStepFragment) is kept.
        if (enterTransition == null) {
            setStepEnterTransition(Slide(Gravity.END))
        }
        if (exitTransition == null) {
            setStepExitTransition(Slide(Gravity.START))
        }
    }

    fun setStepEnterTransition(transition: Transition) {
        enterTransitionListener?.let { transition.addListener(it) }
        enterTransition = transition
        returnTransition = transition
    }

    fun setStepExitTransition(transition: Transition) {
        exitTransitionListener?.let { transition.addListener(it) }
        exitTransition = transition
        reenterTransition = transition
    }

    /**
     * True while this step slides in or out.
     */
    fun isTransitioning(): Boolean =
        enterTransitionListener?.isTransitioning() == true || exitTransitionListener?.isTransitioning() == true

    /**
     * Called when the user leaves this step by going back; a step saves what was typed here.
     */
    open fun onStepExit() {
        hideKeyboard()
    }

    override fun handleBackNavigation() {
        onStepExit()
        super.handleBackNavigation()
    }
}
