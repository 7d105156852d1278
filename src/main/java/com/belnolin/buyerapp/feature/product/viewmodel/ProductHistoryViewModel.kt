package com.belnolin.buyerapp.feature.product.viewmodel

import com.belnolin.buyerapp.repository.db.model.DBProductHistory
import com.belnolin.buyerapp.repository.model.ProductHistoryRepository

/**
 * The products the user has looked at, read from the Room database when the view model is made and again on fetchHistory.
 * A failed read leaves the history empty.
 */
class ProductHistoryViewModel(
    private val repository: ProductHistoryRepository = ProductHistoryRepository()
) {
    private var history: List<DBProductHistory> = emptyList()

    init {
        fetchHistory()
    }

    /** Reads the history again (the products viewed since); onRead runs, off the main thread, once it is read. */
    fun fetchHistory(onRead: () -> Unit = {}) {
        repository.fetchProductHistory().subscribe({ products -> history = products; onRead() }, { })
    }

    fun getHistory(): List<DBProductHistory> = history
}
