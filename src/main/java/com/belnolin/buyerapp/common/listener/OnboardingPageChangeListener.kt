/*
 * ViewPager listener for onboarding pages that each hold a Lottie animation. It keeps the
 * animations and the view model's per-position state list in step with the pager's scroll states.
 * Page views are found by a tag equal to their position, and a missing page or animation view is
 * skipped by the safe calls. Implementers provide the pager, the view model, the direction flag
 * and an onPageChanged hook, which runs after the other pages are reset on selection.
 */
package com.belnolin.buyerapp.common.listener

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.model.LottieStateEnum
import com.belnolin.buyerapp.common.viewmodel.AbstractOnboardingViewModel

interface OnboardingPageChangeListener<T> : ViewPager.OnPageChangeListener {
    val viewPager: ViewPager?
    val viewModel: AbstractOnboardingViewModel<T>
    val isForward: Boolean

    fun onPageChanged(position: Int)

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Do nothing.
    }

    override fun onPageScrollStateChanged(state: Int) {
        viewPager?.let { pager ->
            val position = pager.currentItem
            when {
                // When the pager settles, the current page's animation plays if its state is idle
                // or paused, and START is recorded for that position.
                state == ViewPager.SCROLL_STATE_SETTLING && viewModel.isIdleOrPaused(position) -> {
                    viewPager?.findViewWithTag<View>(position)
                        ?.findViewById<LottieAnimationView>(R.id.lottieAnimationView)
                        ?.playAnimation()
                    viewModel.states()[position] = LottieStateEnum.START
                }

                state == ViewPager.SCROLL_STATE_DRAGGING && viewModel.isStarted(position) -> {
                    viewPager?.findViewWithTag<View>(position)
                        ?.findViewById<LottieAnimationView>(R.id.lottieAnimationView)
                        ?.pauseAnimation()
                    viewModel.states()[position] = LottieStateEnum.PAUSE
                }

                // On the first or last page, reaching idle while the animation is paused restarts
                // it.
                state == ViewPager.SCROLL_STATE_IDLE &&
                        (position == 0 || position == viewModel.itemCount() - 1) &&
                        viewModel.states()[position] == LottieStateEnum.PAUSE -> {
                    viewPager?.findViewWithTag<View>(position)
                        ?.findViewById<LottieAnimationView>(R.id.lottieAnimationView)
                        ?.playAnimation()
                    viewModel.states()[position] = LottieStateEnum.START
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        // Each entry returned by pauseOthers has its animation rewound to the start when moving
        // forward, or set to its end when moving back.
        viewModel.pauseOthers(position, isForward).forEach { (key, _) ->
            viewPager?.findViewWithTag<View>(key)
                ?.findViewById<LottieAnimationView>(R.id.lottieAnimationView)
                ?.setProgress(
                    if (isForward) 0f
                    else 1f
                )
        }
        onPageChanged(position)
    }

}
