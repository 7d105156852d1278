package com.belnolin.buyerapp.feature.buysearch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.inputmethod.EditorInfo
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.feature.buysearch.model.Product
import com.belnolin.buyerapp.feature.buysearch.view.adapter.SearchItemTypeEnum
import com.belnolin.buyerapp.feature.buysearch.view.fragment.GlobalSearchFragment
import com.belnolin.buyerapp.feature.buysearch.view.fragment.SellerSearchFragment
import com.belnolin.buyerapp.feature.category.view.fragment.CategoryHomeFragment
import com.belnolin.buyerapp.feature.home.view.fragment.HomeFragment
import com.belnolin.buyerapp.searchtoolbar.view.activity.ScanBarcodeActivity
import com.belnolin.buyerapp.util.PMConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendStub
import java.time.Duration

/**
 * The search screens opened the way the app opens them, in the root activity: the home's search bar (3.1), a scanned
 * code (3.2), a search link (3.3), a shop link (3.4) and a category of the home (2.2), each showing what the backend
 * stand-in returns.
 */
@RunWith(RobolectricTestRunner::class)
class SearchScreensTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty(PMApplication.BACKEND_URL_PROPERTY, BackendStub.start())
        }
    }

    @Before
    fun resetBackend() = BackendStub.reset()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun root(): RootActivity =
        Robolectric.buildActivity(RootActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    private val RootActivity.current get() = fragNavController?.currentFrag

    /** The headlines of the product rows the search screen on top shows, once it has them */
    private fun RootActivity.searchHeadlines(): List<String?> {
        val search = current as com.belnolin.buyerapp.feature.buysearch.view.fragment.SearchFragment<*, *, *>
        val products = { search.viewModel.items.filter { it.first == SearchItemTypeEnum.PRODUCT }.map { (it.second as Product).headline } }
        idleUntil { products().isNotEmpty() }
        return products()
    }

    @Test
    fun textTypedInTheHomeSearchBarGetsSuggestionsAndSearchesOnSubmit() {
        val root = root()
        val bar = (root.current as HomeFragment).binding!!.searchToolbar
        bar.f.requestFocus()
        bar.f.setText("phone")
        idleUntil { (bar.h.adapter?.itemCount ?: 0) >= 3 }
        // "around me", then the two phones the backend completes
        assertEquals(3, bar.h.adapter!!.itemCount)

        bar.f.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(root.current is GlobalSearchFragment)
        assertEquals(setOf("Phone X 128 GB", "Phone Y 64 GB"), root.searchHeadlines().toSet())
    }

    @Test
    fun aScannedCodeOpensItsSearch() {
        val root = root()
        root.navigationManager.getRoot().openScanBarcode(root)
        val scan = shadowOf(root).nextStartedActivityForResult
        assertEquals(ScanBarcodeActivity::class.java.name, scan.intent.component?.className)

        shadowOf(root).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("barcode", "chess"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(root.current is GlobalSearchFragment)
        assertEquals(listOf("Chess set in wood"), root.searchHeadlines())
    }

    @Test
    fun aSearchLinkListsTheProductsOfItsKeyword() {
        val root = root()
        root.webManager!!.openUrl(PMConstants.sessionToken + "/s/phone", fManager = root.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(root.current is GlobalSearchFragment)
        assertEquals(setOf("Phone X 128 GB", "Phone Y 64 GB"), root.searchHeadlines().toSet())
    }

    @Test
    fun aShopLinkListsOnlyTheSellersProducts() {
        val root = root()
        root.webManager!!.openUrl(PMConstants.sessionToken + "/boutique/alice", fManager = root.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(root.current is SellerSearchFragment)
        assertEquals(setOf("The Little Prince", "Phone Y 64 GB"), root.searchHeadlines().toSet())
    }

    @Test
    fun aCategoryOfTheHomeOpensItsPage() {
        val root = root()
        root.navigationManager.getHome().openCategoryHome("telephonie", null, null, null, true)
        shadowOf(Looper.getMainLooper()).idle()
        val page = root.current as CategoryHomeFragment
        idleUntil { (page.binding?.recyclerView?.adapter?.itemCount ?: 0) > 0 }
        assertTrue(page.binding!!.recyclerView.adapter!!.itemCount > 0)
    }
}
