package com.belnolin.buyerapp.feature.product.view.event

/**
 * Handled in AspectRefurbishedSelectionBottomSheetFragment.
 */
class AspectHowToClickEvent
