package com.belnolin.buyerapp.feature.buysearch.view.event

import android.widget.ImageView
import com.belnolin.buyerapp.feature.buysearch.model.Product

/**
 * Posted on the Rx bus by CombinedSearchItemViewHolder, ProductViewHolder.
 * Handled in CategoryHomeFragment, SearchFragment.
 */
class ProductClickEvent(val imageView: ImageView, val product: Product, val position: Int)
