package com.belnolin.buyerapp.feature.product.viewmodel

import com.belnolin.buyerapp.repository.db.model.DBProductHistory
import com.belnolin.buyerapp.repository.model.ProductHistoryRepository

/**
 * The products the user has looked at, read from the Room database when the view model is made.
 * A failed read leaves the history empty.
 */
class ProductHistoryViewModel(
    private val repository: ProductHistoryRepository = ProductHistoryRepository()
) {
    private var history: List<DBProductHistory> = emptyList()

    init {
        repository.fetchProductHistory().subscribe({ products -> history = products }, { })
    }

    fun getHistory(): List<DBProductHistory> = history
}
