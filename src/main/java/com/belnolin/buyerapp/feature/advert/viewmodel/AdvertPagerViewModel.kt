/*
 * Backs a pager of product adverts of one type (new, refurbished, used or any), keeping `items` as
 * the adapter's row list next to the loaded `productAdvertList`. `items` has one ADVERT row per
 * loaded advert, plus a trailing LOADING row while fewer adverts are held than the count for the
 * type. Paging runs in order: `shouldLoadMore` asks for a page, `fetchProduct` fetches it and
 * stores the result, then `onAdvertsLoaded` appends it and updates the rows.
 */
package com.belnolin.buyerapp.feature.advert.viewmodel

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.advert.model.AdvertQualityInfo
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.category.model.CategoryEnum
import com.belnolin.buyerapp.feature.product.model.ProductAdvert
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTrackingData
import com.belnolin.buyerapp.repository.model.AdvertPagerRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.repository.webservice.model.product.StatesInfo
import com.belnolin.buyerapp.util.PartnerSellerHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class AdvertPagerViewModel(
    val productAdvertList: ArrayList<ProductAdvert>,
    val product: PMProduct?,
    private val advertType: String,
    private val productId: Long?,
    private val repository: AdvertPagerRepository = AdvertPagerRepository(),
) : BaseViewModel() {

    companion object

    /**
     * Passed with each seller login to `PartnerSellerHelper` when new adverts are wrapped in
     * `onAdvertsLoaded`.
     */
    var sellers: List<String>? = null

    /**
     * Set only by a successful `fetchProduct`, so calling `onAdvertsLoaded` before one has
     * succeeded reads an uninitialized property.
     */
    private lateinit var lastProductResult: PMProduct

    /**
     * Makes `shouldLoadMore` return false while a fetch is running, so a second page is not
     * requested at the same time.
     */
    private var isLoading = false

    enum class AdvertItemType {
        ADVERT,
        LOADING
    }

    val items = arrayListOf<AdvertItemType>().apply {
        repeat(productAdvertList.size) { add(AdvertItemType.ADVERT) }
    }

    init {
        addLoadingItemIfNeeded()
    }

    /**
     * A selected quality count wins over the total; with selectedQuality null and total 12 this
     * gives 12.
     */
    private val refurbishedCount
        get() = product?.advertsCountInfo?.refurbished?.selectedQuality ?: product?.advertsCountInfo?.refurbished?.total

    private val usedCount
        get() = product?.advertsCountInfo?.used?.selectedQuality ?: product?.advertsCountInfo?.used?.total

    /**
     * Called from `init` and at the end of `onAdvertsLoaded`, after LOADING has been removed, so
     * at most one LOADING row exists and it is always last.
     */
    private fun addLoadingItemIfNeeded() {
        if (productAdvertList.size < totalCountForType) {
            items.add(AdvertItemType.LOADING)
        }
    }

    private val totalCountForType: Int
        get() {
            // Any other type uses the overall total, and a missing count gives 0, which means no
            // LOADING row and no more paging.
            return when (advertType) {
                "NEW" -> product?.advertsCountInfo?.new
                "REFURBISHED" -> refurbishedCount
                "USED" -> usedCount
                else -> product?.advertsCountInfo?.total
            } ?: 0
        }

    fun buildTrackingData(advertQualityInfo: AdvertQualityInfo): ProductDetailsTrackingData {
        return ProductDetailsTrackingData(
            product?.id.toString(),
            product?.categories,
            advertQualityInfo.productState,
            advertQualityInfo.quality,
            product?.canonicalUrlWithoutDomain
        )
    }

    fun getRefurbishedStatesInfo(): StatesInfo? {
        return product?.refurbishedInfo?.statesInfo
    }

    fun isBookProduct(): Boolean {
        return product?.categories?.any {
            it == CategoryEnum.BOOK.categoryName
        } ?: false
    }

    /**
     * A null id never matches, even when this view model's own id is null.
     */
    fun isSameProduct(productId: Long?): Boolean {
        return productId != null && this.productId == productId
    }

    /**
     * LOADING is removed before the new ADVERT rows are added, so it cannot end up between
     * adverts.
     */
    fun onAdvertsLoaded() {
        items.remove(AdvertItemType.LOADING)
        val adverts = lastProductResult.adverts
        adverts?.let {
            productAdvertList.addAll(it.map { advert -> ProductAdvert(advert, PartnerSellerHelper.getPartnerSellerName(sellers, advert.seller.login)) })
        }
        adverts?.size?.let {
            items.addAll(ArrayList<AdvertItemType>(it).apply { repeat(it) { item -> add(AdvertItemType.ADVERT) } })
        }
        addLoadingItemIfNeeded()
    }

    /**
     * Triggers within 10 rows of the end: with 20 adverts, position 9 gives 19 >= 19, so it loads
     * if the type count is above 20.
     */
    fun shouldLoadMore(position: Int): Boolean {
        return !isLoading
                && (position + 10 >= productAdvertList.size - 1)
                && productAdvertList.size < totalCountForType
    }

    /**
     * The current list size is sent as the offset, so the next page follows the adverts already
     * held; a missing product id is sent as 0.
     */
    fun fetchProduct(): Flow<PMWsCallStateEnum> = channelFlow<PMWsCallStateEnum> {
        isLoading = true

        val wsPmWrapper = repository.getProduct(
            product?.id ?: 0,
            advertType,
            productAdvertList.size
        )

        // The state is SUCCESS only when a body exists; any other result goes to `sendError` and
        // leaves the stored result unchanged.
        if (wsPmWrapper.state == PMWsCallStateEnum.SUCCESS && wsPmWrapper.body != null) {
            lastProductResult = wsPmWrapper.body
            channel.trySend(PMWsCallStateEnum.SUCCESS)
        } else {
            sendError(channel, wsPmWrapper)
        }
        isLoading = false
    }

    fun getStateCmsLink(quality: PMAdvertQualityEnum): String? {
        // Returns the link of the first state with a matching quality, or null if none matches.
        return product?.refurbishedInfo?.statesInfo?.states?.firstOrNull { it.quality == quality }?.cmsLink
    }
}
