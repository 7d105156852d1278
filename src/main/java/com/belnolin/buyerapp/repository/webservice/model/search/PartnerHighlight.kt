package com.belnolin.buyerapp.repository.webservice.model.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PartnerHighlight
 */
@Parcelize
data class PartnerHighlight(
    var brand: HighlightBrand = HighlightBrand(),
    var access: HighlightAccess = HighlightAccess()
) : Parcelable
