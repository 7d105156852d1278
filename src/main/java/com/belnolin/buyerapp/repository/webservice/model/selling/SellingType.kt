package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingType
 */
@Parcelize
data class SellingType(
    var item: SellingItem? = null,
    var attributes: List<SellingAttribute>? = null,
    var types: List<SellingProductType>? = null,
    var pickedType: SellingProductType? = null,
    var type: SellingProductType? = null,
    var user: SellingUserInfo? = null,
    var userInfo: SellingUserInfo? = null,
    var products: List<SellingProduct>? = null
) : Parcelable
