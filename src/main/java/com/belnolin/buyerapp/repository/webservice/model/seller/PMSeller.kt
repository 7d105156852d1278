package com.belnolin.buyerapp.repository.webservice.model.seller

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PMSeller
 */
@Parcelize
data class PMSeller(
    var id: Long? = null,
    var login: String? = null,
    var type: com.belnolin.buyerapp.repository.webservice.model.account.PMUserTypeEnum? = null,
    var averageScore: Double? = null,
    var saleCount: Int? = null,
    var isoCountryId: Long? = null,
    var isCrew: Boolean? = null,
    var partnerName: String? = null,
    var cashBack: com.belnolin.buyerapp.repository.webservice.model.product.Cashback? = null,
    var holidayStatus: HolidayStatus? = null,
    var imageUrl: String? = null,
    var description: String? = null
) : Parcelable
