package com.belnolin.buyerapp.feature.selling.view.event

import android.content.Intent

/**
 * Posted on the Rx bus by SellingPriceViewHolder, SellingViewHolder.
 * Handled in SellingFragment.
 */
class SellingFieldClickEvent(val intent: Intent, val fieldKey: String?, val requestCode: Int)
