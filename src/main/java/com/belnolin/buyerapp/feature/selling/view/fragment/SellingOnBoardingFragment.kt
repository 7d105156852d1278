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

    private val viewModel = SellingOnboardingViewModel()
    /**
     * Must stay below viewModel: getViewModel() runs during construction, and it would return null
     * if viewModel were declared after this line.
     */
    private val pagerAdapter = OnBoardingPagerAdapter(getViewModel())
    private var finished = false
    private var pager: ViewPager? = null

    override fun getViewModel(): SellingOnboardingViewModel {
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return bindView(
            FragmentSellingHomeOnBoardingBinding.inflate(layoutInflater),
            this.javaClass.name
        )
    }

    /**
     * The adapter is a field that outlives the view, so it is detached here before super tears the
     * view down.
     */
    override fun onDestroyView() {
        requireBinding { clearAdapter() }
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        updateScreenState(false)
    }

    override fun onStop() {
        super.onStop()
        updateScreenState(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
        setupPager()
        // The first page is tracked here with index 0; later pages are tracked from onPageChanged.
        trackPageView(0)

    }

    private fun setupPager() {
        requireBinding { bindPager() }
    }

    private fun FragmentSellingHomeOnBoardingBinding.bindPager() {
        setPager(viewPager)
        viewPager.apply {
            adapter = pagerAdapter
            addOnPageChangeListener(this@SellingOnBoardingFragment)
            // Keeps every page alive so onNextPageClick can find any page by tag. With 4 pages the
            // limit is 3. ViewPager raises values below 1 to 1.
            offscreenPageLimit = getViewModel().itemCount() - 1
        }
        tabLayout.setupWithViewPager(viewPager, true)
    }

    private fun setupClickListeners() {
        requireBinding { bindClickListeners() }
    }

    private fun FragmentSellingHomeOnBoardingBinding.bindClickListeners() {
        titleText.setOnClickListener { onPrimaryActionClick(it) }
        skipText.setOnClickListener { onSecondaryActionClick(it) }
        subtitleText.setOnClickListener { onNextPageClick(it) }
        nextIcon.setOnClickListener { onRestartClick(it) }
    }

    private fun FragmentSellingHomeOnBoardingBinding.updateButtonsVisibility(position: Int) {
        // Must run before the visibility changes so they animate. INVISIBLE keeps each view's
        // space, so the layout does not shift.
        TransitionManager.beginDelayedTransition(pageContainer)
        // The last page shows skipText and nextIcon. Every other page shows titleText and
        // subtitleText.
        if (position == getViewModel().itemCount() - 1) {
            skipText.visibility = View.VISIBLE
            nextIcon.visibility = View.VISIBLE
            titleText.visibility = View.INVISIBLE
            subtitleText.visibility = View.INVISIBLE
        } else {
            skipText.visibility = View.INVISIBLE
            nextIcon.visibility = View.INVISIBLE
            titleText.visibility = View.VISIBLE
            subtitleText.visibility = View.VISIBLE
        }
    }

    private fun onPrimaryActionClick(view: View) {
        navigationManager.startSelling(activity)
    }

    private fun onSecondaryActionClick(view: View) {
        navigationManager.startSelling(activity)
    }

    private fun FragmentSellingHomeOnBoardingBinding.onNextPageClick(view: View) {
        // Each page view is looked up by a tag equal to its position.
        val currentFragment = viewPager.findViewWithTag<View>(viewPager.currentItem)
        val illustration = currentFragment.findViewById<LottieAnimationView>(R.id.illustration)
        illustration.progress = 1.0f
        // The illustration jumps to its last frame, and END is recorded so the page keeps that
        // frame when shown again.
        getViewModel().states().put(viewPager.currentItem, LottieStateEnum.END)
        // ViewPager clamps the index to the last page.
        viewPager.currentItem = viewPager.currentItem + 1
    }

    private fun FragmentSellingHomeOnBoardingBinding.onRestartClick(view: View) {
        // States are reset before returning to page 0 so each page replays from idle.
        getViewModel().resetToIdle()
        viewPager.currentItem = 0
    }

    private fun FragmentSellingHomeOnBoardingBinding.clearAdapter() {
        viewPager.adapter = null
    }

    private fun trackPageView(position: Int) {
        context?.let {
            val bundle = GTMHelper.getScreenBundle().apply {
                putString("screen", "onboarding-mise-en-vente")
                putInt("index", position)
            }
            GTMHelper.logEvent(it, "affichage", bundle)
        }
    }

    override fun isForward(): Boolean {
        return finished
    }

    override fun getViewPager(): ViewPager? {
        return pager
    }

    override fun onPageChanged(position: Int) {
        requireBinding { updateButtonsVisibility(position) }
        trackPageView(position)
    }

    fun setPager(pager: ViewPager?) {
        this.pager = pager
    }

}
