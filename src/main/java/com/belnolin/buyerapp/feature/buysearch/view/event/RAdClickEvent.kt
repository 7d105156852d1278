package com.belnolin.buyerapp.feature.buysearch.view.event

import android.widget.ImageView
import com.belnolin.buyerapp.repository.webservice.model.product.RAd

/**
 * Posted on the Rx bus by RAdHeadlineProductViewHolder, RAdViewHolder.
 */
class RAdClickEvent(val imageView: ImageView, val rAd: RAd, val position: Int, val isHeadline: Boolean = false)
