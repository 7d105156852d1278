/*
 * Holds one purchase item's price, shipping, pickup, seller, order and advert quality details as
 * an immutable value, with every property nullable so callers must handle any field being absent.
 */
package com.belnolin.buyerapp.repository.webservice.model.purchase

import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum

/**
 * As a data class, equals, hashCode, toString and copy cover all listed properties. Dates such as
 * orderDate and expressDeliveryDate are plain Long values whose unit this class does not fix.
 */
data class PurchaseItem(
    val salePrice: Double?,
    val shippingAmount: Double?,
    val isPickupAllowed: Boolean?,
    val pickupDistance: Long?,
    val isAdvertInCircleRange: Boolean?,
    val sellerComment: String?,
    val rspCoefficient: Int?,
    val expressDeliveryDate: Long?,
    val isUnlimitedQuantity: Boolean?,
    val allowOnlyPickup: Boolean?,
    val isEligibleClickAndCollect: Boolean?,
    val refurbished: Boolean?,
    val itemId: Long?,
    val headline: String?,
    val isItemShippingFollower: Boolean?,
    val isShippingAllowed: Boolean?,
    val itemState: String?,
    val orderDate: Long?,
    val sellerRemindDate: Long?,
    val canContactSeller: Boolean?,
    val isItemSeller: Boolean?,
    val isCbvApplicable: Boolean?,
    val isExtWarApplicable: Boolean?,
    val isNewSale: Boolean?,
    val isNego: Boolean?,
    val is3DSecureDemand: Boolean?,
    val productImageUrl: String?,
    val advertQualityCode: PMAdvertQualityEnum?
)
