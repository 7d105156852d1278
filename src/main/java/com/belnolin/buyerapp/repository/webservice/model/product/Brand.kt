package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Brand
 */
@Parcelize
data class Brand(
    var title: String? = null,
    var name: String? = null,
    var logo: String? = null,
    var cashback: Cashback? = null,
    var clubrpay: com.belnolin.buyerapp.repository.webservice.model.partner.ClubRPayConfiguration? = null
) : Parcelable
