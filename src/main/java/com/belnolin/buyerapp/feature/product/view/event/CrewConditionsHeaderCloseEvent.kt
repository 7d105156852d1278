package com.belnolin.buyerapp.feature.product.view.event

/**
 * Posted on the Rx bus by CrewConditionsHeaderViewHolder, EbookConditionsHeaderViewHolder.
 * Handled in CrewConditionsBottomSheetFragment, EbookConditionsBottomSheetFragment.
 */
class CrewConditionsHeaderCloseEvent
