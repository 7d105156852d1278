package com.belnolin.buyerapp.feature.sales.salesdetails.model

import androidx.annotation.DrawableRes
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum
import java.io.Serializable

/**
 * An item of a sale as the sale details list it: a product row, a carousel entry or an advert to
 * choose. The view models build it from a SalesManagementItem; the holders read it.
 */
data class SalesDetailsProductData(
    val itemId: Long? = null,
    val title: String? = null,
    val salePrice: Double? = null,
    val originalPrice: Double? = null,
    val quality: PMAdvertQualityEnum? = null,
    val isRefurbished: Boolean? = null,
    val imageUrl: String? = null,
    /** This item is sold without seller fees. */
    val hasSellerFee: Boolean? = null,
    /** Some item of the list is sold without seller fees, so each entry keeps the badge's space. */
    val hasNoSellerFee: Boolean = false,
    /** Kept in the sale (accepted, not refused, not cancelled). */
    val isChecked: Boolean = true,
    val stateType: StateTypeEnum? = null,
    val isFirst: Boolean = false,
    @DrawableRes val checkImageRes: Int? = null,
    var displayDivider: Boolean = false,
    /** Shows the information message of the item's state. */
    val isFeedbackVisible: Boolean = false,
    /** Clicks on the row open its action. */
    val nextNeedToReportClickable: Boolean = false,
    /** A goodwill gesture is under way: the row shows its status. */
    val markAsCompleted: Boolean = false,
    val isPending: Boolean = false
) : Serializable {
    /** Set once the item has been handed over to the buyer. */
    var isPickupDone: Boolean = false

    /** The carrier code of the item's pick-up, once fetched. */
    var pickupCode: String? = null
}
