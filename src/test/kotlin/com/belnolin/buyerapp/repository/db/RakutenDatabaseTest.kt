/*
 * Writes rows through the DAOs of the app's Room database and reads them back. It checks that
 * banner alerts are replaced per screen and that both ways of deleting product history work. Every
 * DAO call runs on Schedulers.io and blocks until it is done, so each assertion sees the writes
 * made before it. After each test the database is closed and its singleton destroyed, so that no
 * instance outlives its test.
 */
package com.belnolin.buyerapp.repository.db

import com.belnolin.buyerapp.repository.db.model.DBBannerAlert
import com.belnolin.buyerapp.repository.db.model.DBProductHistory
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RakutenDatabaseTest {
    /**
     * Built with the test's application and released in close().
     */
    private val db = RakutenDatabase.getInstance(RuntimeEnvironment.getApplication())

    // Room refuses the main thread, as the app's repositories do with subscribeOn.
    private fun io(action: () -> Unit) = Completable.fromAction(action).subscribeOn(Schedulers.io()).blockingAwait()
    /**
     * Reads also leave the main thread, through the same subscribeOn.
     */
    private fun alerts() = db.daoBannerAlert().fetchBannerAlerts().subscribeOn(Schedulers.io()).blockingGet()
    private fun history() = db.daoProductHistory().fetchProductHistory().subscribeOn(Schedulers.io()).blockingGet()

    @After
    fun close() {
        db.close()
        RakutenDatabase.destroyInstance()
    }

    @Test
    fun bannerAlertsKeepOneRowPerScreen() {
        // Three inserts, two of them for HomeFragment: the later one replaces the earlier, so 2
        // rows remain and HomeFragment keeps the WARNING row's title and body.
        io { db.daoBannerAlert().insert(DBBannerAlert(0, "HomeFragment", "INFO", "Sale", null, "https://a")) }
        io { db.daoBannerAlert().insert(DBBannerAlert(0, "HomeFragment", "WARNING", "Sale ends", "today", null)) }
        io { db.daoBannerAlert().insert(DBBannerAlert(0, "CartFragment", "INFO", "Cart", null, null)) }
        val stored = alerts().associateBy { it.screenName }
        assertEquals(2, stored.size)
        assertEquals("Sale ends", stored["HomeFragment"]?.title)
        assertEquals("today", stored["HomeFragment"]?.body)

        // Deleting by screen name removes only that screen's row.
        io { db.daoBannerAlert().delete("HomeFragment") }
        assertEquals(listOf("CartFragment"), alerts().map { it.screenName })
    }

    @Test
    fun productHistoryStoresAndDeletes() {
        // The second row leaves its nullable price and image empty, and it must still be stored
        // and read back.
        io { db.daoProductHistory().insert(DBProductHistory(0, 11L, 1L, "NEW", "Phone", 99.5, 80.0, "https://img/1")) }
        io { db.daoProductHistory().insert(DBProductHistory(0, 12L, 2L, "USED", "Book", null, 4.0, null)) }
        val rows = history()
        // Rows come back in the order they were inserted, 11 then 12.
        assertEquals(listOf(11L, 12L), rows.map { it.productId })
        assertEquals(99.5, rows[0].newPrice!!, 0.0)

        // History is deleted in two ways: first by product id, then by passing the row itself.
        io { db.daoProductHistory().deleteFromProductId(11L) }
        val left = history()
        assertEquals(listOf("Book"), left.map { it.productTitle })

        io { db.daoProductHistory().delete(left[0]) }
        assertEquals(0, history().size)
    }
}
