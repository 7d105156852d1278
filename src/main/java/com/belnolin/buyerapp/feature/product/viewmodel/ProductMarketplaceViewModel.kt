/*
 * Holds the rows of a product's marketplace list: one COUNT row, then ADVERT rows added five at a
 * time, then a PAGINATION row while adverts remain unloaded. updateProduct rebuilds the list from
 * the product's embedded adverts, keeping fetched but unshown adverts in a pending queue.
 * loadMoreAdverts refills that queue from the repository only once it is empty, and
 * filterPaginationItems then moves the next batch into the list. The list is read by index through
 * getItem, getViewTypeOrdinal and getItemCount.
 */
package com.belnolin.buyerapp.feature.product.viewmodel

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.product.model.AdvertCountData
import com.belnolin.buyerapp.feature.product.model.AdvertData
import com.belnolin.buyerapp.feature.product.model.ProductAdvert
import com.belnolin.buyerapp.repository.model.ProductMarketplaceRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.account.PMUserTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.advert.Advert
import com.belnolin.buyerapp.repository.webservice.model.advert.RspCampaignTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.repository.webservice.model.seller.PMSeller
import com.belnolin.buyerapp.util.PartnerSellerHelper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class ProductMarketplaceViewModel(
    private val isPro: Boolean,
    private val repository: ProductMarketplaceRepository = ProductMarketplaceRepository()
) : BaseViewModel() {

    /**
     * Attributes
     */

    private var product: PMProduct? = null
    private var page: Int? = null
    private var searchToken: String? = null
    private var isRefurbishedView: Boolean = false
    private var sellers: List<PMSeller>? = null
    private var isNewOnly: Boolean = false
    /**
     * Each pair holds a row type and its data; the COUNT row always comes first, so row indexes
     * are one higher than advert positions.
     */
    private var viewItems: MutableList<Pair<ProductMarketplaceEnum, Any?>> = mutableListOf()
    /**
     * Pending adverts that are fetched but not yet turned into rows; addAdvertItems removes each
     * batch it shows.
     */
    private var adverts: MutableList<Advert> = mutableListOf()
    /**
     * Picks which count isAllAdvertsLoaded compares against; any value other than USED,
     * REFURBISHED or NEW uses the total.
     */
    private var advertType: String = "ALL"


    /**
     * getters and setters
     */

    private val refurbishedCount: Int?
        get() = product?.advertsCountInfo?.refurbished?.run { selectedQuality ?: total }

    /**
     * Prefers selectedQuality and falls back to total, like refurbishedCount.
     */
    private val usedCount: Int?
        get() = product?.advertsCountInfo?.used?.run { selectedQuality ?: total }


    /**
     * public methods
     */

    fun getAdvertProducts(): List<ProductAdvert> {
        // The cast holds because addAdvertItems is the only place that adds ADVERT rows, and it
        // always adds AdvertData.
        return viewItems
            .filter { item -> item.first == ProductMarketplaceEnum.ADVERT }
            .map { item -> (item.second as AdvertData).productAdvert }
    }

    fun getPage(): Int? {
        return page
    }

    fun getPreloadRange(): IntRange {
        // at most five adverts are added per batch
        val range = if (adverts.size <= 5) {
            // The end is the pending count capped at five: 3 pending gives 3, 7 pending gives 5.
            adverts.size
        } else {
            5
        }
        // The start is the number of advert rows already shown plus two.
        return IntRange(countAdvertItems() + 2, range)
    }

    fun getItemCount(): Int {
        return viewItems.size
    }

    fun getItem(index: Int): Any? {
        // Throws for an index outside the list.
        return viewItems[index].second
    }

    fun indexOfViewType(viewType: ProductMarketplaceEnum): Int {
        // Returns -1 when no row has that type.
        return viewItems.indexOfFirst { item -> item.first == viewType }
    }

    fun getViewTypeOrdinal(index: Int): Int {
        return viewItems[index].first.ordinal
    }

    private fun countAdvertItems(): Int {
        return viewItems.count { it.first == ProductMarketplaceEnum.ADVERT }
    }

    fun getProduct(): PMProduct? {
        return product
    }

    fun updateProduct(
        product: PMProduct?,
        advertType: String,
        sellers: List<PMSeller>?,
        isNewOnly: Boolean,
        isRefurbishedView: Boolean,
        page: Int?,
        searchToken: String?
    ) {
        setProduct(product)
        // Advert type, page and search token must be set before reloadAdverts, because the count
        // row and the advert rows read them.
        setAdvertType(advertType)
        this.sellers = sellers
        this.isNewOnly = isNewOnly
        // Both lists are cleared so the rebuild starts from an empty list.
        viewItems.clear()
        adverts.clear()
        this.isRefurbishedView = isRefurbishedView
        setPage(page)
        this.searchToken = searchToken
        reloadAdverts(product?.adverts)
    }

    private fun reloadAdverts(adverts: List<Advert>?) {
        addCountItem()
        replaceAdverts(adverts)
        addAdvertItems()
        addPaginationItem()
    }

    private fun replaceAdverts(adverts: List<Advert>?) {
        this.adverts.clear()
        adverts?.let {
            this.adverts.addAll(it)
        }
    }

    /**
     * Load the next adverts
     */
    fun loadMoreAdverts(): Flow<PMWsCallStateEnum> = channelFlow {
        val productId = getProduct()?.id
        if (productId == null) {
            channel.trySend(PMWsCallStateEnum.CANCEL)
        } else if (adverts.any()) {
            channel.trySend(PMWsCallStateEnum.SUCCESS)
        } else {
            val result = repository.getProduct(
                productId = productId,
                loadProductDetails = false,
                advertType = getAdvertType(),
                advertPagingIndex = countAdvertItems(),
                loadRakuponDetails = true,
                advertQuality = getPage(),
                referrer = searchToken
            )
            val (productApi, callState) = Pair(result.body, result.state)
            if (callState == PMWsCallStateEnum.SUCCESS && productApi != null) {
                // The fetched adverts become the new pending queue and are not yet rows;
                // filterPaginationItems appends them.
                replaceAdverts(productApi.adverts)
                channel.trySend(PMWsCallStateEnum.SUCCESS)
            } else {
                sendError(channel, result)
            }
        }
    }

    fun setAdvertType(advertType: String) {
        this.advertType = advertType
    }

    fun setPage(page: Int?) {
        this.page = page
    }

    fun setProduct(product: PMProduct?) {
        this.product = product
    }

    private fun isPaginationItem(it: Pair<ProductMarketplaceEnum, Any?>) =
        it.first == ProductMarketplaceEnum.PAGINATION

    /**
     * Removes pagination items and appends the next pending adverts
     *
     * @return true if the view items changed
     */
    fun filterPaginationItems(): Boolean {
        val oldValue = viewItems.toList()
        // The pagination row is removed first, so any new batch goes before it and it is added
        // back last.
        viewItems.removeAll(::isPaginationItem)
        if (adverts.any()) {
            addAdvertItems()
            addPaginationItem()
        }
        // Compares the list before and after, so this is false when there was no pagination row
        // and nothing was pending.
        return oldValue != viewItems
    }

    private fun addPaginationItem() {
        if (!isAllAdvertsLoaded()) {
            viewItems.add(Pair(ProductMarketplaceEnum.PAGINATION, null))
        }
    }

    private fun addCountItem() {
        val data = AdvertCountData(
            advertType = getAdvertType(),
            new = product?.advertsCountInfo?.new ?: 0,
            used = usedCount ?: 0,
            refurbished = refurbishedCount ?: 0,
            page = getPage(),
            searchToken = searchToken
        )
        viewItems.add(Pair(ProductMarketplaceEnum.COUNT, data))
    }

    fun isAllAdvertsLoaded(): Boolean {
        // Without a product the subject is null and falls to the total comparison. Missing count
        // info gives null, which never equals a count, so the method returns false.
        return when (getProduct()?.let { getAdvertType() }) {
            "USED" -> usedCount == countAdvertItems()
            "REFURBISHED" -> refurbishedCount == countAdvertItems()
            "NEW" -> product?.advertsCountInfo?.new == countAdvertItems()
            else -> product?.advertsCountInfo?.total == countAdvertItems()
        }
    }

    /**
     * Add advert items to viewItem list
     */
    private fun addAdvertItems() {
        // Takes at most five adverts; fewer if fewer are pending.
        val elements = adverts.take(5)
        elements.forEach { advert ->
            val advertProduct = ProductAdvert(
                advert,
                sellers = PartnerSellerHelper.getPartnerSellerName(sellers, advert.seller.login)
            )

            val advertData = AdvertData(
                productAdvert = advertProduct,
                isProSeller = isPro,
                isSellerPro = advert.seller.type == PMUserTypeEnum.PRO,
                isNewOnly = isNewOnly,
                isPreOrder = product?.isPreOrder == true,
                hasDiscount = !(isNewOnly && advert.type == "NEW")
                        && ((advert.rspCampaignDiscount ?: 0.0) > 0.0),
                isMerchant = advert.rspCampaignType == RspCampaignTypeEnum.MERCHANT,
                isRefurbishedView = isRefurbishedView,
                advertBadgeRefurbished = product?.refurbishedInfo?.badgeRefurbished,
                disableClick = searchToken == null,
                false
            )
            viewItems.add(Pair(ProductMarketplaceEnum.ADVERT, advertData))
        }
        // Removes every pending advert equal to one just shown, including duplicates.
        adverts.removeAll(elements)
    }

    fun indexOfAdvert(advert: Advert): Int {
        // The index counts advert products only, so it is one less than the row index; it is -1 if
        // the advert is absent.
        return getAdvertProducts().indexOfFirst { it.advert == advert }
    }

    fun getAdvertType(): String {
        return advertType
    }

    /**
     * Adverts without an id are skipped.
     */
    fun getAdvertIds() = getAdvertProducts().mapNotNull { it.advert.advertId?.toString() }
}
