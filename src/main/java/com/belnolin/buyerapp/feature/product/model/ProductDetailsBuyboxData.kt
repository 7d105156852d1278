package com.belnolin.buyerapp.feature.product.model

import com.belnolin.buyerapp.repository.webservice.model.advert.Advert
import com.belnolin.buyerapp.repository.webservice.model.advert.MonthlyPayment
import com.belnolin.buyerapp.repository.webservice.model.product.Brand
import com.belnolin.buyerapp.repository.webservice.model.product.WarrantyInfo

/**
 * The buybox of a product page: the advert put forward and what the page shows around it.
 */
class ProductDetailsBuyboxData(
    val buybox: Advert?,
    val brand: Brand? = null,
    val sellerAvatarUrl: String? = null,
    val firstMonthlyPayment: MonthlyPayment? = null,
    val canPayMonthly: Boolean = false,
    val displayQualityInfo: Boolean = false,
    val warrantyInfo: WarrantyInfo? = null,
    val isPreOrder: Boolean = false,
    val releaseDate: Long? = null,
    val ebookUrl: String? = null,
    val showClubReimbursement: Boolean = false,
    val showClubBoost: Boolean = false,
    val isRefurbishedDescriptionDisabled: Boolean = false,
    val displayContactSeller: Boolean = false,
    val isContactSellerEnabled: Boolean = false,
    val displaySellerInfo: Boolean = false
)
