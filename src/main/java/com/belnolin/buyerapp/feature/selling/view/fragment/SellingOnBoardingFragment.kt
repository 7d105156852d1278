/*
 * Runs the selling onboarding as a pager of pages with dot indicators, and closes itself when the
 * user taps the primary action or the last page's title message. The view model is passed to the
 * pager adapter, and the fragment records per-page animation states in it. onViewCreated wires the
 * clicks, binds the pager and logs page 0. Each later page change swaps the visible buttons and is
 * logged again.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.common.interfaces.ViewBindingInterface
import com.belnolin.buyerapp.common.listener.OnboardingPageChangeListener
import com.belnolin.buyerapp.common.model.LottieStateEnum
import com.belnolin.buyerapp.databinding.FragmentSellingHomeOnBoardingBinding
import com.belnolin.buyerapp.feature.selling.model.SellingOnBoardingData
import com.belnolin.buyerapp.feature.selling.view.adapter.OnBoardingPagerAdapter
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingOnboardingViewModel
import com.belnolin.buyerapp.tracking.GTMHelper

class SellingOnBoardingFragment : PMFragment<FragmentSellingHomeOnBoardingBinding>(),
    OnboardingPageChangeListener<SellingOnBoardingData> {

    companion object {
        fun newInstance(): SellingOnBoardingFragment {
            return SellingOnBoardingFragment()
        }
    }

    override val viewModel = SellingOnboardingViewModel()
    /**
     * Must stay below viewModel: viewModel runs during construction, and it would return null
     * if viewModel were declared after this line.
     */
    private val pagerAdapter = OnBoardingPagerAdapter(viewModel)
    private var finished = false
    private var pager: ViewPager? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return initBinding(
            FragmentSellingHomeOnBoardingBinding.inflate(layoutInflater),
            this.javaClass.name
        )
    }

    override fun onDestroyView() {
        // The adapter field outlives each view while the pager does not, so it is detached here
        // before super.onDestroyView and attached to the new pager in the next bindPager.
        requireBinding { clearAdapter() }
        super.onDestroyView()
    }

    /**
     * Paired with onStop, so the bottom bar is hidden only while this fragment is started.
     */
    override fun onStart() {
        super.onStart()
        showBottomBar(false)
    }

    override fun onStop() {
        super.onStop()
        showBottomBar(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
        setupPager()
        // ViewPager does not report its initial page as a change, so page 0 is logged here and
        // every later page is logged in onPageChanged.
        trackPageView(0)

    }

    private fun setupPager() {
        requireBinding { bindPager() }
    }

    private fun FragmentSellingHomeOnBoardingBinding.bindPager() {
        setPager(vpSellingOnboarding)
        vpSellingOnboarding.apply {
            adapter = pagerAdapter
            addOnPageChangeListener(this@SellingOnBoardingFragment)
            // Keeps every page alive off screen, so each page view survives swiping. With 4 items
            // the limit is 3, and with 1 item ViewPager raises 0 to its minimum of 1.
            offscreenPageLimit = viewModel.itemCount() - 1
        }
        vpSellingOnboardingTabdots.setupWithViewPager(vpSellingOnboarding, true)
    }

    private fun setupClickListeners() {
        requireBinding { bindClickListeners() }
    }

    private fun FragmentSellingHomeOnBoardingBinding.bindClickListeners() {
        vpSellingOnboardingTabdotsCta.setOnClickListener { onPrimaryActionClick(it) }
        onboardingSellingTitleMessage.setOnClickListener { onSecondaryActionClick(it) }
        vpSellingOnboardingTabdotsChevron.setOnClickListener { onNextPageClick(it) }
        sellingOnboardingSubtitleMessage.setOnClickListener { onRestartClick(it) }
    }

    /**
     * On the last page (position 2 with 3 items), the two message views replace the action button
     * and the chevron. INVISIBLE keeps each view's space, so the swap does not shift the layout.
     * Page 0's initial state comes from the inflated layout, not from here.
     */
    private fun FragmentSellingHomeOnBoardingBinding.updateButtonsVisibility(position: Int) {
        TransitionManager.beginDelayedTransition(sellingOnboardingLayout)
        if (position == viewModel.itemCount() - 1) {
            onboardingSellingTitleMessage.visibility = View.VISIBLE
            sellingOnboardingSubtitleMessage.visibility = View.VISIBLE
            vpSellingOnboardingTabdotsCta.visibility = View.INVISIBLE
            vpSellingOnboardingTabdotsChevron.visibility = View.INVISIBLE
        } else {
            onboardingSellingTitleMessage.visibility = View.INVISIBLE
            sellingOnboardingSubtitleMessage.visibility = View.INVISIBLE
            vpSellingOnboardingTabdotsCta.visibility = View.VISIBLE
            vpSellingOnboardingTabdotsChevron.visibility = View.VISIBLE
        }
    }

    private fun onPrimaryActionClick(view: View) {
        navigationManager.popFragment()
    }

    private fun onSecondaryActionClick(view: View) {
        navigationManager.popFragment()
    }

    private fun FragmentSellingHomeOnBoardingBinding.onNextPageClick(view: View) {
        // The current page view is found by a tag equal to its position, which the adapter must
        // set.
        val currentFragment = vpSellingOnboarding.findViewWithTag<View>(vpSellingOnboarding.currentItem)
        val illustration = currentFragment.findViewById<LottieAnimationView>(R.id.lottieAnimationView)
        // Shows the current animation's last frame and records END for that position before
        // advancing. The chevron is hidden on the last page, so the step stays within the item
        // count.
        illustration.progress = 1.0f
        viewModel.states().put(vpSellingOnboarding.currentItem, LottieStateEnum.END)
        vpSellingOnboarding.currentItem = vpSellingOnboarding.currentItem + 1
    }

    private fun FragmentSellingHomeOnBoardingBinding.onRestartClick(view: View) {
        viewModel.resetToIdle()
        vpSellingOnboarding.currentItem = 0
    }

    private fun FragmentSellingHomeOnBoardingBinding.clearAdapter() {
        vpSellingOnboarding.adapter = null
    }

    private fun trackPageView(position: Int) {
        // Nothing is logged while the fragment is detached from a context, and the index is the
        // zero-based page position.
        context?.let {
            val bundle = GTMHelper.getScreenBundle().apply {
                putString("screen", "onboarding-mise-en-vente")
                putInt("index", position)
            }
            GTMHelper.logEvent(it, "affichage", bundle)
        }
    }

    override val isForward: Boolean
        get() = finished

    override val viewPager: ViewPager?
        get() = pager

    override fun onPageChanged(position: Int) {
        requireBinding { updateButtonsVisibility(position) }
        trackPageView(position)
    }

    fun setPager(pager: ViewPager?) {
        this.pager = pager
    }

}
