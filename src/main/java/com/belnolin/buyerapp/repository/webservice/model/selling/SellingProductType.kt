package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingQualityData
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingProductType
 */
@Parcelize
data class SellingProductType(
    var sellerType: String? = null,
    var label: String? = null,
    var prdTypeCode: Int? = null,
    var noSellerFee: Boolean? = null,
    var user: SellingUserInfo? = null,
    var powerSupply: PowerSupply? = null,
    var quality: List<SellingQualityData>? = null
) : Parcelable
