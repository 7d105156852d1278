/*
 * Builds the row list for a global product search and mixes in sponsored ads and native ads.
 * searchFlow resets per-search state and fetches a SearchInput built from the inherited search
 * state. On page 1, onResult rebuilds the header rows at index 0 before handing over to the
 * superclass: one banner, then a seller or shop row, then quick filters. addResultItems appends
 * product or combined-search rows. fetchRAds runs separately; it stores ads and headline, then
 * inserts them before the first PRODUCT row, so products must already be in items. Later pages
 * insert ad rows ahead of the trailing LOADING row through addRAdItem and the native-ad methods,
 * which share items, page, totalCount and adOffset with the superclass.
 */
package com.belnolin.buyerapp.feature.buysearch.viewmodel

import com.google.android.gms.ads.nativead.NativeAd
import com.belnolin.buyerapp.common.event.SendRAdHeadlineTagEvent
import com.belnolin.buyerapp.extension.toSlug
import com.belnolin.buyerapp.feature.buysearch.model.AlternativeResultsData
import com.belnolin.buyerapp.feature.buysearch.model.BuySearchMapper
import com.belnolin.buyerapp.feature.buysearch.model.RAdSeller
import com.belnolin.buyerapp.feature.buysearch.model.SuggestedKeyword
import com.belnolin.buyerapp.feature.buysearch.view.adapter.SearchItemTypeEnum
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.repository.model.GlobalSearchRepository
import com.belnolin.buyerapp.repository.webservice.model.Category
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.custom.OpenSellerType
import com.belnolin.buyerapp.repository.webservice.model.custom.PartnerSeller
import com.belnolin.buyerapp.repository.webservice.model.filter.Filter
import com.belnolin.buyerapp.repository.webservice.model.input.RAdFilterPrice
import com.belnolin.buyerapp.repository.webservice.model.input.RAdPageType
import com.belnolin.buyerapp.repository.webservice.model.input.RAdPlacement
import com.belnolin.buyerapp.repository.webservice.model.input.SearchInput
import com.belnolin.buyerapp.repository.webservice.model.product.Headline
import com.belnolin.buyerapp.repository.webservice.model.product.RAd
import com.belnolin.buyerapp.repository.webservice.model.product.RAdsResult
import com.belnolin.buyerapp.repository.webservice.model.search.AlternativeResultTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.search.PartnerHighlight
import com.belnolin.buyerapp.repository.webservice.model.search.SearchResult
import com.belnolin.buyerapp.repository.webservice.model.search.Shop
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PartnerSellerHelper
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import java.util.ArrayList
import java.util.Locale

/**
 * A null keyword is passed up as the term "ALL". The repository defaults to a
 * GlobalSearchRepository, which the casts further down depend on.
 */
class GlobalSearchViewModel(
        keyword: String?,
        sortKey: String?,
        category: Category? = null,
        address: LocationAddress? = null,
        isLocalOnly: Boolean = false,
        filters: ArrayList<Filter>? = null,
        page: Int = 0,
        repository: GlobalSearchRepository = GlobalSearchRepository(),
        priceRange: Pair<Double?, Double?>?,
        trackingId: String?
) : SearchViewModel(
        term = keyword ?: "ALL",
        sortKey = sortKey,
        category = category,
        repository = repository,
        location = address,
        isLocalOnly = isLocalOnly,
        filters = filters,
        page = page,
        priceRange = priceRange,
        trackingId = trackingId
) {
    /**
     * Set only on page 1, and only when the open e-commerce flag is on; searchFlow clears it
     * before each fetch.
     */
    private var seller: PartnerSeller? = null
    private var shop: Shop? = null

    /**
     * True when the result carries an originalKeyword or a forcedAlternativeResultType.
     */
    private var isAlternative: Boolean = false
    /**
     * Indexed by page number in addRAdItem, so ads[n] is the row for page n.
     */
    private var ads: List<RAd>? = null

    private var headline: Headline? = null
    private val nativeAds: MutableList<NativeAd> = mutableListOf()
    /**
     * Refilled with false for every carousel ad each time a headline carousel is inserted.
     */
    private val adShown = mutableMapOf<RAd, Boolean>()
    /**
     * Maps only the first ad in ads to true, and every other ad to false; exposed through
     * adFirstMap.
     */
    private val adFirst = mutableMapOf<RAd, Boolean>()
    /**
     * Records each position passed to nativeAdIndex; cleared together with the ads in clearRAds.
     */
    private val nativeAdPositionsSeen = mutableMapOf<Int, Boolean>()
    /**
     * Keyed by page, not by row index, so each page holds at most one NativeAd.
     */
    private val nativeAdByPosition = mutableMapOf<Int, NativeAd>()

    fun suggestedKeyword(): String? {
        return this.searchResult?.suggestedKeyword
    }

    fun hasAlternativeKeyword(): Boolean {
        return isAlternative
    }

    fun hasSellerItem(): Boolean {
        // Pairs are compared by equality, so this is true only when a seller row holds a seller
        // equal to the current one.
        return items.contains(Pair(SearchItemTypeEnum.SELLER, currentSeller()))
            || items.contains(Pair(SearchItemTypeEnum.SELLER_PRO, currentSeller()))
            || items.contains(Pair(SearchItemTypeEnum.SELLER_ECOMMERCE, currentSeller()))
    }

    fun hasShopItem(): Boolean {
        return items.contains(Pair(SearchItemTypeEnum.SHOP, shop))
            || items.contains(Pair(SearchItemTypeEnum.NEW_SHOP, shop))
    }

    fun currentSeller(): PartnerSeller? {
        return seller
    }

    fun isSearchVisibilityTest(): Boolean {
        return repository.searchVisibilityABTest
    }

    fun currentShop(): Shop? {
        return shop
    }

    private fun updateSeller(result: SearchResult?) {
        // Prefers the first non-null sellersHighlight and falls back to the first
        // partnersHighlight; with neither, the seller becomes null.
        seller = result?.sellersHighlight?.filterNotNull()?.firstOrNull()?.let { PartnerSeller(it) }
                ?: partnerSellerFrom(result)
    }

    fun currentAds(): List<RAd>? {
        return ads
    }

    fun findTrackingTags(trackingTags: String): Sequence<MatchResult> {
        // The lazy quantifier makes "[a][b]" yield two matches rather than one; group 1 is the
        // text inside the brackets and group 0 includes them.
        return Regex("\\[(.*?)\\]").findAll(trackingTags)
    }

    // Returns the whole bracketed tag at the given position when its content is not empty.
    fun extractTagAt1(sequence: Sequence<MatchResult>): String? {
        // elementAt throws when there are fewer than two matches. The elvis binds before the
        // comparison: for "[x][][y]" the second match has empty content, so the result is null.
        return if (sequence.elementAt(1).groups[1]?.value?.length ?: 0 > 0) {
            sequence.elementAt(1).groups[0]?.value
        } else {
            null
        }
    }

    fun extractTagAt2(sequence: Sequence<MatchResult>): String? {
        // Same rule applied to the third match; it needs at least three matches.
        return if (sequence.elementAt(2).groups[1]?.value?.length ?: 0 > 0) {
            sequence.elementAt(2).groups[0]?.value
        } else {
            null
        }
    }

    fun extractTagAt4(sequence: Sequence<MatchResult>): String? {
        // Same rule applied to the fifth match; it needs at least five matches.
        return if (sequence.elementAt(4).groups[1]?.value?.length ?: 0 > 0) {
            sequence.elementAt(4).groups[0]?.value
        } else {
            null
        }
    }

    fun extractTagAt5(sequence: Sequence<MatchResult>): String? {
        // Same rule applied to the sixth match; it needs at least six matches.
        return if (sequence.elementAt(5).groups[1]?.value?.length ?: 0 > 0) {
            sequence.elementAt(5).groups[0]?.value
        } else {
            null
        }
    }

    fun extractTrailingText(trackingTags: String): String? {
        // "[a]-[b]-tail" gives "tail"; text without "]-" gives an empty string, not null.
        return trackingTags.substringAfterLast("]-", "")
    }

    fun sendHeadlineTag(isHeadline: Boolean) {
        // Nothing is posted unless both the headline and its advertInfos are present.
        headline?.let { headline ->
            headline.advertInfos?.let { advertInfos ->
                sendRAdHeadlineTag(advertInfos, headline.adSource, isHeadline)
            }
        }
    }

    fun clearNativeAdItems() {
        items.forEach { item ->
            if (item.first == SearchItemTypeEnum.NATIVE_AD) (item.second as NativeAd).destroy()
        }
        items.removeAll { isNativeAdItem(it) }
        releaseNativeAds()
    }

    fun nativeAdPositions() = nativeAdPositionsSeen

    fun nativeAdIndex(position: Int, item: NativeAd): Int {
        nativeAdPositionsSeen[position] = true
        // Without sponsored ads, the second native ad (indexOf 1) gets 3. With 3 ads it gets 3 + 1
        // + 1 = 5, which places native ads after the sponsored ones.
        var index = nativeAds.indexOf(item) + 2
        ads?.let { ads -> if (ads.isNotEmpty()) index = ads.size + nativeAds.indexOf(item) + 1 }
        return index
    }

    // Position of an ad counted from the first sponsored item (1-based).
    fun adIndexFor(isHeadline: Boolean, position: Int): Int {
        var index = position
        // With the first R_ADS row at index 4, position 6 gives 6 - 4 + 1 = 3. Headline positions
        // skip the subtraction and only gain 1. With no R_ADS row, indexOfFirst returns -1 and the
        // result becomes position + 2.
        if (position > -1 && !isHeadline) index -= items.indexOfFirst { it.first == SearchItemTypeEnum.R_ADS }
        index += 1

        return index
    }

    fun addNativeAdLoading(): Boolean {
        var added = false

        // Needs AdMob enabled and page at most 10, and enough results for the page. For example,
        // page 3 needs a totalCount of at least 60.
        if (!isAdMobDisabled() && page <= 10 && totalCount >= 20 * page) {
            // While more pages remain, the last row is the LOADING placeholder, so the ad goes
            // just before it.
            val pos = if (!isEndOfList) itemCount - 1 else itemCount
            items.add(pos, Pair(SearchItemTypeEnum.LOADING_NATIVE_AD, null))
            added = true
        }

        return added
    }

    fun removeNativeAdLoading(): Int? {
        // Returns the removed index so the caller can refresh that row; returns null when no
        // placeholder exists.
        val loading = items.indexOfFirst { it.first == SearchItemTypeEnum.LOADING_NATIVE_AD }
        return when (loading != -1) {
            true -> {
                items.removeAt(loading)
                loading
            }
            else -> null
        }
    }

    fun addNativeAd(nativeAd: NativeAd): Int? {
        // The loaded ad replaces the placeholder in place, so the returned index stays valid for
        // the caller.
        val loading = items.indexOfFirst { it.first == SearchItemTypeEnum.LOADING_NATIVE_AD }
        return when (loading != -1) {
            true -> {
                nativeAds.add(nativeAd)
                nativeAdByPosition[page] = nativeAd
                items[loading] = Pair(SearchItemTypeEnum.NATIVE_AD, nativeAdByPosition[page])
                loading
            }
            else -> null
        }
    }

    fun releaseNativeAds() {
        // Destroys and clears both collections, so they start empty for the next load.
        nativeAdByPosition.forEach { (_, nativeAd) -> nativeAd.destroy() }
        nativeAdByPosition.clear()
        nativeAds.forEach { it.destroy() }
        nativeAds.clear()
    }

    fun addRAdItem(): Boolean {
        var added = false
        // Needs a stored ad for this page and enough results. For example, page 2 needs ads.size
        // of at least 3 and a totalCount of at least 40, and it inserts ads[2].
        if (!ads.isNullOrEmpty() && page < ads!!.size && totalCount >= 20 * page) {
            val position = if (!isEndOfList) itemCount - 1 else itemCount
            items.add(position, Pair(SearchItemTypeEnum.R_ADS, ads!![page]))
            // adOffset counts the inserted sponsored rows; it is kept in the superclass.
            adOffset += 1
            added = true
        }
        return added
    }

    fun clearRAds() {
        // The headline and the native ads are left as they are; only the sponsored-ad state is
        // dropped.
        ads = null
        adFirst.clear()
        nativeAdPositionsSeen.clear()
    }

    fun adFirstMap() = adFirst

    private fun addHeadlineItems(headline: Headline?) {
        headline?.let {
            val first = items.indexOfFirst { it.first == SearchItemTypeEnum.PRODUCT }
            if (first == -1) return

            // Inserts before the first PRODUCT row; with none, nothing is added. The carousel then
            // goes right after the seller row, at first + 1.
            items.add(
                    first,
                    Pair(
                            SearchItemTypeEnum.R_ADS_HEADLINE_SELLER,
                            RAdSeller(
                                    it.imageUrl,
                                    it.sellerName,
                                    it.slogan
                            )
                    )
            )

            if (it.ads?.isNotEmpty() == true) {
                items.add(
                        first + 1,
                        Pair(
                                SearchItemTypeEnum.R_ADS_HEADLINE_CARROUSEL,
                                it.ads
                        )
                )
                // Each carousel ad starts as not shown.
                adShown.clear()
                it.ads?.forEach { ad -> adShown[ad] = false }
            }
        }
    }

    private fun addRAdItems() {
        if (!ads.isNullOrEmpty()) {
            val first = items.indexOfFirst { it.first == SearchItemTypeEnum.PRODUCT }
            // The first ad is always placed before the first product row; addRAdItem then adds the
            // ad for the current page near the end of the list.
            if (first > -1) items.add(first, Pair(SearchItemTypeEnum.R_ADS, ads!!.first()))
            adOffset += 1
            addRAdItem()
            adFirst.clear()
            // Rebuilt after insertion, so only ads[0] is flagged as first.
            ads?.forEachIndexed { index, ad -> adFirst[ad] = index == 0 }
        }
    }

    private fun partnerSellerFrom(result: SearchResult?): PartnerSeller? {
        return result?.partnersHighlight?.firstOrNull()?.let { PartnerSeller(it) }
    }

    private fun isNativeAdItem(item: Pair<SearchItemTypeEnum, Any?>): Boolean {
        return item.first == SearchItemTypeEnum.NATIVE_AD
    }

    private fun isLoadingItem(item: Pair<SearchItemTypeEnum, Any?>): Boolean {
        return item.first == SearchItemTypeEnum.LOADING
    }

    private fun isOpenECommerceActivated(): Boolean {
        // The cast holds because the constructor always passes a GlobalSearchRepository up.
        return (repository as GlobalSearchRepository).isOpenECommerceAndSuperProActivated()
    }

    private fun isAdMobDisabled(): Boolean {
        return (repository as GlobalSearchRepository).isAdMobDisabled()
    }

    private fun sendRAdHeadlineTag(advertInfos: String?, adSource: String?, isHeadline: Boolean) {
        // Posted on the app event bus with the page type worked out by rAdPageType.
        PMRxBusHelper.postEvent(
            SendRAdHeadlineTagEvent(
                advertInfos = advertInfos, pageType = rAdPageType(), adSource = adSource, isHeadline = isHeadline
            )
        )
    }

    override fun searchFlow(): Flow<ResponseWrapper<SearchResult>> {
        // Reset before building the request so that a previous result's seller or shop cannot
        // survive a new search.
        isAlternative = false
        seller = null
        shop = null

        val searchInput = SearchInput(
                keyword = keyword,
                offerIds = trackingId,
                page = page,
                sortKey = sortKey,
                category = category?.name,
                filters = filters,
                range = priceRange,
                layout = layoutType,
                displayNoStock = repository.displayNoStock,
                isLocalSearch = location != null,
                latLng = latLng,
                isCombinedSearch = true,
                userId = repository.userId,
                advertType = advertType,
                selectedShippingMethod = shippingMethod
        )
        // Only the second element of the radius pair is sent.
        radius?.let { searchInput.radius = it.second }

        return fetch(searchInput)
    }

    override fun addResultItems() {
        // Clears earlier LOADING rows so that only one trailing placeholder remains.
        items.removeAll { isLoadingItem(it) }

        when (isCombinedSearch) {
            true -> {
                // Combined results never get a trailing LOADING row.
                searchResult?.combinedSearches?.forEach {
                    items.add(
                            Pair(
                                    SearchItemTypeEnum.COMBINED_SEARCH,
                                    BuySearchMapper.toGlobalCombinedSearches(it, sortKey, true)
                            )
                    )
                }
            }
            else -> {
                // The third mapper argument is false only for layouts 1 and 2.
                searchResult?.products?.forEach {
                    items.add(
                            Pair(
                                    SearchItemTypeEnum.PRODUCT,
                                    BuySearchMapper.toGlobalProduct(
                                            it,
                                            sortKey,
                                            layoutType !in 1 until 3
                                    )
                            )
                    )
                }

                if (!isEndOfList) items.add(Pair(SearchItemTypeEnum.LOADING, null))
            }
        }
    }

    override fun onResult(
            channel: SendChannel<PMWsCallStateEnum>,
            result: SearchResult?
    ) {
        // A non-null products list wins even when it is empty; combinedSearches is counted only
        // when products is null.
        val productsSize = result?.products?.size
            ?: result?.combinedSearches?.size
            ?: 0

        isAlternative = result?.originalKeyword != null || result?.forcedAlternativeResultType != null
        shop = result?.shop

        // Header rows are rebuilt only for the first page; later pages only append.
        if (page == 1) {
            if (isOpenECommerceActivated()) updateSeller(result)

            if (location != null && productsSize == 0) {
                // A location search with no results ends here, and super.onResult is not called.
                channel.trySend(PMWsCallStateEnum.NO_DATA)
                return
            } else if ((items.size > 0) &&
                (items[0].first == SearchItemTypeEnum.ALTERNATIVE_RESULTS
                    || items[0].first == SearchItemTypeEnum.ALTERNATIVE_RESULTS_LOCATION
                    || items[0].first == SearchItemTypeEnum.PRICE_FILTER_WARNING
                    || items[0].first == SearchItemTypeEnum.SUGGESTED_KEYWORD)
            ) {
                // Removes the banner from a previous first page so it is not shown twice; only one
                // row is removed.
                items.removeAt(0)
            }

            if (productsSize > 0) {
                // At most one banner is added, chosen in order: suggested keyword, alternative
                // results, location prompt, then price warning.
                when {
                    (result?.suggestedKeyword != null && result.suggestedKeyword?.length ?: 0 > 0) -> {
                        items.add(
                            0,
                            Pair(
                                SearchItemTypeEnum.SUGGESTED_KEYWORD,
                                SuggestedKeyword(
                                    result.title?.lowercase(Locale.ROOT) ?: "",
                                    result.suggestedKeyword
                                )
                            )
                        )
                    }
                    isAlternative -> {
                        items.add(
                                0,
                                Pair(
                                        SearchItemTypeEnum.ALTERNATIVE_RESULTS,
                                        when (result?.forcedAlternativeResultType) {
                                            // Only DID_YOU_MEAN carries the corrected keyword; any
                                            // other type gives a banner with null data.
                                            AlternativeResultTypeEnum.DID_YOU_MEAN -> AlternativeResultsData(
                                                keyword = keyword,
                                                didYouMeanKeyword = result.didYouMeanKeyword,
                                                alternativeType = result.forcedAlternativeResultType
                                            )
                                            AlternativeResultTypeEnum.ENLARGEMENT,
                                            AlternativeResultTypeEnum.KEYWORD_COMBINATION -> AlternativeResultsData(
                                                keyword = keyword,
                                                didYouMeanKeyword = null,
                                                alternativeType = result.forcedAlternativeResultType
                                            )
                                            else -> null
                                        }
                                )
                        )
                    }
                    // Shown when location search is allowed but the user has no location set.
                    isLocationSearchAllowed
                        && location == null -> {
                        items.add(
                                0,
                                Pair(
                                        SearchItemTypeEnum.ALTERNATIVE_RESULTS_LOCATION,
                                        null
                                )
                        )
                    }
                    priceRange?.first != null || priceRange?.second != null -> {
                        items.add(
                                0,
                                Pair(
                                        SearchItemTypeEnum.PRICE_FILTER_WARNING,
                                        priceRange
                                )
                        )
                    }
                }
            }

            // Inserted at index 0, so the seller row ends up above the banner.
            if (isOpenECommerceActivated()) {
                addSellerItem()
            }

            // A shop row is shown only when there is no seller; NO_PRODUCT then follows it
            // directly at index 1.
            if (seller == null) {
                shop?.let {
                    val shopItemType = when (repository.searchVisibilityABTest) {
                        true -> SearchItemTypeEnum.NEW_SHOP
                        else -> SearchItemTypeEnum.SHOP
                    }

                    items.add(0, Pair(shopItemType, it))

                    if (result?.products.isNullOrEmpty()) items.add(
                            1,
                            Pair(SearchItemTypeEnum.NO_PRODUCT, null)
                    )
                }
            }

            result?.quickFilters?.let {
                if (it.isNotEmpty()) {
                    // Quick filters end up topmost. NO_PRODUCT is appended at the end only if the
                    // shop branch did not already add one.
                    items.add(0, Pair(SearchItemTypeEnum.QUICK_FILTERS, it))
                    if (result.products.isNullOrEmpty()
                        && items.none { item -> item.first == SearchItemTypeEnum.NO_PRODUCT }
                    ) items.add(
                        Pair(SearchItemTypeEnum.NO_PRODUCT, null)
                    )
                }
            }
        }

        // Called after the header rows so that the superclass sees the finished first page.
        super.onResult(channel, result)
    }

    private fun addSellerItem() {
        // Only SELLER and SELLER_PRO rows at index 0 are removed before the new row is inserted.
        if (items.getOrNull(0)?.first == SearchItemTypeEnum.SELLER
            || items.getOrNull(0)?.first == SearchItemTypeEnum.SELLER_PRO
        ) items.removeAt(0)

        seller?.let { seller ->
            var itemType = SearchItemTypeEnum.SELLER
            // Without the visibility test the plain SELLER row is always used, whatever the seller
            // type.
            if (repository.searchVisibilityABTest) {
                if (seller.type == OpenSellerType.SUPER_PRO.type) {
                    itemType = SearchItemTypeEnum.SELLER_PRO
                } else if (seller.type == OpenSellerType.OPEN_ECOMMERCE.type) {
                    itemType = SearchItemTypeEnum.SELLER_ECOMMERCE
                }
            }
            items.add(
                0,
                Pair(itemType, seller)
            )
        }
    }

    fun nativeAdsAdSellerNickname(rAd: RAd): String? {
        // Crew ads use the crew nickname.
        return when (rAd.isCrew) {
            true -> rAd.sellerNicknameCrew
            else -> rAd.sellerNickname
        }
    }

    fun partnerUrl(seller: PartnerSeller): String? {
        // Returns null when no partner highlight matches the seller.
        return findPartnerHighlight(seller)?.let {
            PartnerSellerHelper.createUrl(
                access = it.access,
                uid = repository.userId,
                sessionId = sessionId
            )
        }
    }

    fun findPartnerHighlight(seller: PartnerSeller): PartnerHighlight? {
        return searchResult?.partnersHighlight?.firstOrNull {
            // The match ignores case; a null brand name matches only a null seller name.
            it.brand?.name.equals(seller.name, true)
        }
    }

    override fun reset() {
        super.reset()

        // Set after super.reset so that the next search starts again from page 0.
        page = 0
    }

    fun rAdPlacement(isHeadline: Boolean): RAdPlacement {
        // Headline requests always use HEADLINE. Otherwise the V2 flag gives SPONSORED_PRODUCT,
        // and without it a keyword gives SEARCH and no keyword gives NAV.
        return when (isHeadline) {
            true -> RAdPlacement.HEADLINE
            else -> when ((repository as GlobalSearchRepository).isAdsV2Disabled()) {
                true -> RAdPlacement.SPONSORED_PRODUCT
                else -> when (keyword?.isNotBlank() == true) {
                    true -> RAdPlacement.SEARCH
                    else -> RAdPlacement.NAV
                }
            }
        }
    }

    fun rAdPageType(): RAdPageType {
        // A non-blank keyword always gives SEARCH. Otherwise the V2 flag decides between NAV and
        // CATEGORY.
        return when (keyword?.isNotBlank() == true) {
            true -> RAdPageType.SEARCH
            else -> when ((repository as GlobalSearchRepository).isAdsV2Disabled()) {
                true -> RAdPageType.NAV
                else -> RAdPageType.CATEGORY
            }
        }
    }

    /**
     * Emits exactly one state, either SUCCESS or an error from emitError.
     */
    fun fetchRAds(): Flow<PMWsCallStateEnum> = channelFlow {
        val globalRepository = repository as GlobalSearchRepository

        // With ads V2 the filters are sent as "key:value", otherwise only the selected value.
        val filterValues = filters?.mapNotNull {
            // Key "color" with value "red" gives "color:red"; a blank key or value drops that
            // filter.
            when (globalRepository.isAdsV2Disabled()) {
                true -> it.selectedValue?.value
                else -> it.key.takeIf { key -> key?.isNotBlank() == true }
                    ?.let { key -> it.selectedValue?.value.takeIf { value -> value?.isNotBlank() == true }
                        ?.let { value -> "$key:$value" } }
            }
        }

        // Sent only when at least one bound of the range is set.
        val priceValue = if (priceRange?.first != null || priceRange?.second != null) {
            RAdFilterPrice(priceRange?.first, priceRange?.second)
        } else {
            null
        }

        // A non-blank keyword is sent as a slug; otherwise the category name is used, or an empty
        // string when there is no category.
        val query = keyword?.takeIf { it.isNotBlank() }?.let { it.toSlug() }
                ?: category?.name.orEmpty()

        // Unlike rAdPageType, this choice does not depend on the V2 flag.
        val pageType = if (keyword?.isNotBlank() == true) RAdPageType.SEARCH else RAdPageType.CATEGORY

        // An empty filter list is sent as null. The deepest selected category from the last result
        // is sent with it.
        globalRepository.getRAds(
            query,
            pageType,
            filterValues.takeIf { it?.isNotEmpty() == true },
            priceValue,
            searchResult?.selectedCategoryAndSubcategories?.lastOrNull()?.name
        ).also {
            // The body is handled only on SUCCESS; every other state goes to emitError.
            if (it.state == PMWsCallStateEnum.SUCCESS) {
                handleRAds(channel = channel, result = it.body)
            } else {
                emitError(channel = channel, result = it)
            }
        }
    }

    private fun handleRAds(
        channel: SendChannel<PMWsCallStateEnum>, result: RAdsResult?
    ) {
        // Order matters. With products from index 0, the headline seller lands at 0 and the
        // carousel at 1, and addRAdItems then finds the first product at 2 and puts R_ADS there.
        val headline = result?.headline
        ads = result?.ads
        this.headline = headline
        addHeadlineItems(headline)
        addRAdItems()

        // trySend does not suspend; the channel gets the state right after the rows are inserted.
        channel.trySend(PMWsCallStateEnum.SUCCESS)
    }
}
