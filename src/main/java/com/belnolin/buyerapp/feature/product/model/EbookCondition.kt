package com.belnolin.buyerapp.feature.product.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A line of the ebook conditions: an icon and its text.
 */
class EbookCondition(@DrawableRes val imageResId: Int, @StringRes val textResId: Int)
