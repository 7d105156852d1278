package com.belnolin.buyerapp.feature.buysearch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.feature.buysearch.model.Product
import com.belnolin.buyerapp.feature.buysearch.view.adapter.SearchItemTypeEnum
import com.belnolin.buyerapp.feature.buysearch.view.fragment.GlobalSearchFragment
import com.belnolin.buyerapp.feature.buysearch.view.fragment.SellerSearchFragment
import com.belnolin.buyerapp.databinding.ItemCategoryHomeItemContainerBinding
import com.belnolin.buyerapp.databinding.ItemCategoryHomeSelectionFluxBinding
import com.belnolin.buyerapp.databinding.ItemFilterBinding
import com.belnolin.buyerapp.databinding.ItemFilterValueBinding
import com.belnolin.buyerapp.feature.category.view.fragment.CategoryHomeFragment
import com.belnolin.buyerapp.feature.category.view.fragment.FluxFragment
import com.belnolin.buyerapp.feature.category.view.fragment.ItemsFragment
import com.belnolin.buyerapp.feature.filter.view.fragment.DistanceFilterFragment
import com.belnolin.buyerapp.feature.filter.view.fragment.FiltersFragment
import com.belnolin.buyerapp.feature.filter.view.fragment.GeolocFilterFragment
import com.belnolin.buyerapp.feature.filter.view.fragment.ShippingFilterFragment
import com.belnolin.buyerapp.feature.filter.viewmodel.FiltersTypeEnum
import com.belnolin.buyerapp.feature.home.view.fragment.HomeFragment
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.location.view.adapter.LocationAddressItemTypeEnum
import com.belnolin.buyerapp.feature.product.view.fragment.ProductDetailsFragment
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.model.CategoryHomeRepository
import com.belnolin.buyerapp.repository.webservice.model.category.ItemElement
import com.belnolin.buyerapp.searchtoolbar.view.activity.ScanBarcodeActivity
import com.belnolin.buyerapp.util.PMConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient

/**
 * The search screens opened the way the app opens them, in the root activity: the home's search bar (3.1), a scanned
 * code (3.2), a search link (3.3), a shop link (3.4), a category of the home (2.2) or of the drawer, a product flow
 * (2.3) and an item block (2.4) in full, the delivery filter (3.9), an address (3.8, Places stand-in) and a distance (3.7) for
 * the filters, each showing what the backend stand-in returns.
 */
@RunWith(RobolectricTestRunner::class)
class SearchScreensTest : RestClientTestBase() {

    /** The calls a screen started end within its test (one answered later would find the next test's app) */
    @After
    fun awaitCalls() {
        val calls = (PMRestClient.shared.retrofit_original.callFactory() as OkHttpClient).dispatcher
        idleUntil(Duration.ofMillis(100)) { calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
    }

    private fun root(): RootActivity =
        Robolectric.buildActivity(RootActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    private val RootActivity.current get() = fragNavController?.currentFrag

    /** The row the list shows at [position], laid out */
    private fun RecyclerView.row(position: Int): View {
        idleUntil(Duration.ofMillis(100)) { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The headlines of the product rows the search screen on top shows, once it has them */
    private fun RootActivity.searchHeadlines(): List<String?> {
        val search = current as com.belnolin.buyerapp.feature.buysearch.view.fragment.SearchFragment<*, *, *>
        val products = { search.viewModel.items.filter { it.first == SearchItemTypeEnum.PRODUCT }.map { (it.second as Product).headline } }
        idleUntil(Duration.ofMillis(100)) { products().isNotEmpty() }
        return products()
    }

    /** The filters of a search link's results (phones), opened from their sort and filter bar */
    private fun RootActivity.phoneSearchFilters(): FiltersFragment {
        openLink(PMConstants.sessionToken + "/s/phone")
        searchHeadlines()
        (current as GlobalSearchFragment).sortFiltersBinding!!.root.performClick()
        idle()
        return current as FiltersFragment
    }

    @Test
    fun textTypedInTheHomeSearchBarGetsSuggestionsAndSearchesOnSubmit() {
        val root = root()
        val bar = (root.current as HomeFragment).binding!!.searchToolbar
        bar.f.requestFocus()
        bar.f.setText("phone")
        idleUntil(Duration.ofMillis(100)) { (bar.h.adapter?.itemCount ?: 0) >= 3 }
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
        root.openLink(PMConstants.sessionToken + "/s/phone")
        assertTrue(root.current is GlobalSearchFragment)
        assertEquals(setOf("Phone X 128 GB", "Phone Y 64 GB"), root.searchHeadlines().toSet())
    }

    @Test
    fun aShopLinkListsOnlyTheSellersProducts() {
        val root = root()
        root.openLink(PMConstants.sessionToken + "/boutique/alice")
        assertTrue(root.current is SellerSearchFragment)
        assertEquals(setOf("The Little Prince", "Phone Y 64 GB"), root.searchHeadlines().toSet())
    }

    @Test
    fun aCategoryOfTheHomeOpensItsPage() {
        val root = root()
        root.navigationManager.getHome().openCategoryHome("telephonie", null, null, null, true)
        shadowOf(Looper.getMainLooper()).idle()
        val page = root.current as CategoryHomeFragment
        idleUntil(Duration.ofMillis(100)) { (page.binding?.recyclerView?.childCount ?: 0) > 0 }
        // its blocks are laid out as rows, not only handed to the adapter
        assertTrue(page.binding!!.recyclerView.childCount > 0)
    }

    @Test
    fun aCategoryOfTheDrawerOpensItsPage() {
        val root = root()
        val drawer = root.binding!!.rootMenuDrawer
        root.binding!!.rootDrawerLayout.openDrawer(drawer)
        shadowOf(Looper.getMainLooper()).idle()
        val phones = (0 until drawer.adapter!!.itemCount).first { (drawer.row(it) as TextView).text == "telephonie" }
        drawer.row(phones).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(root.current is CategoryHomeFragment)
    }

    @Test
    fun aProductFlowShownInFullOpensTheProductTapped() {
        val root = root()
        val phones = runBlocking { CategoryHomeRepository().getFlux("2").body!!.products }
        root.navigationManager.getCategory().openFluxList(phones, null)
        shadowOf(Looper.getMainLooper()).idle()
        val row = ItemCategoryHomeSelectionFluxBinding.bind((root.current as FluxFragment).binding!!.productsList.row(0))
        assertEquals(listOf("Phone X 128 GB", "Phone Y 64 GB"),
            listOf(row.selectionFluxProductLeft, row.selectionFluxProductRight).map { it.fifthText.text.toString() })

        row.selectionFluxProductRight.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val page = root.current as ProductDetailsFragment
        assertEquals(102L, page.requireArguments().getParcelable<ProductDetailsData>("PRODUCT_DETAILS_DATA")!!.productId)
    }

    @Test
    fun anItemOfABlockShownInFullOpensItsLink() {
        val root = root()
        val items = listOf(ItemElement(title = "Books", link = PMConstants.sessionToken + "/s/prince"),
            ItemElement(title = "Chess", link = PMConstants.sessionToken + "/s/chess"))
        root.navigationManager.getCategory().openItems("Brands", items, 1)
        shadowOf(Looper.getMainLooper()).idle()
        ItemCategoryHomeItemContainerBinding.bind((root.current as ItemsFragment).binding!!.itemsList.row(0)).itemRight.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(root.current is GlobalSearchFragment)
        assertEquals(listOf("Chess set in wood"), root.searchHeadlines())
    }

    @Test
    fun aDeliveryChosenInTheFiltersNarrowsTheirResultsAndStaysChecked() {
        val root = root()
        val filters = root.phoneSearchFilters()
        val results = { filters.binding!!.loadingButton.getText().toString() }
        val openDelivery = {
            val list = filters.binding!!.recyclerView
            idleUntil(Duration.ofMillis(100)) { list.adapter!!.itemCount > 1 }
            list.row((0 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) == FiltersTypeEnum.SHIPPING_METHOD.ordinal })
                .performClick()
            shadowOf(Looper.getMainLooper()).idle()
            (root.current as ShippingFilterFragment).binding!!.recyclerView
        }
        idleUntil(Duration.ofMillis(100)) { results().isNotEmpty() }
        val before = results()

        // "all", then the two deliveries of the search: the free one
        ItemFilterValueBinding.bind(openDelivery().row(1)).root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(root.current is FiltersFragment)
        val one = root.getString(R.string.filter_show_one_results_button)
        idleUntil(Duration.ofMillis(100)) { results() == one }
        assertEquals(one, results())
        assertTrue(before != one)

        // the address row last
        assertEquals(listOf(false, true, false), openDelivery().let { values ->
            (0 until values.adapter!!.itemCount - 1).map { ItemFilterValueBinding.bind(values.row(it)).filterValueRadio.isChecked }
        })
        // the delivery screen names itself in its toolbar
        assertEquals(root.getString(R.string.where_it_s_your_favorite_shipping), root.supportActionBar?.title)
    }

    @Test
    fun anAddressChosenForTheFiltersOffersADistanceThatTheyShow() {
        val root = root()
        val filters = root.phoneSearchFilters()
        val rows = { filters.binding!!.recyclerView.let { list -> (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) } } }
        val row = { type: FiltersTypeEnum -> ItemFilterBinding.bind(filters.binding!!.recyclerView.row(rows().indexOf(type.ordinal))) }
        idleUntil(Duration.ofMillis(100)) { FiltersTypeEnum.SHIPPING_METHOD.ordinal in rows() }

        // the address screen, from the last row of the delivery screen: a place found through Places
        row(FiltersTypeEnum.SHIPPING_METHOD).root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (root.current as ShippingFilterFragment).binding!!.recyclerView.let { it.row(it.adapter!!.itemCount - 1) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val address = (root.current as GeolocFilterFragment).binding!!
        address.location.setText("Lyon")
        val found = { address.recyclerView.adapter!!.let { a -> (0 until a.itemCount).firstOrNull { a.getItemViewType(it) == LocationAddressItemTypeEnum.SEARCH_RESULT.ordinal } } }
        idleUntil(Duration.ofMillis(100)) { found() != null }
        address.recyclerView.row(found()!!).performClick()
        idleUntil(Duration.ofMillis(100)) { root.current is FiltersFragment && FiltersTypeEnum.DISTANCE.ordinal in rows() }
        assertTrue(row(FiltersTypeEnum.SHIPPING_METHOD).filterValue.text.contains("Lyon"))

        // its distance, chosen among the labels offered
        row(FiltersTypeEnum.DISTANCE).root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (root.current as DistanceFilterFragment).binding!!.filterList.row(1).performClick()
        idleUntil(Duration.ofMillis(100)) { root.current is FiltersFragment && FiltersTypeEnum.DISTANCE.ordinal in rows() && row(FiltersTypeEnum.DISTANCE).filterValue.text == "10 km" }
        assertEquals("10 km", row(FiltersTypeEnum.DISTANCE).filterValue.text.toString())
    }
}
