package com.belnolin.buyerapp.feature.advert.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.belnolin.buyerapp.feature.advert.model.AdvertDetailsInfo
import com.belnolin.buyerapp.feature.advert.view.fragment.AdvertDetailsFragment
import com.belnolin.buyerapp.feature.advert.viewmodel.AdvertPagerViewModel

/**
 * One offer page per item of [viewModel]: the advert's details, or a loading page while the next
 * adverts are fetched. Pages are rebuilt when the items change (a loading page becomes an advert).
 */
class AdvertPagerAdapter(
    private val viewModel: AdvertPagerViewModel,
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = viewModel.items.size

    override fun getItem(position: Int): Fragment {
        val isLoading = viewModel.items[position] == AdvertPagerViewModel.AdvertItemType.LOADING
        val productAdvert = viewModel.productAdvertList.getOrNull(position)
        return AdvertDetailsFragment.newInstance(
            AdvertDetailsInfo(
                product = viewModel.product,
                isBookCategory = viewModel.isBookProduct(),
                advert = productAdvert?.advert,
                sellerAvatar = null,
                isLoadSellerAvatar = true
            ),
            isLoading,
            position
        )
    }

    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
