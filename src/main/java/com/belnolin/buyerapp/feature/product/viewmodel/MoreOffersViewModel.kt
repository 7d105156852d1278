package com.belnolin.buyerapp.feature.product.viewmodel

import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertTypeEnum
import com.belnolin.buyerapp.feature.product.model.AdvertData
import com.belnolin.buyerapp.feature.product.model.MoreOffersFiltersData
import com.belnolin.buyerapp.feature.product.model.ProductAdvert
import com.belnolin.buyerapp.repository.model.MoreOffersRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.repository.webservice.model.account.PMUserTypeEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The other offers of a seller ([defaultSellerLogin]) for a product, filtered by state. The sheet
 * shows a header (headline and image), the state filters, then the seller's adverts of the state
 * chosen.
 */
class MoreOffersViewModel(
    private val productHeadline: String,
    private val imageUrl: String?,
    private val defaultSellerLogin: String,
    private val productId: Long,
    private val sponsoredAdvertId: Long?,
    private var advertType: PMAdvertTypeEnum?,
    private val partnerSellers: List<*>?,
    private val repository: MoreOffersRepository = MoreOffersRepository()
) {

    private var errorMessage: String? = null
    private var product: PMProduct? = null
    private var adverts: List<ProductAdvert> = emptyList()
    private var loading = false
    private var lastPage = false

    fun getProduct(): PMProduct? = product

    fun getAdvertType(): PMAdvertTypeEnum? = advertType

    fun getSponsoredAdvertId(): Long? = sponsoredAdvertId

    fun getErrorMessage(): String? = errorMessage

    fun isLoading(): Boolean = loading

    fun isLastPage(): Boolean = lastPage

    /** The seller's adverts shown now. */
    fun getItems(): List<ProductAdvert> = adverts

    /** The row of the advert with that id among the adverts (not the sheet's rows), or -1. */
    fun indexOf(advertId: Long?): Int = adverts.indexOfFirst { it.advert.advertId == advertId }

    /** Header, filters, then one row per advert. */
    fun getDisplayItems(): List<Any> {
        val items = mutableListOf<Any>(Pair<CharSequence?, String?>(productHeadline, imageUrl))
        product?.moreSellersAdverts?.takeIf { it.isNotEmpty() }?.let {
            items.add(MoreOffersFiltersData(it, true, advertType))
        }
        val isPro = false
        adverts.forEach { productAdvert ->
            val advert = productAdvert.advert
            items.add(
                AdvertData(
                    productAdvert = productAdvert,
                    isProSeller = isPro,
                    isSellerPro = advert.seller.type == PMUserTypeEnum.PRO,
                    isNewOnly = advertType == PMAdvertTypeEnum.NEW,
                    isPreOrder = product?.isPreOrder == true,
                    hasDiscount = (advert.rspCampaignDiscount ?: 0.0) > 0.0,
                    isMerchant = false,
                    isRefurbishedView = advertType == PMAdvertTypeEnum.REFURBISHED,
                    advertBadgeRefurbished = product?.refurbishedInfo?.badgeRefurbished,
                    disableClick = false,
                    isFromMoreOffersDetails = true
                )
            )
        }
        return items
    }

    /** Chooses another state; the adverts shown so far go. Returns the rows that changed. */
    fun selectAdvertType(type: PMAdvertTypeEnum): IntRange {
        val oldCount = getDisplayItems().size
        advertType = type
        adverts = emptyList()
        lastPage = false
        return IntRange(0, oldCount)
    }

    /** Clears the state chosen; returns the rows that changed. */
    fun refreshRange(): IntRange {
        val oldCount = getDisplayItems().size
        advertType = null
        adverts = emptyList()
        lastPage = false
        return IntRange(0, oldCount)
    }

    fun reset() {
        product = null
        adverts = emptyList()
        lastPage = false
        errorMessage = null
    }

    /**
     * Fetches the product's offers of [type] (all of them without one) and keeps those of the
     * seller; emits the call's state, NO_DATA when the seller has none.
     */
    fun loadProductStates(type: PMAdvertTypeEnum?): Flow<PMWsCallStateEnum> = flow {
        loading = true
        val response = repository.getProduct(productId, type?.type ?: "ALL", 0, defaultSellerLogin, "")
        loading = false
        val state = response?.state ?: PMWsCallStateEnum.ERROR
        if (state == PMWsCallStateEnum.SUCCESS) {
            val result = response?.body
            product = result
            adverts = result?.adverts.orEmpty()
                .filter { defaultSellerLogin.isEmpty() || it.seller.login == defaultSellerLogin }
                .map { ProductAdvert(it, partnerSellers?.filterIsInstance<String>()?.firstOrNull { name -> name == it.seller.login }) }
            lastPage = true
            emit(if (adverts.isEmpty()) PMWsCallStateEnum.NO_DATA else PMWsCallStateEnum.SUCCESS)
        } else {
            errorMessage = (response?.errorBody as? String)
            emit(state)
        }
    }
}
