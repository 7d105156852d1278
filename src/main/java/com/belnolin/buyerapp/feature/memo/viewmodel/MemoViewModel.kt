package com.belnolin.buyerapp.feature.memo.viewmodel

import com.belnolin.buyerapp.repository.model.MemoRepository
import com.belnolin.buyerapp.repository.webservice.model.Category
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The user's favourite products, page by page, filtered on one of their categories (the first
 * category of each product). Removing one updates the list at once, then tells the service.
 */
class MemoViewModel(
    private val repository: MemoRepository = MemoRepository()
) {
    /** Every favourite received so far. */
    private val allMemos = mutableListOf<PMProduct>()

    /** The favourites shown: those of the selected category. */
    private val memos = mutableListOf<PMProduct>()

    private var pageToken: String? = null
    private var totalCount = 0
    private var fetchPending = false
    private var needsRefresh = false
    private var selectedCategory: Category? = null
    private var previousCategory: Category? = null
    private var memoId: String? = null
    private var errorMessage: String? = null
    private var fetchedToken: String? = null

    fun getMemos(): MutableList<PMProduct> = memos

    fun getMemoAt(position: Int): PMProduct? = memos.getOrNull(position)

    fun clearMemos() {
        allMemos.clear()
        memos.clear()
        pageToken = null
    }

    /** How many favourites a page holds. */
    fun getItemsCount(): Int = PAGE_SIZE

    fun isLastPage(): Boolean = allMemos.size >= totalCount

    fun setPageToken(token: String?) {
        pageToken = token
    }

    fun setFetchPending(pending: Boolean) {
        fetchPending = pending
    }

    fun resetFetchState() {
        fetchPending = false
        needsRefresh = false
    }

    fun isPendingRefresh(): Boolean = needsRefresh

    fun setNeedsRefresh(refresh: Boolean) {
        needsRefresh = refresh
    }

    /** A login or logout since the list was fetched asks for a refresh. */
    fun startObserving() {
        if (repository.token != fetchedToken && (allMemos.isNotEmpty() || fetchedToken != null)) needsRefresh = true
    }

    fun canRemoveMemo(): Boolean = repository.token != null

    fun getMemoId(): String? = memoId

    fun getErrorMessage(): String? = errorMessage

    // region categories

    /** The categories of the favourites, with how many each holds. */
    fun getCategories(): List<Category> = allMemos
        .mapNotNull { it.categories?.firstOrNull() }
        .groupingBy { it }
        .eachCount()
        .map { (name, count) -> Category(id = name, name = name, label = name, count = count) }

    fun getSelectedCategory(): Category? = selectedCategory

    /** No category: every favourite. */
    fun getDefaultCategory(): Category? = null

    fun setSelectedCategory(category: Category?) {
        selectedCategory = category
        applyFilter()
    }

    fun setPreviousCategory(category: Category?) {
        previousCategory = category
    }

    // endregion

    /**
     * Fetches the first page (or the next one after [setFetchPending]) when collected and emits its
     * state. A failed fetch puts the previous category back.
     */
    fun memoStateFlow(): Flow<PMWsCallStateEnum> = flow {
        val nextPage = if (fetchPending) ((pageToken?.toIntOrNull() ?: 1) + 1).toString() else pageToken ?: FIRST_PAGE
        val response = repository.getMemos(nextPage, PAGE_SIZE.toString())
        fetchedToken = repository.token
        errorMessage = response.errorBody as? String
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            if (nextPage == FIRST_PAGE) allMemos.clear()
            allMemos.addAll(response.body?.memos.orEmpty())
            totalCount = response.body?.totalCount ?: allMemos.size
            pageToken = nextPage
            applyFilter()
            emit(if (allMemos.isEmpty()) PMWsCallStateEnum.NO_DATA else PMWsCallStateEnum.SUCCESS)
        } else {
            selectedCategory = previousCategory
            applyFilter()
            emit(response.state)
        }
    }

    /** Removes the favourite [id] from the service when collected; the list no longer holds it. */
    fun deleteMemoState(id: String): Flow<PMWsCallStateEnum> = flow {
        memoId = id
        allMemos.removeAll { it.id?.toString() == id }
        val response = repository.removeMemos(id)
        errorMessage = response.errorBody as? String
        if (response.state == PMWsCallStateEnum.SUCCESS) totalCount = (totalCount - 1).coerceAtLeast(0)
        emit(response.state)
    }

    private fun applyFilter() {
        memos.clear()
        val name = selectedCategory?.name
        memos.addAll(if (name == null) allMemos else allMemos.filter { it.categories?.firstOrNull() == name })
    }

    private companion object {
        const val FIRST_PAGE = "1"
        const val PAGE_SIZE = 20
    }
}
