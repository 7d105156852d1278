package com.belnolin.buyerapp.feature.sales.salesdetails.model

/**
 * The buyer and shipping card of the sale details.
 */
data class SalesDetailsSellerInfoData(
    val dealerName: String? = null,
    /** The label of the shipping type. */
    val shippingType: String? = null,
    val pendingState: Boolean = false,
    /** Shipped through a relay (drop point). */
    val mondialRelay: Boolean = false,
    /** Handed over in person: the card only offers to contact the buyer. */
    val pickupShipping: Boolean = false,
    /** Prepaid shipping: the carrier's logo and the shipping sheet are shown. */
    val prepaidShipping: Boolean = false,
    val shippingLogoUrl: String? = null,
    val addressName: String? = null,
    val address: String? = null,
    var phoneNumber: String? = null,
    val isPhoneVisible: Boolean = false,
    val isProfessional: Boolean = false,
    val hasInfoBlock: Boolean = false
) {
    /** The parcel has a tracking status, so the shipping sheet is no longer offered. */
    var hasTracking: Boolean = false
    var phoneLoading: Boolean = false
    var isFooterButtonLoading: Boolean = false
}
