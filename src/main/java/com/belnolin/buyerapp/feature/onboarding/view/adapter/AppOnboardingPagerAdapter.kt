package com.belnolin.buyerapp.feature.onboarding.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.belnolin.buyerapp.databinding.AppOnBoardingPagerViewBinding
import com.belnolin.buyerapp.feature.onboarding.viewmodel.AppOnboardingViewModel

/**
 * Pages of the app onboarding: one Lottie animation and its title per item of the view model.
 * Each page view is tagged with its position, which is how the activity and the page listener find it.
 */
class AppOnboardingPagerAdapter(private val viewModel: AppOnboardingViewModel) : PagerAdapter() {

    override fun getCount(): Int = viewModel.itemCount()

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = viewModel.items()[position]
        val binding = AppOnBoardingPagerViewBinding.inflate(LayoutInflater.from(container.context), container, false)
        binding.animationView.setAnimation(item.lottieFile)
        binding.titleText.setText(item.titleRes)
        binding.root.tag = position
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
