package com.belnolin.buyerapp.feature.product.model

import com.belnolin.buyerapp.repository.webservice.model.product.BadgeRefurbished

/**
 * An advert of a product's marketplace list. isProSeller tells that the user is a professional
 * seller, who sees the seller of each advert; isSellerPro that the advert's seller is one.
 * A discount shows the club reimbursement, a merchant campaign the club boost.
 */
class AdvertData(
    val productAdvert: ProductAdvert,
    isProSeller: Boolean,
    isSellerPro: Boolean,
    val isNewOnly: Boolean,
    val isPreOrder: Boolean,
    hasDiscount: Boolean,
    isMerchant: Boolean,
    val isRefurbishedView: Boolean,
    advertBadgeRefurbished: BadgeRefurbished?,
    val disableClick: Boolean,
    val isFromMoreOffersDetails: Boolean = false,
    val isWarrantyInfoPresent: Boolean = false
) {
    val displaySellerInfo: Boolean = isProSeller
    val isSellerPro: Boolean = isSellerPro
    val showClubReimbursement: Boolean = hasDiscount
    val showClubBoost: Boolean = isMerchant
    val badgeRefurbished: BadgeRefurbished? = advertBadgeRefurbished
}
