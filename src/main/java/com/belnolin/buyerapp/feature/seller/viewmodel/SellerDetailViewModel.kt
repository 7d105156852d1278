/*
 * Holds the state of a seller detail screen: the seller header, one page of feedback ratings at a
 * time, and a mutable list of typed adapter items that the screen renders. fetchSellerInformation
 * and fetchFeedback load data through the repository and report the call state as a flow.
 * rebuildItems then turns the stored header and latest ratings into items. The paging token, the
 * sort settings and the filter item's enabled flag are shared between these calls, so each page is
 * fetched before the items are rebuilt.
 */
package com.belnolin.buyerapp.feature.seller.viewmodel

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.seller.model.FeedbackFilterData
import com.belnolin.buyerapp.repository.model.SellerDetailRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.search.SearchSellerHeader
import com.belnolin.buyerapp.repository.webservice.model.seller.PMSeller
import com.belnolin.buyerapp.repository.webservice.model.seller.SellerFeedbackRating
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class SellerDetailViewModel(
    header: SearchSellerHeader?,
    initialLoaderHeight: Int,
    private val repository: SellerDetailRepository = SellerDetailRepository()
) : BaseViewModel() {

    private var sellerHeader: SearchSellerHeader? = header
    private var ratings: List<SellerFeedbackRating?>? = null
    /**
     * Paging cursor from the last feedback response; null means no further page, which is also the
     * value before the first fetch.
     */
    private var nextToken: String? = null

    /**
     * Each entry pairs an item type with its payload (loader height, header, filter data or
     * rating); it starts with a single loader so progress shows before any data arrives.
     */
    val specificationAdapterItems = mutableListOf<Pair<SellerDetailItemTypeEnum, Any?>>(
        SellerDetailItemTypeEnum.LOADING_ITEM to initialLoaderHeight
    )

    var sortOrder: String = DEFAULT_SORT_ORDER
        private set
    var sortField: String = DEFAULT_SORT_FIELD
        private set

    private val currentSeller: PMSeller? get() = sellerHeader?.seller
    val sellerLogin: String? get() = currentSeller?.login

    /**
     * Emits SUCCESS at once, with no request, when a header was passed in or already loaded; a
     * successful call with no body is reported as an error.
     */
    fun fetchSellerInformation(): Flow<PMWsCallStateEnum> = channelFlow {
        if (sellerHeader != null) {
            trySend(PMWsCallStateEnum.SUCCESS)
            return@channelFlow
        }
        val wrapper = repository.fetchSellerInformation()
        when (wrapper.state) {
            PMWsCallStateEnum.SUCCESS -> {
                val header = wrapper.body
                if (header != null) {
                    sellerHeader = header
                    trySend(PMWsCallStateEnum.SUCCESS)
                } else {
                    sendError(channel, null)
                }
            }
            else -> sendError(channel, wrapper)
        }
    }

    fun fetchFeedback(): Flow<PMWsCallStateEnum> = channelFlow {
        // Without a numeric seller id no request is made and CANCEL is emitted.
        val sellerId = currentSeller?.id?.toLong() ?: run {
            trySend(PMWsCallStateEnum.CANCEL)
            return@channelFlow
        }
        setLeftFooter(true)
        // The stored nextToken selects the page, so the token and sort settings must stay
        // unchanged between pages of one listing.
        val wrapper = repository.getFeedback(
            sellerId,
            PAGE_SIZE,
            sortOrder,
            sortField,
            nextToken,
        )
        when (wrapper.state) {
            PMWsCallStateEnum.SUCCESS -> {
                val result = wrapper.body
                // The ratings replace the previous page rather than adding to it; rebuildItems
                // appends them to the item list.
                nextToken = result?.nextToken
                ratings = result?.ratings
                trySend(PMWsCallStateEnum.SUCCESS)
            }
            else -> {
                setLeftFooter(false)
                // On failure every loader is removed and the filter is turned back on before the
                // error is sent.
                specificationAdapterItems.removeAll { it.isLoadingItem() }
                sendError(channel, wrapper)
            }
        }
    }

    fun isFeedbackFinished(): Boolean = nextToken == null
    /**
     * Resetting the token makes the next fetchFeedback start again from the first page, for
     * example after a sort change.
     */
    fun clearFeedbackItems() {
        specificationAdapterItems.removeAll { it.isFeedbackItem() }
        nextToken = null
    }

    /**
     * An unknown id keeps the current sort but is still written into the filter item; the new
     * order applies from the next fetchFeedback.
     */
    fun setSortOption(resId: Int) {
        when (resId) {
            R.string.seller_detail_sort_recent -> { sortOrder = SORT_ORDER_DESC; sortField = SORT_FIELD_DATE }
            R.string.seller_detail_sort_relevance -> { sortOrder = SORT_ORDER_DESC; sortField = SORT_FIELD_RATE }
            R.string.seller_detail_sort_relevance_reverse -> { sortOrder = SORT_ORDER_ASC; sortField = SORT_FIELD_RATE }
        }
        specificationAdapterItems.firstOrNull { it.first == SellerDetailItemTypeEnum.FILTER }
            ?.let { (it.second as? FeedbackFilterData)?.sortFilterValueResId = resId }
    }

    fun hasNoFeedbackItem(): Boolean = specificationAdapterItems.none { it.isFeedbackItem() }
    private fun hasNoSellerInfoItem(): Boolean = specificationAdapterItems.none { it.first == SellerDetailItemTypeEnum.SELLER_INFO }

    fun isSortByDate(): Boolean = sortField == SORT_FIELD_DATE
    fun isSortDescending(): Boolean = sortOrder == SORT_ORDER_DESC

    /**
     * Inserts the header at the top only once, and only when it is known.
     */
    fun addSellerInfoItem() {
        if (hasNoSellerInfoItem()) {
            sellerHeader?.let { specificationAdapterItems.add(0, SellerDetailItemTypeEnum.SELLER_INFO to it) }
        }
    }

    /**
     * Expects a non-empty list, since it drops the last entry, which is the loader. If that leaves
     * nothing, this is the first page: the header goes first, then the filter when ratings exist,
     * so [LOADING] becomes [SELLER_INFO, FILTER, 15 FEEDBACK, LOADING] for a full page with a next
     * token. Otherwise it is a later page and the filter is re-enabled.
     */
    fun rebuildItems() {
        specificationAdapterItems.removeAt(specificationAdapterItems.lastIndex)
        if (specificationAdapterItems.isEmpty()) {
            specificationAdapterItems.add(SellerDetailItemTypeEnum.SELLER_INFO to sellerHeader)
            if (!ratings.isNullOrEmpty()) {
                val seller = sellerHeader?.seller
                specificationAdapterItems.add(SellerDetailItemTypeEnum.FILTER to FeedbackFilterData(
                    seller?.saleCount?.toInt(),
                    seller?.averageScore,
                    getSortFilterValue(),
                    true,
                ))
            }
        } else {
            setLeftFooter(false)
        }
        // NO_FEEDBACK appears only when no feedback item is listed yet and the latest page is
        // empty; null ratings are skipped.
        if (hasNoFeedbackItem() && ratings.isNullOrEmpty()) {
            specificationAdapterItems.add(SellerDetailItemTypeEnum.NO_FEEDBACK to null)
        } else {
            ratings?.forEach { rating -> rating?.let { specificationAdapterItems.add(SellerDetailItemTypeEnum.FEEDBACK to it) } }
            if (!isFeedbackFinished()) {
                specificationAdapterItems.add(SellerDetailItemTypeEnum.LOADING_ITEM to loaderHeight)
            }
        }
    }

    /**
     * Removing older loaders first keeps exactly one at the end, which rebuildItems later drops.
     */
    fun addLoadingItem() {
        specificationAdapterItems.removeAll { it.isLoadingItem() }
        specificationAdapterItems.add(SellerDetailItemTypeEnum.LOADING_ITEM to loaderHeight)
    }
    /**
     * Stays null until setLoaderHeight is called; the constructor height only sizes the first
     * loader.
     */
    private var loaderHeight: Int? = null

    fun setLoaderHeight(height: Int?) {
        loaderHeight = height
    }

    // The feedback filter is disabled while a feedback request is running.
    private fun setLeftFooter(enabled: Boolean) {
        (specificationAdapterItems.firstOrNull { it.first == SellerDetailItemTypeEnum.FILTER }?.second as? FeedbackFilterData)?.enabled = !enabled
    }

    /**
     * Maps the sort settings back to a label; for example RATE with ASC gives
     * seller_detail_sort_relevance_reverse.
     */
    private fun getSortFilterValue(): Int = when {
        isSortByDate() -> R.string.seller_detail_sort_recent
        isSortDescending() -> R.string.seller_detail_sort_relevance
        else -> R.string.seller_detail_sort_relevance_reverse
    }

    private fun Pair<SellerDetailItemTypeEnum, Any?>.isLoadingItem() = first == SellerDetailItemTypeEnum.LOADING_ITEM
    private fun Pair<SellerDetailItemTypeEnum, Any?>.isFeedbackItem() = first == SellerDetailItemTypeEnum.FEEDBACK

    companion object {
        /**
         * The defaults match the date and descending values, so the initial label is
         * seller_detail_sort_recent.
         */
        private const val DEFAULT_SORT_ORDER = "DESC"
        private const val DEFAULT_SORT_FIELD = "CREATION_DATE"
        private const val SORT_ORDER_DESC = "DESC"
        private const val SORT_ORDER_ASC = "ASC"
        private const val SORT_FIELD_DATE = "CREATION_DATE"
        private const val SORT_FIELD_RATE = "RATE"
        private const val PAGE_SIZE = 15
    }
}
