package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: RefurbishedInfo
 */
@Parcelize
data class RefurbishedInfo(
    var label: String? = null,
    var description: String? = null,
    var descriptions: List<Description>? = null,
    var statesInfo: StatesInfo? = null,
    var badgeRefurbished: BadgeRefurbished? = null,
    var warrantyInfo: WarrantyInfo? = null
) : Parcelable
