package com.belnolin.buyerapp.feature.product.view.event

import com.belnolin.buyerapp.feature.advert.model.AdvertQualityInfo

/**
 * Posted on the Rx bus by AdvertDetailsFragment, AdvertUtils, BuyboxViewHolder.
 * Handled in AdvertPagerFragment.
 */
class HelpClickEvent(val advertQualityInfo: AdvertQualityInfo?)
