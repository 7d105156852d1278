package com.belnolin.buyerapp.feature.product.view.event

import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum

/**
 * Posted on the Rx bus by AspectStateViewHolder, AspectUsedStateViewHolder.
 * Handled in AspectRefurbishedSelectionBottomSheetFragment, AspectUsedSelectionBottomSheetFragment.
 */
class ProductAspectClickEvent(val quality: PMAdvertQualityEnum)
