package com.belnolin.buyerapp.feature.advert.view.event

import com.belnolin.buyerapp.feature.advert.model.AdvertDetailsInfo

/**
 * Posted on the Rx bus by AdvertPagerFragment.
 * Handled in AdvertDetailsFragment.
 */
class RefreshFragmentEvent(val advertDetailsInfo: AdvertDetailsInfo, val position: Int)
