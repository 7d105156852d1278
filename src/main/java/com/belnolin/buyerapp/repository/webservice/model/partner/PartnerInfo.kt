package com.belnolin.buyerapp.repository.webservice.model.partner

import android.os.Parcelable
import com.belnolin.buyerapp.repository.webservice.model.product.Cashback
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PartnerInfo
 */
@Parcelize
data class PartnerInfo(
    var id: Int? = null,
    var title: String? = null,
    var domain: String? = null,
    var cashback: Cashback? = null,
    var clubrpay: ClubRPayConfiguration? = null,
    var conditions: String? = null,
    var activeOn: List<ClubRPayActiveOnEnum>? = null
) : Parcelable
