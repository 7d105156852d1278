/*
 * Keeps a product page as an ordered list of rows that an adapter reads by position. Construction
 * fills placeholder rows. loadProduct fetches the product, hands it to marketplaceViewModel,
 * rebuilds every row and records the product in the history. selectAdvertType and selectQuality
 * rebuild the rows from the loaded product, while toggleMemo changes the title data in place.
 * These calls do nothing until a load has succeeded, and each rebuild can move rows, so positions
 * read earlier, such as those from indexOf, can go stale.
 */
package com.belnolin.buyerapp.feature.product.viewmodel

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.product.model.AdvertFilterData
import com.belnolin.buyerapp.feature.product.model.AspectData
import com.belnolin.buyerapp.feature.product.model.MoreOffersFiltersData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsBuyboxData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsGalleryData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsHistoryData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsSelectorData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsSellData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTitleData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTrackingData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTransitionData
import com.belnolin.buyerapp.feature.product.model.SectionEnum
import com.belnolin.buyerapp.repository.db.model.DBProductHistory
import com.belnolin.buyerapp.repository.model.ProductDetailsRepository
import com.belnolin.buyerapp.repository.model.ProductHistoryRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.advert.Advert
import com.belnolin.buyerapp.repository.webservice.model.advert.RspCampaignTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.cart.AddedItem
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import com.belnolin.buyerapp.repository.webservice.model.cart.CartResult
import com.belnolin.buyerapp.repository.webservice.model.input.AddToCartInput
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.repository.webservice.model.product.ProductCrossSellList
import com.belnolin.buyerapp.util.PartnerSellerHelper
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * A product page. Its rows are kept here as (kind, data) pairs: count, view type and data of each
 * position come from [getItemCount], [getItemTypeOrdinal] and [getItemData]. Until the product is
 * in, the page shows the opening transition's gallery and title, or a full-screen loader.
 */
class ProductDetailsViewModel(
    val productDetailsData: ProductDetailsData,
    private val transitionData: ProductDetailsTransitionData? = null,
    private val repository: ProductDetailsRepository = ProductDetailsRepository(),
    private val historyRepository: ProductHistoryRepository = ProductHistoryRepository(),
    private val historyViewModel: ProductHistoryViewModel = ProductHistoryViewModel(historyRepository)
) : BaseViewModel() {

    /**
     * List positions are adapter positions. Every rebuild clears the list first, so rows never
     * pile up. The data is null for rows that need none, such as the loader, divider and
     * description block.
     */
    private val items = mutableListOf<Pair<ProductDetailsEnum, Any?>>()

    /**
     * This stays null until loadProduct succeeds. Getters then fall back to productDetailsData or
     * return null.
     */
    var product: PMProduct? = null
        private set

    /** The offers of all sellers, shown in the MARKETPLACE row. */
    val marketplaceViewModel = ProductMarketplaceViewModel(isPro = false)

    /** The state the offers are filtered on ("ALL", "NEW", "USED", "REFURBISHED"). */
    var advertType: String = productDetailsData.fromOfferlistData ?: "ALL"
        /**
         * It changes only through selectAdvertType, which keeps it in step with what the
         * marketplace has loaded.
         */
        private set

    /**
     * The selected size and colour are read only when buildItems makes the SELECTOR row, so
     * setting them shows nothing until the next rebuild.
     */
    var selectedSize: String? = null
    var selectedColor: String? = null

    init {
        // The placeholder rows make sure the first adapter read has rows before any fetch.
        buildPlaceholderItems()
    }

    fun getItemCount(): Int = items.size

    /**
     * The enum ordinal serves as the view type, so reordering ProductDetailsEnum changes every
     * view type. A position outside the list throws.
     */
    fun getItemTypeOrdinal(position: Int): Int = items[position].first.ordinal

    fun getItemData(position: Int): Any? = items[position].second

    /**
     * Returns -1 when the row is absent, for example FILTER on a product with no offers.
     */
    fun indexOf(type: ProductDetailsEnum): Int = items.indexOfFirst { it.first == type }

    /**
     * A null or empty entry list gives false.
     */
    fun hasSpecifications(): Boolean = !product?.specifications?.sections?.entry.isNullOrEmpty()

    /**
     * The loaded product's id comes first, then the id the page was opened with.
     */
    fun getProductId(): Long? = product?.id ?: productDetailsData.productId

    fun getBuybox(): Advert? = product?.buybox

    fun getTrackingData(): ProductDetailsTrackingData = ProductDetailsTrackingData(
        productId = getProductId()?.toString(),
        productCategories = product?.categories,
        state = advertType,
        quality = product?.buybox?.quality,
        canonicalUrlWithoutDomain = product?.canonicalUrlWithoutDomain
    )

    /**
     * Fetches the product (with its offers of [advertType]) and rebuilds the page from it; the
     * product goes to the recently viewed list. Emits the call's state.
     */
    fun loadProduct(): Flow<PMWsCallStateEnum> = flow {
        // The search query is passed as the sku, or an empty string when there is none.
        val response = repository.getProduct(
            productId = productDetailsData.productId,
            withPrice = true,
            sku = productDetailsData.searchQuery ?: "",
            sellerId = productDetailsData.sellerLogin,
            brand = null,
            category = null
        )
        // Only a SUCCESS with a body changes anything. On any other state, the placeholder rows or
        // the previous product stay as they were.
        val state = resolveState(response)
        val result = response.body
        if (state == PMWsCallStateEnum.SUCCESS && result != null) {
            product = result
            // The marketplace is updated before the rows are built because the MARKETPLACE row
            // holds this same object.
            marketplaceViewModel.updateProduct(result, advertType, null, false, result.isRefurbished, null, null)
            buildItems(result)
            // The HISTORY row built just above already leaves out this product by id, so storing
            // it afterwards does not show it on its own page.
            storeInHistory(result)
        }
        // The state is emitted on failure too, so the collector always gets one value.
        emit(state)
    }

    /**
     * Filters the offers on another state: the marketplace fetches the offers of that state and
     * shows their first batch. Emits the call's state; nothing when it is the state shown.
     */
    fun selectAdvertType(type: String): Flow<PMWsCallStateEnum> = flow {
        // The property is copied to a local val so it stays non-null inside the flow.
        val product = product
        // Picking the state already shown, such as "ALL" again, or picking before a product is
        // loaded, completes the flow without emitting anything.
        if (type == advertType || product == null) return@flow
        advertType = type
        // The copy has no adverts, so the marketplace drops the previous state's offers and
        // refetches for the new state.
        marketplaceViewModel.updateProduct(product.copy(adverts = null), advertType, null, false, product.isRefurbished, null, null)
        // first() suspends until the marketplace emits its first state. If that flow completes
        // without emitting, it throws NoSuchElementException.
        val state = marketplaceViewModel.loadMoreAdverts().first()
        marketplaceViewModel.filterPaginationItems()
        // The rows are rebuilt so the FILTER row carries the new advertType.
        buildItems(product)
        emit(state)
    }

    /**
     * The user counts as connected only while a token is present.
     */
    fun isUserConnected(): Boolean = repository.userToken != null

    /** The page's title row */
    val title: ProductDetailsTitleData? get() = items.firstOrNull { it.first == ProductDetailsEnum.TITLE }?.second as? ProductDetailsTitleData

    /** Adds the product to the user's memos, or takes it off when it is one; the title keeps the new state */
    suspend fun toggleMemo(): PMWsCallStateEnum {
        // A page without a TITLE row, such as a loader-only placeholder, returns ERROR without any
        // call.
        val title = title ?: return PMWsCallStateEnum.ERROR
        val id = getProductId()?.toString() ?: return PMWsCallStateEnum.ERROR
        // A null isMemo counts as not a memo, so the call adds it.
        val memo = title.isMemo == true
        val state = if (memo) repository.removeMemos(id).state else repository.addMemos(id).state
        if (state == PMWsCallStateEnum.SUCCESS) {
            // Both the title and the product are updated, so a later buildItems, which reads
            // product.isMemo, keeps the new state. The title object is changed in place and no
            // rows are rebuilt.
            title.isMemo = !memo
            product?.isMemo = !memo
        }
        return state
    }

    /** The partner's site where a crew product is bought, for this user and product. */
    fun buildCrewAccessLink(): String = PartnerSellerHelper.buildAccessLink(
        product?.crewDetails?.access, repository.userId, getProductId(), repository.trackingId)

    /** Puts forward the cheapest refurbished offer of [quality], when the product has one. */
    fun selectQuality(quality: PMAdvertQualityEnum) {
        // Nothing happens before a product is loaded.
        val product = product ?: return
        // An offer matches on quality and on either the refurbished flag or the type
        // "REFURBISHED". A null sale price counts as 0.0 in the comparison. When no offer matches,
        // the buybox and rows stay unchanged.
        product.adverts.orEmpty().filter { it.quality == quality && (it.refurbished || it.type == "REFURBISHED") }
            .minByOrNull { it.salePrice ?: 0.0 }?.let { product.buybox = it; buildItems(product) }
    }

    /** Puts the buybox advert (or [advert]) in the cart. */
    fun addToCart(advert: Advert? = getBuybox()): Single<ResponseWrapper<CartResult>> {
        // With no advert, advertId stays null in the request.
        val input = AddToCartInput(repository.campaignPreferences, repository.userId).apply {
            advertId = advert?.advertId
            itmSourceCode = "PRODUCT_DETAILS"
        }
        // The cached cart is updated only on SUCCESS, and only once the caller subscribes to the
        // returned Single.
        return repository.addToCart(true, input).doOnSuccess { response ->
            if (response.state == PMWsCallStateEnum.SUCCESS) {
                repository.updateCart(response.body?.cart)
            }
        }
    }

    /** The products offered beside [addedItem] once it is in the cart (the warranty sheet's cross-sell), of the product's first category. */
    fun getCrossSell(addedItem: AddedItem): Single<ResponseWrapper<ProductCrossSellList>> = repository.getCrossSell(
        product?.categories?.firstOrNull().orEmpty(), addedItem.productId ?: getProductId() ?: 0L, Cart.instance.cartId ?: 0L)

    /**
     * With transition data, the opening screen's gallery and title sit above the loader. Without
     * it, the page is a single LOADER_FULL_SCREEN row.
     */
    private fun buildPlaceholderItems() {
        items.clear()
        if (transitionData != null) {
            items.add(ProductDetailsEnum.GALLERY to ProductDetailsGalleryData(transitionData.imageUrls, transitionData))
            // The placeholder title is marked as part of the shared element transition, while
            // buildItems marks the real one false.
            items.add(ProductDetailsEnum.TITLE to ProductDetailsTitleData(
                title = transitionData.headline,
                caption = transitionData.caption,
                topic = transitionData.topic,
                ratingCount = transitionData.nbReviews,
                rating = transitionData.reviewsAverageNote,
                isSharedElementTransition = true
            ))
            items.add(ProductDetailsEnum.LOADER_FULL_SCREEN to null)
        } else {
            items.add(ProductDetailsEnum.LOADER_FULL_SCREEN to null)
        }
    }

    /**
     * Rows come in a fixed order, and some appear only when the product has data for them. Gallery
     * and title come first, then selector, stock or aspect with buybox, more offers, filter with
     * marketplace, the fixed blocks, sell, economic operator and history.
     */
    private fun buildItems(product: PMProduct) {
        items.clear()
        items.add(ProductDetailsEnum.GALLERY to ProductDetailsGalleryData(
            imageUrls = product.imagesUrls,
            transitionData = transitionData,
            repairabilityImageUrl = product.repairability?.imageUrl,
            energyConsumption = product.energyConsumption,
            isTransitionOver = true
        ))
        items.add(ProductDetailsEnum.TITLE to ProductDetailsTitleData(
            title = product.headline ?: product.title,
            caption = product.usualCaption,
            topic = product.topic,
            ratingCount = product.globalRating?.numberOfRatings ?: product.nbReviews,
            rating = product.globalRating?.averageRating ?: product.reviewsAverageNote,
            isMemo = product.isMemo,
            hasAlert = product.hasAlert,
            isSharedElementTransition = false,
            isCrewProduct = product.crewDetails != null
        ))
        // Sizes are the map's keys, and colours are all its values flattened without repeats. For
        // example, {S: [red, blue], M: [red]} gives sizes [S, M] and colours [red, blue].
        val sizes = product.colorsBySizes?.keys?.toList().orEmpty()
        val colors = product.colorsBySizes?.values?.flatten()?.distinct().orEmpty()
        if (sizes.isNotEmpty() || colors.isNotEmpty()) {
            // The current choices are passed in, so the row keeps the user's selection across
            // rebuilds.
            items.add(ProductDetailsEnum.SELECTOR to ProductDetailsSelectorData(sizes, colors, selectedSize, selectedColor))
        }
        val buybox = product.buybox
        // Without a buybox, a NO_STOCK row takes the place of the aspect and buybox rows.
        if (buybox == null) {
            items.add(ProductDetailsEnum.NO_STOCK to null)
        } else {
            // The aspect row shows for refurbished products or a used buybox. A buybox without
            // quality passes a null ordinal.
            if (product.isRefurbished || buybox.type == "USED") {
                items.add(ProductDetailsEnum.ASPECT to AspectData(buybox.quality?.ordinal, product.isRefurbished))
            }
            // the seller is asked a question on the terms the offer page sets (AdvertDetailsViewModel.canAskSellerQuestions)
            val canContactSeller = buybox.seller.isGrantingForAdvertQuestions && product.ebookUrl == null &&
                buybox.seller.id.toString() != repository.userId && buybox.crewDetails == null && repository.reliability.isUserReliable()
            // canPayMonthly is true only when the first monthly payment has an amount.
            items.add(ProductDetailsEnum.BUYBOX to ProductDetailsBuyboxData(
                buybox = buybox,
                firstMonthlyPayment = buybox.monthlyPayments?.firstOrNull(),
                canPayMonthly = buybox.monthlyPayments?.firstOrNull()?.monthlyAmount != null,
                displayContactSeller = canContactSeller,
                isContactSellerEnabled = canContactSeller,
                warrantyInfo = product.refurbishedInfo?.warrantyInfo,
                isPreOrder = product.isPreOrder,
                releaseDate = product.releaseDate,
                brand = product.crewDetails?.brand,
                ebookUrl = product.ebookUrl,
                // the club row as the product's offers show it (ProductMarketplaceViewModel's AdvertData)
                showClubReimbursement = (buybox.rspCampaignDiscount ?: 0.0) > 0.0,
                showClubBoost = buybox.rspCampaignType == RspCampaignTypeEnum.MERCHANT,
                displaySellerInfo = true
            ))
        }
        // The row is added only for a non-empty list.
        product.moreSellersAdverts?.takeIf { it.isNotEmpty() }?.let {
            items.add(ProductDetailsEnum.MORE_OFFERS to MoreOffersFiltersData(it, false))
        }
        // advertsCount wins whenever it is non-null. For example, advertsCount null with three
        // adverts adds the rows, while advertsCount 0 with adverts present adds neither row.
        if ((product.advertsCount ?: product.adverts?.size ?: 0) > 0) {
            items.add(ProductDetailsEnum.FILTER to AdvertFilterData(
                advertType = advertType,
                hasNewAdverts = (product.advertsNewCount ?: 0) > 0,
                hasUsedAdverts = (product.advertsUsedCount ?: 0) > 0,
                hasRefurbishedAdverts = (product.advertsRefurbishedCount ?: 0) > 0
            ))
            // The row's data is the shared marketplaceViewModel object itself, not a snapshot of
            // it.
            items.add(ProductDetailsEnum.MARKETPLACE to marketplaceViewModel)
        }
        items.add(ProductDetailsEnum.DIVIDER to null)
        items.add(ProductDetailsEnum.DESCRIPTION_BLOCK to null)
        // The ratings row receives the whole product.
        items.add(ProductDetailsEnum.RATINGS to product)
        // The sell row needs a product id. Its price prefers usedBestPrice over bestPrice.
        product.id?.let { id ->
            items.add(ProductDetailsEnum.SELL to ProductDetailsSellData(id, product.usedBestPrice ?: product.bestPrice))
        }
        items.add(ProductDetailsEnum.ECONOMIC_OPERATOR to SectionEnum.ECONOMIC_OPERATOR)
        // The history is read again on each rebuild, without the current product.
        val history = historyViewModel.getHistory().filter { it.productId != product.id }
        if (history.isNotEmpty()) {
            items.add(ProductDetailsEnum.HISTORY to ProductDetailsHistoryData(history))
        }
    }

    private fun storeInHistory(product: PMProduct) {
        // A product without an id is not stored.
        val productId = product.id ?: return
        // Both the result and any error of the store are dropped.
        historyRepository.deleteThenStoreProduct(
            productId,
            DBProductHistory(
                id = productId,
                productId = productId,
                baseProductId = product.baseProductId,
                advertType = product.buybox?.type,
                productTitle = product.headline ?: product.title,
                newPrice = product.newBestPrice,
                usedPrice = product.usedBestPrice,
                imageUrl = product.imagesUrls.firstOrNull()
            )
        ).subscribe({}, {})
    }
}
