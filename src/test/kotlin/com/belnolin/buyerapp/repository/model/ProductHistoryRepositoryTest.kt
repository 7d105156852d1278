/*
 * Stores two viewed products through ProductHistoryRepository and then replaces one of them. Each
 * Rx call is awaited with a blocking call, so the steps run in order.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.db.model.DBProductHistory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The products the user looked at, kept in the app's database through the repository.
 */
@RunWith(RobolectricTestRunner::class)
class ProductHistoryRepositoryTest {

    private fun viewed(id: Long, productId: Long, price: Double) =
        DBProductHistory(id, productId, null, "NEW", "Phone X", price, null, null)

    @Test
    fun aProductSeenAgainIsKeptOnceWithItsLatestData() {
        val repository = ProductHistoryRepository()
        repository.storeProduct(viewed(1, 100, 10.0)).blockingAwait()
        repository.storeProduct(viewed(2, 200, 5.0)).blockingAwait()

        // deleteThenStoreProduct drops the row of product 100 (id 1) and stores the new one (id 3,
        // price 8.0), so the history sorted by id becomes 2→200 and 3→100.
        repository.deleteThenStoreProduct(100, viewed(3, 100, 8.0)).blockingAwait()

        val history = repository.fetchProductHistory().blockingGet().sortedBy { it.id }
        assertEquals(listOf(2L to 200L, 3L to 100L), history.map { it.id to it.productId })
        assertEquals(8.0, history.last().newPrice)
    }
}
