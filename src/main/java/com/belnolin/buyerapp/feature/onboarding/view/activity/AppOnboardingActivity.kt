/*
 * Runs the app-wide onboarding carousel: a ViewPager filled by an adapter that shares this
 * activity's view model, with tab dots and skip and next buttons. Next pauses the visible page's
 * Lottie animation, records that in the view model's states and moves on. On the last page, next
 * ends onboarding the same way skip and back do. Ending marks the view model complete, opens
 * RootActivity with the incoming extras and finishes this activity. Each page change refreshes the
 * next button's label and logs a numbered analytics screen view.
 */
package com.belnolin.buyerapp.feature.onboarding.view.activity

import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import androidx.activity.addCallback
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.listener.OnboardingPageChangeListener
import com.belnolin.buyerapp.common.model.LottieStateEnum
import com.belnolin.buyerapp.databinding.ActivityAppOnBoardingBinding
import com.belnolin.buyerapp.extension.keepPaddingOnInsets
import com.belnolin.buyerapp.extension.startActivityWithTransition
import com.belnolin.buyerapp.feature.onboarding.model.AppOnboardingData
import com.belnolin.buyerapp.feature.onboarding.view.adapter.AppOnboardingPagerAdapter
import com.belnolin.buyerapp.feature.onboarding.viewmodel.AppOnboardingViewModel
import com.belnolin.buyerapp.tracking.GTMHelper

class AppOnboardingActivity : PMActivity<ActivityAppOnBoardingBinding>(),
    OnboardingPageChangeListener<AppOnboardingData> {

    /**
     * Handed to the adapter below, so the pages and the button logic read the same item count and
     * animation states.
     */
    override val viewModel = AppOnboardingViewModel()
    private val pagerAdapter: AppOnboardingPagerAdapter = AppOnboardingPagerAdapter(viewModel)
    override var viewPager: ViewPager? = null
    override val isForward: Boolean = true


    /**
     * complete() runs before the root screen starts, and finish() takes this activity off the back
     * stack so back from the root does not return here.
     */
    private fun finishOnboarding() {
        viewModel.complete()
        startActivityWithTransition(
            // the launch extras (a push's landing url) handed on by the splash, which the root opens
            Intent(this, RootActivity::class.java).apply { intent.extras?.let { putExtras(it) } },
            android.R.anim.fade_in,
            android.R.anim.fade_out,
        )
        finish()
    }

    private fun setupViewPager() {
        requireBinding {
            viewPager = pager
            pager.adapter = pagerAdapter
            pager.addOnPageChangeListener(this@AppOnboardingActivity)
            // One less than the page count keeps every page attached (four pages give a limit of
            // three), so the page views looked up by tag in onNextClicked stay in the hierarchy.
            pager.offscreenPageLimit = viewModel.itemCount() - 1
            tabLayout.setupWithViewPager(pager, true)
            // Logged directly because no page change fires for the initial page; step numbers
            // count from 1.
            logPageView(1)
        }
    }

    private fun setupButtons() {
        requireBinding {
            skipButton.setOnClickListener { finishOnboarding() }
            nextButton.setOnClickListener { onNextClicked(this) }
            requireBinding { applyRootInsets(this) }
        }
    }

    private fun onNextClicked(binding: ActivityAppOnBoardingBinding) {
        // With three pages, positions 0 and 1 advance and position 2 finishes. The tag lookup
        // expects each page view to be tagged with its position.
        if (binding.pager.currentItem < viewModel.itemCount() - 1) {
            // Pause the animation of the current page before moving to the next one
            binding.pager.findViewWithTag<View>(binding.pager.currentItem)
                .findViewById<LottieAnimationView>(R.id.animation_view)
                .pauseAnimation()

            // Remember that the animation of the current page is paused
            viewModel.states()[binding.pager.currentItem] = LottieStateEnum.PAUSE
            binding.pager.currentItem = binding.pager.currentItem + 1
        } else {
            finishOnboarding()
        }
    }

    private fun applyRootInsets(binding: ActivityAppOnBoardingBinding) {
        binding.root.keepPaddingOnInsets(paddingTop = true, paddingBottom = true)
    }

    private fun logPageView(step: Int) {
        val bundle = GTMHelper.getScreenBundle().apply {
            putString("screen", "global-onboarding-step")
            putString("pageNumber", "step-$step")
        }
        GTMHelper.logEvent(this, "affichage", bundle)
    }

    override fun onPageChanged(position: Int) {
        requireBinding {
            TransitionManager.beginDelayedTransition(container)
            // The start label needs both the last position and isFinalStep; with three pages,
            // position 2 still shows the next label if isFinalStep returns false.
            nextButton.setText(
                if (position == viewModel.itemCount() - 1
                    && viewModel.isFinalStep(this@AppOnboardingActivity)
                ) R.string.tr_onboarding_start_button
                else R.string.tr_mm_onboarding_next_button_label
            )
        }
        // Positions are zero-based, so position 0 is logged as step-1.
        logPageView(position + 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initBinding(
            ActivityAppOnBoardingBinding.inflate(layoutInflater),
            AppOnboardingActivity::class.java.name
        )

        setContentView(binding?.root)

        setupButtons()
        setupViewPager()

        // Back does not page backwards; it ends onboarding just like skip.
        onBackPressedDispatcher.addCallback { finishOnboarding() }
    }

    override fun onDestroy() {
        requireBinding {
            // Removed before super.onDestroy so the pager stops calling back into this activity.
            pager.removeOnPageChangeListener(this@AppOnboardingActivity)
        }
        super.onDestroy()
    }
}
