/*
 * Runs a product search scoped to one seller. It builds a SearchInput from the inherited search
 * state, and on the first fetch it loads the seller header in parallel with the search page,
 * merging both into one call state. Once the header is stored, its seller data takes precedence
 * over the passed user, brand and default login in the display getters. sendSearchResults cancels
 * for sellers on holiday and adds a title row on page 1, then populateItems appends product rows
 * and a trailing loading row until isAllLoaded.
 */
package com.belnolin.buyerapp.feature.buysearch.viewmodel

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.buysearch.model.BuySearchMapper
import com.belnolin.buyerapp.feature.buysearch.view.adapter.SearchItemTypeEnum
import com.belnolin.buyerapp.repository.model.SellerSearchRepository
import com.belnolin.buyerapp.repository.webservice.model.Category
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.account.PMUserTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.input.SearchInput
import com.belnolin.buyerapp.repository.webservice.model.input.SellerNavigationTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.product.Brand
import com.belnolin.buyerapp.repository.webservice.model.search.SearchResult
import com.belnolin.buyerapp.repository.webservice.model.search.SearchSellerHeader

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

/**
 * A null categoryLabel is passed to the parent as "ALL".
 */
class SellerSearchViewModel(
    categoryLabel: String?,
    categoryId: String?,
    val navigationType: SellerNavigationTypeEnum? = null,
    private val user : PMUser? = null,
    private val defaultLogin: String? = null,
    val selectionTitle: String? = null,
    val brand: Brand? = null,
    filter: Category? = null,
    items: java.util.ArrayList<Pair<SearchItemTypeEnum, Any>>? = null,
    repository:  SellerSearchRepository = SellerSearchRepository()
) : SearchViewModel(
    categoryLabel ?: "ALL",
    categoryId,
    filter,
    repository,
    items = items) {

    /**
     * Assigned only when fetchSellerHeader succeeds with a body, so after a failure it stays null
     * and the next fetchSearchData requests the header again.
     */
    var sellerHeader: SearchSellerHeader? = null
        private set
    private var fetching = true
    /**
     * Set by sendSearchResults when a page has no products, which makes isAllLoaded true whatever
     * the parent reports.
     */
    private var resultsEmpty = false

    private fun fetchSellerHeader() = channelFlow {
        // Before the header exists, getLogin resolves to the user login or defaultLogin, and to an
        // empty string when neither is set.
        val result = (repository as SellerSearchRepository).getSellerHeader(getLogin() ?: "")
        when (result.state) {
            PMWsCallStateEnum.SUCCESS -> {
                // A success with a null body still reports SUCCESS but leaves sellerHeader null.
                result.body?.let { sellerHeader = it }
                channel.trySend(PMWsCallStateEnum.SUCCESS)
            }
            else -> {
                emitError(channel, result)
            }
        }
    }

    private fun hasBrandOrCrew(): Boolean {
        // Crew status is only known after the header has loaded, so before that only a brand
        // counts.
        return this.brand != null || this.sellerHeader?.seller?.isCrew == true
    }
    fun getAverageScore(): Double? {
        return if (sellerHeader?.seller != null) {
            sellerHeader?.seller?.averageScore
        } else {
            user?.averageScore
        }
    }

    fun isNotCrew() = !hasBrandOrCrew()

    fun getCashBack() = if (sellerHeader?.seller?.cashBack != null) {
        sellerHeader?.seller?.cashBack
    } else {
        brand?.cashback
    }

    /**
     * Header login first, then user, then defaultLogin; this is the value sent to getSellerHeader
     * and SearchInput.
     */
    override fun getLogin() = sellerHeader?.seller?.login ?: user?.login ?: defaultLogin

    fun getIsoCountryId(): Long? {
        return when {
            sellerHeader?.seller != null -> {
                // When the header has a seller, its value wins even if null; there is no fallback
                // to the user here.
                sellerHeader?.seller?.isoCountryId?.toLong()
            }
            user != null -> {
                user.isoCountryId
            }
            else -> {
                null
            }
        }
    }

    fun isFetching() = fetching

    fun setFetching(fetching: Boolean) {
        this.fetching = fetching
    }

    fun getSaleCount(): Long? {
        return when {
            sellerHeader?.seller != null -> {
                // As in getIsoCountryId, a header seller with no saleCount yields null rather than
                // the user's count.
                sellerHeader?.seller?.saleCount?.toLong()
            }
            user != null -> {
                user.saleCount?.toLong()
            }
            else -> {
                null
            }
        }
    }

    /**
     * The small banner is preferred and the large one is used only when the small one is null.
     */
    fun getBannerUrl() = sellerHeader?.images?.bannerSmallUrl ?: sellerHeader?.images?.bannerLargeUrl

    fun getHolidayEndDate() = sellerHeader?.seller?.holidayStatus?.endDate

    fun getLogoUrl() = sellerHeader?.images?.iconUrl ?: brand?.logo

    fun getTitleResId() = if (hasBrandOrCrew()) {
        R.string.buysearch_crew_title
    } else if (isProUser()) {
        R.string.buysearch_professional_title
    } else {
        R.string.buysearch_individual_title
    }

    fun getDisplayName(): String? {
        return if (sellerHeader?.seller?.isCrew == true) {
            // An empty partner name falls back to the brand name or the login
            sellerHeader?.seller?.partnerName?.ifEmpty { brand?.name ?: getLogin() } ?: brand?.name ?: getLogin()
        } else {
            brand?.name ?: getLogin()
        }
    }

    fun isEmptyState(): Boolean {
        // True until a header is loaded, and also whenever page is 0.
        return sellerHeader == null || page == 0
    }

    fun hasSellerHeader() = this.sellerHeader != null

    fun isOnHoliday(): Boolean {
        return this.sellerHeader?.seller?.holidayStatus?.onHoliday == true
    }

    fun isUnknownSeller(): Boolean {
        return this.user == null && this.sellerHeader?.seller == null
    }

    fun isProUser(): Boolean {
        // The user type is consulted only when the header seller or its type is null.
        return (sellerHeader?.seller?.type ?: user?.type) == PMUserTypeEnum.PRO
    }

    override fun sendSearchResults(
        channel: SendChannel<PMWsCallStateEnum>,
        sellerSearchResults: SearchResult?,
    ) {
        // On holiday the results are dropped and items and resultsEmpty are left unchanged.
        if (isOnHoliday()) {
            channel.trySend(PMWsCallStateEnum.CANCEL)
            return
        }
        resultsEmpty = sellerSearchResults?.products.isNullOrEmpty()
        // The title row is added once, before the parent processes page 1. It needs both a
        // non-empty selectionTitle and a response title, and the row holds the response title.
        if (page == 1) {
            val title = sellerSearchResults?.title
            if (!selectionTitle.isNullOrEmpty() && title != null) {
                items.add(Pair(SearchItemTypeEnum.SELECTION_TITLE, title))
            }
        }
        super.sendSearchResults(channel, sellerSearchResults)
    }

    override fun isAllLoaded(): Boolean {
        return resultsEmpty || super.isAllLoaded()
    }

    override fun fetchSearchData() = flow {
        val searchKeyword = keyword
        val filterLabel = category?.name
        val searchInput = SearchInput(
            navigationType,
            getLogin(),
            selectionTitle,
            searchType,
            page,
            searchKeyword,
            category = filterLabel,
            filters = filters,
            priceRange = priceRange,
            sortFilterId = sortFilterId,
            displayNoStock = repository.displayNoStock,
            displayAdToolbox = true,
            latLng = latLng,
            displayArrowPopup = true,
            sortType = sortType,
            userId = repository.userId,
            advertType = advertType,
            selectedShippingMethod = shippingMethod
        )
        // Only the second component of radius goes into the input.
        radius?.let {
            searchInput.radius = it.second
        }

        val searchFlow = getSearchFlow(searchInput)
        // On the first fetch, combine emits once both flows have emitted, and again on each later
        // emission of either.
        if (sellerHeader == null) {
            combine(fetchSellerHeader(), searchFlow) { sellerHeader, searchPage ->
                if (isOnHoliday()) {
                    PMWsCallStateEnum.CANCEL
                } else if (sellerHeader == PMWsCallStateEnum.SUCCESS && searchPage == PMWsCallStateEnum.SUCCESS) {
                    PMWsCallStateEnum.SUCCESS
                } else {
                    PMWsCallStateEnum.ERROR
                }
            }.collect { state ->
                setFetching(true)
                emit(state)
            }
        } else {
            // Once the header is stored, later pages fetch the search only.
            searchFlow.collect { emit(it) }
        }
    }

    private fun isLoadingItem(pair: Pair<*, *>) = pair.first == SearchItemTypeEnum.LOADING
    override fun populateItems() {
        // The previous loading row is removed first, so at most one placeholder remains at the
        // end.
        items.removeAll{
            isLoadingItem(it)
        }
        searchResult?.products?.forEach {
            items.add(
                Pair(
                    SearchItemTypeEnum.PRODUCT, BuySearchMapper.toSellerProduct(
                        it, keyword
                    )
                )
            )
        }
        // The placeholder row stays last while more pages may follow.
        if (!isAllLoaded()) {
            items.add(Pair(SearchItemTypeEnum.LOADING, null))
        }
    }
}
