package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SalesManagementItem
 */
@Parcelize
data class SalesManagementItem(
    var itemId: Long? = null,
    var productId: Long? = null,
    var headline: String? = null,
    var stateType: StateTypeEnum? = null,
    var stateTitle: String? = null,
    var stateDate: Long? = null,
    var isNewSale: Boolean? = null,
    var salePrice: Double? = null,
    var originalPrice: Double? = null,
    var productImageUrl: String? = null,
    var advertQualityCode: PMAdvertQualityEnum? = null,
    var refurbished: Boolean? = null,
    var hasNoSellerFee: Boolean? = null,
    var isCancelled: Boolean? = null,
    var sellerComment: String? = null
) : Parcelable
