/*
 * Carries one advert's data (prices, quality, seller, shipping options, discounts, payment plans
 * and badges) as a mostly mutable data class that Android can parcel, so it can travel between
 * components in a Bundle or Intent. Most fields are nullable or default to false, zero or an empty
 * PMUser, so an Advert can be built from any subset of server data. The two query methods read
 * only availableShippingTypes and report whether a given shipping type id is offered.
 */
package com.belnolin.buyerapp.repository.webservice.model.advert

import android.os.Parcelable
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.sales.salesdetails.model.ShippingTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.product.CrewDetails
import kotlinx.parcelize.Parcelize

@Parcelize
data class Advert(
        var advertId: Long? = null,
        var productId: Long? = null,
        var complementProductId: Long? = null,
        //PRICE
        var salePrice: Double? = null,
        val referencePrice: Double? = null,

        //QUALITY
        var quality: PMAdvertQualityEnum? = null,
        val refurbished: Boolean = false,

        //TYPE
        var type: String? = null,

        //SELLER
        var seller: PMUser = PMUser(),
        var sellerComment: String? = null,

        //UTILITY
        var imagesUrls: List<String>? = null,
        val url: String? = null,
        val rakupon: Rakupon? = null,
        val buyboxType: String? = null,
        val isEligibleClickAndCollect: Boolean = false,
        val quantityAvailable: Int? = null,
        val isUnlimitedQuantity: Boolean = false,

        //RSP
        val rspMinimumAmount: Long? = null,
        val rspCampaignCoefficient: Long? = null,
        val rspCoefficient: Long? = null,
        var rspCampaignDiscount: Double? = null,
        val rspCampaignType: RspCampaignTypeEnum? = null,

        //SALES
        val saleCrossedPrice: Double? = null,
        val saleCrossedPriceIsOriginPrice: Boolean = false,
        val salePercentDiscount: Int? = null,
        val saleCampaign: SaleCampaign? = null,

        //SHIPPING
        var shippingAmount: Double? = null,
        var isPickupAllowed: Boolean = false,
        /**
         * Indicates whether the advert is deliverable or not.
         */
        var isShippingAllowed: Boolean = false,
        /**
         * Indicates whether the advert is only available for pickup.
         */
        val allowOnlyPickup: Boolean = false,
        val pickupZip: String? = null,
        val pickupCity: String? = null,
        val availableShippingTypes: List<ShippingType>? = null,
        val expressDeliveryDate: Long? = null,
        val isFreeShipping: Boolean = false,
        val shippingDelay: String? = null,

        //QUESTIONS
        val questionCount: Int = 0,

        //ATTRIBUTES
        var attributes: Attributes? = null,

        // MONTHLY PAYMENTS
        val monthlyPayments: List<MonthlyPayment>? = null,

        // FAST SHIPPING
        val badgeEventShipping: BadgeEventShipping? = null,

        val hasFastShipping: Boolean = false,
        val isEligibleRefurbishedWarranty: Boolean = false,

        val isDeliveredByRakuten: Boolean = false,

        //CREW
        val crewDetails: CrewDetails? = null,
        //BUYER PROTECTION
        val buyerProtection: BuyerProtection? = null,
        val isPowerSupplyAvailable: Boolean? = null
) : Parcelable {

    // Scans availableShippingTypes in order and returns true at the first entry whose id equals
    // the express constant, for example a list with ids 1 and 100 yields true on the second entry;
    // a null or empty list falls through to false.
    fun hasExpressDeliveryShippingType(): Boolean {
        availableShippingTypes?.let {
            for (shippingType in it) {
                if (shippingType.id == ADVERT_SHIPPING_ID_EXPRESS_DELIVERY) {
                    return true
                }
            }
        }
        return false
    }

    // Same scan against the pickup id from ShippingTypeEnum; it never consults isPickupAllowed or
    // allowOnlyPickup, so those flags and this result can disagree.
    fun hasPickupShippingType(): Boolean {
        availableShippingTypes?.let {
            for (shippingType in it) {
                if (shippingType.id == ShippingTypeEnum.SHIPPING_TYPE_PICKUP.id) {
                    return true
                }
            }
        }
        return false
    }

    companion object {
        /**
         * Private, so callers test for this shipping type through hasExpressDeliveryShippingType
         * rather than comparing ids themselves.
         */
        private const val ADVERT_SHIPPING_ID_EXPRESS_DELIVERY = 100L
    }
}
