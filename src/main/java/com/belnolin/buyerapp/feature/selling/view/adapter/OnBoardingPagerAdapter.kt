package com.belnolin.buyerapp.feature.selling.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.airbnb.lottie.LottieAnimationView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.model.LottieStateEnum
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingOnboardingViewModel

/**
 * Pages of the selling onboarding: one Lottie illustration, a title and a text per step. Each page
 * view is tagged with its position, which is how the fragment finds it; a step seen to its end
 * shows its last frame.
 */
class OnBoardingPagerAdapter(private val viewModel: SellingOnboardingViewModel) : PagerAdapter() {

    override fun getCount(): Int = viewModel.itemCount()

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = viewModel.items()[position]
        val page = LayoutInflater.from(container.context).inflate(R.layout.item_selling_onboarding_page, container, false)
        page.findViewById<LottieAnimationView>(R.id.lottieAnimationView).apply {
            setAnimation(item.lottieFile)
            if (viewModel.states()[position] == LottieStateEnum.END) {
                progress = 1.0f
            }
        }
        page.findViewById<TextView>(R.id.title).setText(item.titleRes)
        page.findViewById<TextView>(R.id.text).setText(item.textRes)
        page.tag = position
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
