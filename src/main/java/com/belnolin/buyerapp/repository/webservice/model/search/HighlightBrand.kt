package com.belnolin.buyerapp.repository.webservice.model.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: HighlightBrand
 */
@Parcelize
data class HighlightBrand(
    var name: String? = null,
    var logo: String? = null,
    var illustration: String? = null,
    var illustrationBackground: String? = null,
    var cashback: com.belnolin.buyerapp.repository.webservice.model.product.Cashback? = null
) : Parcelable
