/*
 * Builds and maintains the ordered list of home screen rows that a list adapter reads by position;
 * each row pairs a BlockTypeEnum with a payload whose class depends on that type.
 * fetchHomepageFlow runs first and parses the server's blocks into finished rows or loading
 * placeholders. The fetchAll flows then snapshot the placeholders, call the repository for each
 * one, and turn each placeholder into a filled row or a BLOCK_FAILED row that keeps what
 * reloadFailedBlock needs to retry. Banners, categories and native ads need a second step:
 * fillNextBanner, expandCategories and fillNativeAd turn the stored responses into rows. Every
 * lookup-then-replace on blocks runs inside synchronized(lock), so the index that was found still
 * points at the same row when it is written.
 */
package com.belnolin.buyerapp.feature.home.viewmodel

import com.google.android.gms.ads.nativead.NativeAd
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.home.model.CarouselBlock
import com.belnolin.buyerapp.feature.home.model.Category
import com.belnolin.buyerapp.feature.home.model.ClubRakutenBlock
import com.belnolin.buyerapp.feature.home.model.ClubRakutenItem
import com.belnolin.buyerapp.feature.home.model.DividerBlock
import com.belnolin.buyerapp.feature.home.model.FailedBlock
import com.belnolin.buyerapp.feature.home.model.ImageBlock
import com.belnolin.buyerapp.feature.home.model.LoadingBannerItem
import com.belnolin.buyerapp.feature.home.model.NativeAdsBlock
import com.belnolin.buyerapp.feature.home.model.ProductBlock
import com.belnolin.buyerapp.feature.home.model.ProductItem
import com.belnolin.buyerapp.feature.home.model.RAdsBlock
import com.belnolin.buyerapp.feature.home.model.RAdsItem
import com.belnolin.buyerapp.feature.home.model.RecommendationBlock
import com.belnolin.buyerapp.feature.home.model.RecommendationCampaign
import com.belnolin.buyerapp.feature.home.model.RecommendationItem
import com.belnolin.buyerapp.feature.home.model.RecommendedCategories
import com.belnolin.buyerapp.feature.home.model.SalesCampaign
import com.belnolin.buyerapp.feature.product.viewmodel.ProductHistoryViewModel
import com.belnolin.buyerapp.repository.model.HomeRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.home.Banner
import com.belnolin.buyerapp.repository.webservice.model.home.Block
import com.belnolin.buyerapp.repository.webservice.model.home.BlockFormatEnum
import com.belnolin.buyerapp.repository.webservice.model.home.Product
import com.belnolin.buyerapp.repository.webservice.model.home.Recommendation
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.RegexUtils
import java.util.Collections
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.take

/**
 * Both collaborators have defaults, so the class can be built with no arguments or with
 * replacements for either one.
 */
class HomeViewModel(
    private val repository : HomeRepository = HomeRepository(),
    private val historyViewModel : ProductHistoryViewModel = ProductHistoryViewModel()
                                                                             ) : BaseViewModel() {

    companion object {
        /**
         * The test is strictly greater than 60 000 ms. With now = 100 000, a record at 40 000 is
         * exactly one minute old and is kept, while a record at 39 999 is dropped.
         */
        private fun isOlderThanOneMinute(now: Long, recordTime: Long): Boolean = (now - recordTime) > 60_000L
    }

    /**
     * Rows in display order; positions passed by the adapter index straight into this list. The
     * list's own synchronization covers single calls, while multi-step edits also hold lock.
     */
    val blocks = Collections.synchronizedList(mutableListOf<Pair<BlockTypeEnum,Any?>>())
    /**
     * Holds the last successful categories response, written by fetchCategoriesFlow and read by
     * expandCategories; each successful call replaces the previous list.
     */
    private var categories: List<Category>? = null
    /**
     * Set by addLoadingRecommendations for every recommendations block parsed, so with several
     * such blocks it holds the last one. Its placement drives fetchRecommendationsFlow, and its
     * xtatc is copied into every recommendation item.
     */
    private var recommendationCampaign: RecommendationCampaign? = null
    /**
     * Keyed by row position. fillRecommendations and replaceLoadingRecommendationsWithHistory set
     * the entry for the row they replace to false, and getBlockFlags hands the map out mutable.
     */
    private val blockFlags = linkedMapOf<Int, Boolean>()
    /**
     * First-in-first-out queue of banner responses keyed by generator url; a null list records a
     * failed fetch. fetchBannersFlow appends to it and fillNextBanner removes from the front.
     */
    private val loadedBanners = Collections.synchronizedList(mutableListOf<Pair<String, List<Banner>?>>())
    private val lock = Any()
    /**
     * Times of tracked recommendation calls; isFetchAllowed prunes entries older than a minute
     * before counting them.
     */
    private val fetchTimestamps = arrayListOf<Long>()
    /**
     * A value of zero makes isRefreshDue true on the next check, because any current clock value
     * lies far more than two minutes after zero.
     */
    private var lastRefreshTime: Long = 0L
    private var historyVisible: Boolean = false

    fun isHistoryVisible() = historyVisible

    fun hasUserChanged() = repository.hasUserChanged()
    fun getProductHistoryViewModel() = historyViewModel
    /**
     * Returns the ordinal of the row's type, an Int that can serve as a view type; position must
     * be below getBlockCount().
     */
    fun getBlockTypeOrdinal(position: Int): Int = blocks[position].first.ordinal
    fun getBlockPayload(position: Int): Any? = blocks[position].second
    fun getBlockCount(): Int = blocks.size
    fun getRecommendationCampaign(): RecommendationCampaign? = recommendationCampaign
    fun getBlockFlags(): MutableMap<Int, Boolean> = blockFlags

    /**
     * True only when the user is connected, the A/B test flag is on and the history holds at least
     * three products; two products are not enough.
     */
    fun isRecoHistoryEligible(): Boolean {
        return repository.isUserConnected && isRecoHistoryAbTestEnabled()
            && historyViewModel.getHistory().size >= 3
    }

    /**
     * `&&` binds tighter than `||`, so a product qualifies when it has a picked crossed price, or
     * when both its best new and best used prices are positive. Example: with no picked price, new
     * 12.0 and used 0.0 gives false, while new 12.0 and used 8.0 gives true.
     */
    private fun hasBestPrices(products: List<ProductItem>): Boolean {
        if (products.isEmpty()) return false
        return products.any {
            val pickedPrice = AdvertUtils.pickPrice(
                it.priceBeforeCampaign,
                it.saleCrossedPrice
                                                   )
            pickedPrice != null || it.bestNewPrice > 0.0 && it.bestUsedPrice > 0.0
        }
    }

    /**
     * Looks for a product that has a picked crossed price but no campaign type; fillSalesCampaign
     * only asks this when hasBestPrices is already true.
     */
    private fun hasCampaignWithoutType(products: List<ProductItem>): Boolean {
        if (products.isEmpty()) return false
        return products.any {
            val pickedPrice = AdvertUtils.pickPrice(
                it.priceBeforeCampaign,
                it.saleCrossedPrice
                                                   )
            pickedPrice != null && it.saleCampaignType == null
        }
    }

    private fun addCarouselBlock(it: Block) {
        // A missing or empty image list adds no row at all. Inside let, the name it refers to the
        // Block parameter and not to the list, so the format comes from the block and defaults to
        // RECTANGLE.
        it.itemsImage?.toList()
            ?.takeIf { it.isNotEmpty() }
            ?.let { images ->
                blocks += BlockTypeEnum.CAROUSEL to CarouselBlock(
                    imageUrls = images,
                    blockFormat = it.format ?: BlockFormatEnum.RECTANGLE
                                                                 )
            }
    }

    private fun addClubRakutenBlock(it: Block) {
        // A missing links list becomes an empty list and the row is still added. Every item shares
        // the block's xtatc, and a missing title or url becomes an empty string.
        val links: List<ClubRakutenItem> = it.links
            ?.map { link ->
                ClubRakutenItem(
                    title = link?.title ?: "",
                    url = link?.url ?: "",
                    xtatc = it.xtatc
                               )
            } ?: mutableListOf()
        blocks += BlockTypeEnum.CLUB_RAKUTEN to ClubRakutenBlock(
            imageUrl = it.imgUrl?: "",
            linkList = links
                                                                )
    }

    private fun addDividerBlock(it: Block) {
        // A missing size becomes an empty string rather than skipping the row.
        blocks += BlockTypeEnum.DIVIDER to DividerBlock(it.size ?: "")
    }

    /**
     * Only fetchRecommendationsFlow calls this, when asked to track the call; the list feeds
     * isFetchAllowed.
     */
    private fun recordFetchTime() {
        fetchTimestamps.add(System.currentTimeMillis())
    }

    private fun addImageBlock(it: Block) {
        // isLargeBlock is true only for the exact size "large", and a missing refresh flag counts
        // as false. showShimmer is true when xtatc ends with a bracketed token matching the
        // pattern; a missing xtatc is tested as an empty string.
        blocks += BlockTypeEnum.IMAGE to ImageBlock(
            size = it.size ?: "",
            imageUrl = it.imgUrl ?: "",
            link = it.url ?: "",
            xtatc = it.xtatc,
            isLargeBlock = it.size == "large",
            isBanner = false,
            refreshImagePeriodically = it.refreshImagePeriodically == true,
            showShimmer = RegexUtils.containsRegex(
                "\\[([A-Za-z]{1}[A-Za-z0-9_-]+)\\](\\-\\[\\])?(\\-\\[\\])?$",
                it.xtatc ?: ""
                                                  )
                                                          )
    }

    /**
     * Expands one generator block into itemsNumber placeholders that all share its url;
     * fillNextBanner later replaces them as a group. A null itemsNumber adds nothing.
     */
    private fun addLoadingBannerBlocks(it: Block) {
        val loadingBannerNumber: Number? = it.itemsNumber
        if (loadingBannerNumber != null) {
            val loadingBannerInt = loadingBannerNumber.toInt()
            // With a count of 3, addMargin is true, true, false, so only the last placeholder has
            // no margin. toInt truncates, so 2.7 yields two placeholders, and zero or a negative
            // count yields none.
            for (i in 0 until loadingBannerInt) {
                blocks += BlockTypeEnum.LOADING_BANNER_GENERATOR to
                        LoadingBannerItem(
                            url = it.url,
                            addMargin = i != loadingBannerInt - 1,
                            showShimmer = true
                                         )
            }
        }
    }

    /**
     * Used after a successful categories retry. It turns the failed row whose stored
     * RecommendedCategories equals this one back into a LOADING_CATEGORIES placeholder, which
     * expandCategories then replaces with the freshly stored categories. If no failed row matches,
     * nothing changes.
     */
    private fun replaceLoadingCategories(recommendedCategories: RecommendedCategories) {
        synchronized(lock) {
            val index = blocks.indexOfFirst {
                it.first == BlockTypeEnum.BLOCK_FAILED &&
                        (it.second as FailedBlock).recommendedCategories == recommendedCategories
            }
            if (index != -1) {
                blocks[index] = BlockTypeEnum.LOADING_CATEGORIES to recommendedCategories
            }
        }
    }

    private fun addLoadingCategories(it: Block) {
        // Blocks without a placement name are skipped, because fetchCategoriesFlow needs that name
        // for its request.
        it.placementName?.let { placementName ->
            blocks += BlockTypeEnum.LOADING_CATEGORIES to RecommendedCategories(
                placementName = placementName,
                xtatc = it.xtatc
                                                                               )
        }
    }

    /**
     * When ads are disabled no placeholder is created, so countLoadingAds stays at zero and
     * fillNativeAd finds nothing to fill.
     */
    private fun addLoadingAds() {
        if (!repository.isAdMobDisabled()) {
            blocks += BlockTypeEnum.LOADING_ADS to null
        }
    }

    /**
     * Used after a successful products retry. fillSalesCampaign only fills LOADING_PRODUCTS rows,
     * so it finds nothing while the row is still failed. This method turns the row, matched by
     * campaignId, back into a placeholder, and a later fetchAllProductsFlow fills it.
     */
    private fun restoreSalesCampaign(salesCampaign: SalesCampaign) {
        synchronized(lock) {
            val index = blocks.indexOfFirst {
                it.first == BlockTypeEnum.BLOCK_FAILED &&
                        (it.second as FailedBlock).salesCampaign?.campaignId == salesCampaign.campaignId
            }
            if (index != -1) {
                blocks[index] = BlockTypeEnum.LOADING_PRODUCTS to salesCampaign
            }
        }
    }

    private fun addSalesCampaignBlock(it: Block) {
        // Blocks with no campaignId are skipped. The placeholder carries the id, more link and
        // xtatc that the request and the filled ProductBlock need.
        it.campaignId?.let { campaignId ->
            blocks += BlockTypeEnum.LOADING_PRODUCTS to SalesCampaign(
                campaignId = campaignId,
                moreUrl = it.moreUrl,
                xtatc = it.xtatc
                                                                     )
        }
    }

    /**
     * Matches by placement. fillRecommendations already accepts a failed recommendations row, so
     * after a successful retry that row may already be filled when this runs, and then no failed
     * row is found.
     */
    private fun restoreRecommendationCampaign(recommendationCampaign: RecommendationCampaign) {
        synchronized(lock) {
            val index = blocks.indexOfFirst {
                it.first == BlockTypeEnum.BLOCK_FAILED &&
                        (it.second as FailedBlock).recommendationCampaign?.placement == recommendationCampaign.placement
            }
            if (index != -1) {
                blocks[index] = BlockTypeEnum.LOADING_RECOMMENDATIONS to recommendationCampaign
            }
        }
    }

    private fun addLoadingRecommendations(it: Block) {
        // Overwrites the shared field for each recommendations block; the placeholder row and the
        // field hold the same instance.
        recommendationCampaign = RecommendationCampaign(
            placement = it.placementNameAndroid,
            xtatc = it.xtatc
                                                       )
        blocks += BlockTypeEnum.LOADING_RECOMMENDATIONS to recommendationCampaign
    }

    private fun addRAdsBlock(it: Block) {
        // A null items list returns without adding a row. A missing seller id becomes -1 and
        // missing texts become empty strings.
        val rAdsItems = it.items?.let {
            it.map {
                RAdsItem(
                    sellerName = it?.seller?.login ?: "",
                    sellerId = it?.seller?.id ?: -1,
                    inAppTitle = it?.title ?: "",
                    inAppSubtitle = it?.subtitle ?: "",
                    imageUrl = it?.imgUrl ?: "",
                    xtatc = it?.xtatc
                        )
            }
                        } ?: return

        blocks += BlockTypeEnum.R_ADS to RAdsBlock(
            blockTitle = it.title ?: "",
            itemList = rAdsItems
                                                  )
    }

    /**
     * Flips showShimmer in place on each banner placeholder payload, so the rows keep their
     * positions and only need to be redrawn.
     */
    private fun setBannersLoading(show: Boolean) {
        synchronized(lock) {
            blocks.filter {
                it.first == BlockTypeEnum.LOADING_BANNER_GENERATOR
            }.toList()
                .forEach {
                    (it.second as LoadingBannerItem)
                        .also { loadingBannerItem ->
                            loadingBannerItem.showShimmer = show
                                 }
                }
        }
    }

    /**
     * Appends rows in server order without clearing, so a second call without clearBlocks repeats
     * every row. A null list adds nothing, and a type not listed in the when is ignored.
     */
    private fun parseBlocks(listOfBlocks: List<Block>?) {
        synchronized(lock) {
            listOfBlocks?.forEach {
                when(it.type) {
                    BlockTypeEnum.RECOMMENDATIONS.type -> addLoadingRecommendations(it)
                    BlockTypeEnum.R_ADS.type -> addRAdsBlock(it)
                    BlockTypeEnum.CLUB_RAKUTEN.type -> addClubRakutenBlock(it)
                    BlockTypeEnum.PRODUCTS.type -> addSalesCampaignBlock(it)
                    BlockTypeEnum.IMAGE.type -> addImageBlock(it)
                    BlockTypeEnum.DIVIDER.type -> addDividerBlock(it)
                    BlockTypeEnum.ADS.type -> addLoadingAds()
                    BlockTypeEnum.CAROUSEL.type -> addCarouselBlock(it)
                    BlockTypeEnum.CATEGORIES.type -> addLoadingCategories(it)
                    BlockTypeEnum.BANNERS_GENERATOR.type -> addLoadingBannerBlocks(it)
                }
            }
        }
    }

    /**
     * Does nothing when no LOADING_PRODUCTS row has this campaignId, for example after
     * clearBlocks, so a late response is dropped.
     */
    private fun fillSalesCampaign(products: List<Product>?, salesCampaign: SalesCampaign) {
        synchronized(lock) {
            val salesCampaignKey = blocks
                .indexOfFirst {
                    it.first == BlockTypeEnum.LOADING_PRODUCTS &&
                            (it.second as SalesCampaign).campaignId == salesCampaign.campaignId
                }
            if (salesCampaignKey != -1) {
                @Suppress("NAME_SHADOWING") val products = products?.map {
                    // advertId falls back to aid and then to 0: an advertId of null with an aid of
                    // 42 gives 42. A null product gets all defaults.
                    ProductItem(
                        productId = it?.productId ?: 0L,
                        advertId = it?.advertId ?: (it?.aid ?: 0L),
                        title = it?.title ?: "",
                        imageUrl = it?.imgUrl ?: "",
                        advertType = it?.advertType ?: "",
                        salePrice = it?.salePrice ?: 0.0,
                        saleCrossedPrice = it?.saleCrossedPrice,
                        salePercentDiscount = it?.salePercentDiscount,
                        priceBeforeCampaign = it?.saleCampaign?.priceBeforeCampaign,
                        saleCampaignType = it?.saleCampaign?.type,
                        bestNewPrice = it?.bestNewPrice ?: 0.0,
                        bestUsedPrice = it?.bestUsedPrice ?: 0.0,
                        xtatc = salesCampaign.xtatc
                               )
                } ?: emptyList()
                // addCampaignType can only be true when addBestPrice is true: with no qualifying
                // best prices it is false even if some product lacks a campaign type. A null
                // product list becomes an empty ProductBlock, for which both flags are false.
                val addBestPrice = hasBestPrices(products)
                blocks[salesCampaignKey] = BlockTypeEnum.PRODUCTS to ProductBlock(
                    productItems = products,
                    moreUrl = salesCampaign.moreUrl,
                    addBestPrice = addBestPrice,
                    addCampaignType = if (addBestPrice) hasCampaignWithoutType(
                        products
                                                                              ) else false
                                                                                 )
            }
        }
    }

    /**
     * A null response or a null products list leaves the placeholder untouched.
     */
    private fun fillRecommendations(recommendation: Recommendation?) {
        if (recommendation == null) return
        val recommendationProducts = recommendation.products ?: return
        synchronized(lock) {
            // The target is the first row that is a recommendations placeholder, an already filled
            // recommendations row or a failed recommendations row, so a refresh or a retry
            // overwrites that row in place.
            val recommendationKey = blocks
                .indexOfFirst {
                    it.first == BlockTypeEnum.LOADING_RECOMMENDATIONS ||
                            it.first == BlockTypeEnum.RECOMMENDATIONS ||
                            it.first == BlockTypeEnum.BLOCK_FAILED &&
                            (it.second as FailedBlock).type == BlockTypeEnum.RECOMMENDATIONS
                }
            if (recommendationKey != -1) {
                val products = recommendationProducts
                    .map {
                        // Each item's own rtg wins; when it is missing, the response's
                        // trackingHash is used. The xtatc comes from the shared campaign field.
                        RecommendationItem(
                            productId = it?.productId ?: 0L,
                            advertId = it?.advertId ?: 0L,
                            title = it?.title ?: "",
                            imageUrl = it?.imgUrl ?: "",
                            bestUsedPrice = it?.bestUsedPrice ?: 0.0,
                            bestNewPrice = it?.bestNewPrice ?: 0.0,
                            priceAfterPromo = it?.priceAfterPromo ?: 0.0,
                            salesPrice = it?.priceAfterSales ?: 0.0,
                            xtatc = recommendationCampaign?.xtatc,
                            rtg = it?.rtg ?: recommendation.trackingHash
                                          )
                    }
                // A pid of "123" gives [123]; a missing or non-numeric pid gives an empty list.
                blocks[recommendationKey] = BlockTypeEnum.RECOMMENDATIONS to
                        RecommendationBlock(
                            blockTitle = recommendation.title ?: "",
                            itemList = products,
                            sid = recommendation.sid,
                            pid = listOfNotNull(recommendation.pid?.toLongOrNull())
                                           )
                blockFlags[recommendationKey] = false
            }
        }
    }

    //coroutines
    fun fetchHomepageFlow(): Flow<PMWsCallStateEnum> = channelFlow {
        // Emits one state per collection: SUCCESS after the rows are parsed, or whatever sendError
        // sends on failure, with blocks left unchanged.
        val responseWrapper = repository.fetchHomepage()
        if (responseWrapper.state == PMWsCallStateEnum.SUCCESS) {
            parseBlocks(responseWrapper.body)
            trySend(PMWsCallStateEnum.SUCCESS)
        } else {
            sendError(channel, responseWrapper)
        }
    }

    private fun fetchSalesCampaignFlow(salesCampaign: SalesCampaign): Flow<PMWsCallStateEnum> =
        channelFlow {
            // On failure, markSalesCampaignFailed turns the placeholder into a failed row and also
            // reports the error on this channel.
            val responseWrapper = repository.fetchSalesCampaign(salesCampaign.campaignId.toLong())
            if (responseWrapper.state == PMWsCallStateEnum.SUCCESS) {
                fillSalesCampaign(responseWrapper.body, salesCampaign)
                trySend(PMWsCallStateEnum.SUCCESS)
            } else {
                markSalesCampaignFailed(responseWrapper, salesCampaign)
            }
        }

    /**
     * Récupère les produits de chaque campagne en cours de chargement
     */
    fun fetchAllProductsFlow(): Flow<PMWsCallStateEnum> = channelFlow {
        var aggregatedState = PMWsCallStateEnum.SUCCESS
        // The snapshot is taken under lock, so the loop can suspend on network calls without
        // holding it; rows added later are not fetched by this pass.
        val loadingProducts = synchronized(lock) {
            blocks.filter { it.first == BlockTypeEnum.LOADING_PRODUCTS }
        }
        loadingProducts
            .forEach { pair ->
                val salesCampaign = pair.second as SalesCampaign
                // Requests run one after another, and take(1).last() waits for the first state
                // each inner flow sends.
                val state = fetchSalesCampaignFlow(salesCampaign)
                    .take(1)
                    .last()
                // The result is SUCCESS unless a campaign fails, and then it is the state of the
                // last failing campaign: SUCCESS, ERROR, SUCCESS yields ERROR. An empty snapshot
                // yields SUCCESS.
                if (state != PMWsCallStateEnum.SUCCESS) aggregatedState = state
            }
        trySend(aggregatedState)
    }

    private fun fetchCategoriesFlow(recommendedCategories: RecommendedCategories): Flow<PMWsCallStateEnum> =
        channelFlow {
            // Only stores the response. The rows change later, in expandCategories, or in
            // markCategoriesFailed on failure, and callers invoke both.
            val responseWrapper = repository.fetchCategories(recommendedCategories.placementName)
            if (responseWrapper.state == PMWsCallStateEnum.SUCCESS) {
                categories = responseWrapper.body
                trySend(PMWsCallStateEnum.SUCCESS)
            } else {
                sendError(channel, responseWrapper)
            }
        }

    /**
     * Récupère les catégories de chaque bloc de catégories en cours de chargement
     */
    fun fetchAllCategoriesFlow(): Flow<PMWsCallStateEnum> = channelFlow {
        // Follows the same pattern as fetchAllProductsFlow: a snapshot under lock, sequential
        // requests, and the last failure wins. Because categories holds a single list, with
        // several placeholders the last successful response is the one expandCategories inserts.
        val loadingCategories = synchronized(lock) {
            blocks.filter { it.first == BlockTypeEnum.LOADING_CATEGORIES }
        }
        var aggregatedState = PMWsCallStateEnum.SUCCESS
        loadingCategories
            .forEach { pair ->
                val recommendedCategories = pair.second as RecommendedCategories
                val state = fetchCategoriesFlow(recommendedCategories)
                    .take(1)
                    .last()
                if (state != PMWsCallStateEnum.SUCCESS) aggregatedState = state
            }
        trySend(aggregatedState)
    }

    private fun fetchBannersFlow(links: String): Flow<PMWsCallStateEnum> = channelFlow {
        val responseWrapper = repository.fetchBanners(links)
        if (responseWrapper.state == PMWsCallStateEnum.SUCCESS) {
            // Failures are queued too, with a null list, so fillNextBanner can remove that url's
            // placeholders instead of leaving them loading.
            loadedBanners += links to responseWrapper.body
            trySend(PMWsCallStateEnum.SUCCESS)
        } else {
            loadedBanners += links to null
            sendError(channel, responseWrapper)
        }
    }

    /**
     * Récupère les bannières une seule fois par url de générateur
     */
    fun fetchAllBannersFlow(): Flow<PMWsCallStateEnum> = channelFlow {
        var aggregatedState = PMWsCallStateEnum.SUCCESS
        val loadingBanners = synchronized(lock) {
            blocks.filter { it.first == BlockTypeEnum.LOADING_BANNER_GENERATOR }
        }
        // Three placeholders for url A and two for url B give two requests and two queue entries.
        // A placeholder with a null url makes no request.
        loadingBanners
            .distinctBy { (it.second as LoadingBannerItem).url }
            .forEach { pair ->
                (pair.second as LoadingBannerItem?)?.url?.let { links ->
                    val state = fetchBannersFlow(links)
                        .take(1)
                        .last()
                    if (state != PMWsCallStateEnum.SUCCESS) aggregatedState = state
                }
            }
        trySend(aggregatedState)
    }

    fun fetchRecommendationsFlow(
        silent: Boolean = false,
        trackWsCall: Boolean = false
                                ): Flow<PMWsCallStateEnum> =
        channelFlow {
            // Uses the placement of the last parsed recommendations block, or null if none was
            // parsed.
            val responseWrapper = repository.fetchRecommendations(
                recommendationCampaign?.placement
                                                                 )
            if (responseWrapper.state == PMWsCallStateEnum.SUCCESS) {
                fillRecommendations(responseWrapper.body)
                trySend(PMWsCallStateEnum.SUCCESS)
            } else if (!silent) {
                markRecommendationsFailed(responseWrapper)
            } else {
                trySend(PMWsCallStateEnum.IDLE)
            }
            // A call counts toward isFetchAllowed when trackWsCall is set and the repository state
            // is anything other than ERROR, which includes the silent IDLE case.
            if (trackWsCall && responseWrapper.state != PMWsCallStateEnum.ERROR) {
                recordFetchTime()
            }
        }

    /**
     * Consumes one queued banner response per call, oldest first; an empty queue returns without
     * change, so call it once per fetched url.
     */
    fun fillNextBanner() {
        synchronized(lock) {
            val movedBanner = loadedBanners
                .takeIf { it.isNotEmpty() }
                ?.removeAt(0)
                ?: return@synchronized
            // addLoadingBannerBlocks adds the placeholders for one url consecutively, so the first
            // index and the count describe the run of rows the banners replace.
            val bannerIndex = blocks.indexOfFirst {
                it.first == BlockTypeEnum.LOADING_BANNER_GENERATOR &&
                        (it.second as LoadingBannerItem).url == movedBanner.first
            }
            val itemCount = blocks.count {
                it.first == BlockTypeEnum.LOADING_BANNER_GENERATOR &&
                        (it.second as LoadingBannerItem).url == movedBanner.first
            }
            if (movedBanner.second == null) {
                blocks.removeAll {
                    it.first == BlockTypeEnum.LOADING_BANNER_GENERATOR &&
                            (it.second as LoadingBannerItem).url == movedBanner.first
                }
            } else {
                // Keeps at most as many banners as there were placeholders. Three placeholders at
                // positions 5 to 7 and five banners give three image rows at 5 to 7; with one
                // banner the list shrinks by two rows.
                val banners = (movedBanner.second as List<Banner>?)?.take(itemCount)
                blocks.removeAll {
                    it.first == BlockTypeEnum.LOADING_BANNER_GENERATOR &&
                            (it.second as LoadingBannerItem).url == movedBanner.first
                }
                // isBanner mirrors addMargin: it is true for every inserted banner except the
                // last. isLargeBlock stays false even though size is "large".
                banners?.forEachIndexed { index, banner ->
                    blocks.add(
                        bannerIndex + index,
                        BlockTypeEnum.BANNERS_GENERATOR to ImageBlock(
                            size = "large",
                            imageUrl = banner.imageUrl ?: "",
                            link = banner.link ?: "",
                            xtatc = banner.xtatc,
                            isLargeBlock = false,
                            isBanner = index != banners.lastIndex,
                            showShimmer = RegexUtils.containsRegex(
                                "\\[([A-Za-z]{1}[A-Za-z0-9_-]+)\\](\\-\\[\\])?(\\-\\[\\])?$",
                                banner.xtatc ?: ""
                                                                  )
                                                                            )
                    )
                }
            }
        }
    }

    /**
     * Only the first categories placeholder becomes failed. Its RecommendedCategories is kept, so
     * reloadFailedBlock can retry and replaceLoadingCategories can find the row.
     */
    fun markCategoriesFailed() {
        synchronized(lock) {
            val salesCampaignKey = blocks.indexOfFirst {
                it.first == BlockTypeEnum.LOADING_CATEGORIES
            }
            if (salesCampaignKey != -1) {
                blocks[salesCampaignKey] = BlockTypeEnum.BLOCK_FAILED to FailedBlock(
                    type = BlockTypeEnum.CATEGORIES,
                    recommendedCategories = blocks[salesCampaignKey].second as? RecommendedCategories?
                                                                                    )
            }
        }
    }

    /**
     * Declared on SendChannel so it can report the error on the channel of the channelFlow that
     * called it. The failed row keeps the SalesCampaign, which restoreSalesCampaign matches by
     * campaignId.
     */
    private fun SendChannel<PMWsCallStateEnum>.markSalesCampaignFailed(
        responseWrapper: ResponseWrapper<*>,
        salesCampaign: SalesCampaign
                                       ) {
        synchronized(lock) {
            val salesCampaignKey = blocks.indexOfFirst {
                it.first == BlockTypeEnum.LOADING_PRODUCTS &&
                        (it.second as SalesCampaign).campaignId == salesCampaign.campaignId
            }
            if (salesCampaignKey != -1) {
                blocks[salesCampaignKey] = BlockTypeEnum.BLOCK_FAILED to FailedBlock(
                    salesCampaign = salesCampaign,
                    type = BlockTypeEnum.PRODUCTS
                                                                                    )
            }
        }
        sendError(this, responseWrapper)
    }

    /**
     * Only the first recommendations placeholder is marked, and the stored campaign is the shared
     * field rather than a per-row value.
     */
    private fun SendChannel<PMWsCallStateEnum>.markRecommendationsFailed(responseWrapper: ResponseWrapper<*>) {
        synchronized(lock) {
            val recommendationKey = blocks.indexOfFirst {
                it.first == BlockTypeEnum.LOADING_RECOMMENDATIONS
            }
            if (recommendationKey != -1) {
                blocks[recommendationKey] = BlockTypeEnum.BLOCK_FAILED to FailedBlock(
                    type = BlockTypeEnum.RECOMMENDATIONS,
                    recommendationCampaign = getRecommendationCampaign()
                                                                                     )
            }
        }
        sendError(this, responseWrapper)
    }

    /**
     * Each handled branch reruns the matching fetch, waits for its last state and restores the row
     * on SUCCESS. The failed block must carry the payload for its type, otherwise the !! throws.
     * Types other than the three handled ones emit nothing.
     */
    fun reloadFailedBlock(failedBlock: FailedBlock): Flow<PMWsCallStateEnum> = channelFlow {
        when (failedBlock.type) {
            BlockTypeEnum.PRODUCTS -> {
                fetchSalesCampaignFlow(failedBlock.salesCampaign!!).let {
                    val result = it.last()
                    if (result == PMWsCallStateEnum.SUCCESS) {
                        restoreSalesCampaign(failedBlock.salesCampaign)
                    } else trySend(result)
                }
                trySend(PMWsCallStateEnum.SUCCESS)
            }
            BlockTypeEnum.CATEGORIES -> {
                fetchCategoriesFlow(failedBlock.recommendedCategories!!).let {
                    val result = it.last()
                    if (result == PMWsCallStateEnum.SUCCESS) {
                        replaceLoadingCategories(failedBlock.recommendedCategories)
                    } else trySend(result)
                }
                trySend(PMWsCallStateEnum.SUCCESS)
            }
            BlockTypeEnum.RECOMMENDATIONS -> {
                // Uses the default arguments, so the retry is neither silent nor tracked.
                fetchRecommendationsFlow().let {
                    val result = it.last()
                    if (result == PMWsCallStateEnum.SUCCESS) {
                        restoreRecommendationCampaign(failedBlock.recommendationCampaign!!)
                    } else trySend(result)
                }
                trySend(PMWsCallStateEnum.SUCCESS)
            }
            else -> {}
        }
    }

    /**
     * Only the first recommendations placeholder becomes a HISTORY row with no payload; after
     * that, historyLabel returns the history label.
     */
    fun replaceLoadingRecommendationsWithHistory() {
        synchronized(lock) {
            val recommendationKey = blocks.indexOfFirst {
                it.first == BlockTypeEnum.LOADING_RECOMMENDATIONS
            }
            if (recommendationKey != -1) {
                blocks[recommendationKey] = BlockTypeEnum.HISTORY to null
                blockFlags[recommendationKey] = false
            }
        }
    }

    fun resetLastRefreshTime() {
        lastRefreshTime = 0L
    }

    fun markRefreshed() {
        lastRefreshTime = System.currentTimeMillis()
    }

    fun setHistoryVisible(visible: Boolean) {
        historyVisible = visible
    }

    // Au plus deux appels suivis sur la dernière minute
    fun isFetchAllowed(): Boolean {
        val now = System.currentTimeMillis()
        // Example: with tracked calls at 0 s and 30 s, a check at 45 s returns false; at 61 s the
        // first call is pruned and the check returns true.
        fetchTimestamps.removeAll { isOlderThanOneMinute(now, it) }
        return fetchTimestamps.size < 2
    }

    /**
     * Replaces the first categories placeholder with the stored categories, separated by small
     * dividers. Three categories starting at position 4 give category, divider, category, divider,
     * category at positions 4 to 8. If categories is still null, the placeholder is removed and
     * nothing is added.
     */
    fun expandCategories() {
        synchronized(lock) {
            var index = blocks.indexOfFirst {
                it.first == BlockTypeEnum.LOADING_CATEGORIES
            }
            if (index != -1) {
                blocks.removeAt(index)
                categories?.forEachIndexed { categoryIndex, category ->
                    blocks.add(index++, BlockTypeEnum.CATEGORIES to category)
                    if (categoryIndex != categories?.lastIndex) {
                        blocks.add(index++, BlockTypeEnum.DIVIDER to DividerBlock("small"))
                    }
                }
            }
        }
    }

    /**
     * The label depends only on whether any HISTORY row exists.
     */
    val historyLabel: String
        get() {
            return if (blocks.any { it.first == BlockTypeEnum.HISTORY }) "consultes"
            else "reco"
        }

    fun showBannersLoading() {
        setBannersLoading(true)
    }

    fun hideBannersLoading() {
        setBannersLoading(false)
    }

    /**
     * Needed before a new fetchHomepageFlow, because parseBlocks only appends.
     */
    fun clearBlocks() {
        synchronized(lock) {
            blocks.clear()
        }
    }

    /**
     * Counts LOADING_ADS rows, which are the native ad placeholders, not the banner generator
     * placeholders.
     */
    fun hasBannersLoading(): Boolean {
        return countLoadingAds() > 0
    }

    fun hasBannersLoadingGenerator(): Boolean {
        synchronized(lock) {
            return blocks.any {
                it.first == BlockTypeEnum.LOADING_BANNER_GENERATOR
            }
        }
    }

    /**
     * Gives the number of native ad placeholders still waiting for fillNativeAd.
     */
    fun countLoadingAds(): Int {
        return blocks.count {
            it.first == BlockTypeEnum.LOADING_ADS
        }
    }

    fun hasLoadingCategories(): Boolean {
        synchronized(lock) {
            return blocks.any {
                it.first == BlockTypeEnum.LOADING_CATEGORIES
            }
        }
    }

    fun hasLoadingProducts(): Boolean {
        synchronized(lock) {
            return blocks.any {
                it.first == BlockTypeEnum.LOADING_PRODUCTS
            }
        }
    }

    fun hasRecommendations(): Boolean {
        synchronized(lock) {
            return blocks.any {
                it.first == BlockTypeEnum.LOADING_RECOMMENDATIONS ||
                        it.first == BlockTypeEnum.RECOMMENDATIONS ||
                        it.first == BlockTypeEnum.BLOCK_FAILED &&
                        (it.second as FailedBlock).type == BlockTypeEnum.RECOMMENDATIONS
            }
        }
    }

    /**
     * Due once at least 120 000 ms have passed since markRefreshed: marked at 1 000 000, it is due
     * from 1 120 000 on.
     */
    fun isRefreshDue(): Boolean {
        return System.currentTimeMillis() - lastRefreshTime >= 2 * 60_000L
    }

    /**
     * Fills the first ad placeholder on each call; a null ad removes that placeholder, so no empty
     * row stays.
     */
    fun fillNativeAd(nativeAd: NativeAd?) {
        synchronized(lock) {
            val adKey = blocks.indexOfFirst {
                it.first == BlockTypeEnum.LOADING_ADS
            }
            if (adKey != -1) {
                if (nativeAd != null) {
                    blocks[adKey] = BlockTypeEnum.ADS to
                            NativeAdsBlock(
                                unifiedNativeAd = nativeAd
                                          )
                } else {
                    blocks.removeAt(adKey)
                }
            }
        }
    }

    /**
     * Each loaded NativeAd is destroyed before its row is removed; placeholders that are still
     * loading stay in place.
     */
    fun destroyAds() {
        synchronized(lock) {
            blocks.forEach { blocks ->
                if (blocks.first == BlockTypeEnum.ADS) {
                    (blocks.second as NativeAdsBlock).unifiedNativeAd.destroy()
                }
            }
            blocks.removeAll {
                it.first == BlockTypeEnum.ADS
            }
        }
    }

    /**
     * Returns false when the row is not a RecommendationBlock or has no items. An item counts when
     * it has both best prices, or a positive sale price that differs from a positive best price.
     * For example, used 10 and new 15 gives true; sale 12 with used 12 and no new price gives
     * false; sale 12 with used 10 gives true.
     */
    fun hasDiscountedRecommendation(position: Int): Boolean {
        val block: RecommendationBlock? =
            getBlockPayload(position) as? RecommendationBlock
        block?.itemList?.let { items ->
            if (items.isEmpty()) return false
            return items.any { item ->
                (item.bestUsedPrice > 0.0 && item.bestNewPrice > 0.0) ||
                (item.salesPrice > 0.0 && (
                        (item.bestUsedPrice > 0.0 && item.salesPrice != item.bestUsedPrice) ||
                        (item.bestNewPrice > 0.0 && item.salesPrice != item.bestNewPrice)))
            }
        }
        return false
    }

    fun isRecoHistoryAbTestEnabled() = repository.isRecoHistoryProductAbTestEnabled()
}
