package com.belnolin.buyerapp.feature.buysearch

import android.content.pm.PackageManager
import com.belnolin.buyerapp.databinding.SearchToolbarBinding
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.feature.buysearch.view.adapter.SearchItemTypeEnum
import com.belnolin.buyerapp.feature.buysearch.view.adapter.SearchAdapter
import com.belnolin.buyerapp.feature.buysearch.model.GlobalCombinedSearches
import com.belnolin.buyerapp.feature.buysearch.model.Product
import com.belnolin.buyerapp.databinding.ItemCombinedSearchBinding
import com.belnolin.buyerapp.feature.buysearch.view.fragment.GlobalSearchFragment
import com.belnolin.buyerapp.feature.buysearch.view.fragment.SellerSearchFragment
import com.belnolin.buyerapp.databinding.ItemCategoryHomeItemContainerBinding
import com.belnolin.buyerapp.databinding.ItemCategoryHomeSelectionFluxBinding
import com.belnolin.buyerapp.databinding.ItemFilterBinding
import com.belnolin.buyerapp.databinding.ItemFilterFamilyBinding
import com.belnolin.buyerapp.databinding.ItemFilterValueBinding
import com.belnolin.buyerapp.feature.category.view.fragment.CategoryHomeFragment
import com.belnolin.buyerapp.feature.category.view.fragment.FluxFragment
import com.belnolin.buyerapp.feature.category.view.fragment.ItemsFragment
import com.belnolin.buyerapp.feature.category.viewmodel.CategoryHomeItemTypeEnum
import com.belnolin.buyerapp.feature.filter.view.fragment.DistanceFilterFragment
import com.belnolin.buyerapp.feature.filter.view.fragment.FiltersFragment
import com.belnolin.buyerapp.feature.filter.view.fragment.GeolocFilterFragment
import com.belnolin.buyerapp.feature.filter.view.fragment.ShippingFilterFragment
import com.belnolin.buyerapp.feature.filter.viewmodel.FiltersTypeEnum
import com.belnolin.buyerapp.feature.home.view.fragment.HomeFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.CrewHomeFragment
import android.webkit.WebView
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.location.view.adapter.LocationAddressItemTypeEnum
import com.belnolin.buyerapp.feature.product.view.fragment.ProductDetailsFragment
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.model.CategoryHomeRepository
import com.belnolin.buyerapp.repository.webservice.model.category.ItemElement
import com.belnolin.buyerapp.searchtoolbar.view.activity.ScanBarcodeActivity
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.webview.GenericWebViewFragment
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import android.Manifest
import android.location.Location
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.belnolin.buyerapp.util.BottomBarTabEnum
import com.belnolin.buyerapp.common.event.LocationResultEvent
import com.belnolin.buyerapp.common.fragment.BottomSheetDialogFragment
import com.belnolin.buyerapp.common.fragment.SortBottomSheetFragment
import com.belnolin.buyerapp.databinding.ItemBottomSheetBinding
import com.belnolin.buyerapp.databinding.SearchSuggestionItemBinding
import com.belnolin.buyerapp.databinding.ItemCategoryHomeTitleBinding
import com.belnolin.buyerapp.databinding.ItemProductWithFavoriteBinding
import com.belnolin.buyerapp.databinding.ItemSellerDetailFeedbackFilterBinding
import com.belnolin.buyerapp.databinding.ItemSellerFeedbackBinding
import com.belnolin.buyerapp.feature.buysearch.view.fragment.SearchFragment
import com.belnolin.buyerapp.feature.filter.view.fragment.FilterValuesFragment
import com.belnolin.buyerapp.feature.seller.view.fragment.SellerDetailFragment
import com.belnolin.buyerapp.feature.seller.view.fragment.SellerLegalNoticeFragment
import com.belnolin.buyerapp.databinding.ItemSellerDetailHeaderBinding
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.belnolin.buyerapp.feature.seller.view.fragment.SellerDetailsBottomSheetFragment
import com.belnolin.buyerapp.feature.seller.viewmodel.SellerDetailItemTypeEnum
import com.belnolin.buyerapp.repository.model.SplashScreenRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.searchtoolbar.viewmodel.FloatingToolbarViewModel
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.google.android.gms.location.LocationResult
import org.robolectric.RuntimeEnvironment
import stub.backend.BackendStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The search screens opened the way the app opens them, in the root activity: the home's search bar with its "around me"
 * and partner rows and the results' own bar, a scanned code, a search link, its sort sheet, its next page and a
 * search that finds nothing, a combined search's row bound again, a shop's, its sales', offers' and selection's links and
 * its seller sheet with the feedback sorted, a category of the home (one without deals too) or of the drawer, a product flow and an item block
 * in full, the brands suggested in the filters, the delivery filter, an address (Places stand-in) and
 * a distance for the filters and the filters opened again, each showing what the backend stand-in returns.
 */
@RunWith(RobolectricTestRunner::class)
class SearchScreensTest : RestClientTestBase() {

    /** The calls a screen started end within its test (one answered later would find the next test's app) */
    @After
    fun awaitCalls() = idleUntil(Duration.ofMillis(100)) { callsDone() }

    private fun callsDone() = (PMRestClient.shared.retrofit.callFactory() as OkHttpClient).dispatcher
        .let { it.runningCallsCount() + it.queuedCallsCount() == 0 }

    private fun root(): RootActivity =
        Robolectric.buildActivity(RootActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    private val RootActivity.current get() = fragNavController?.currentFrag

    /** The row the list shows at [position], scrolled to and laid out */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        idleUntil(Duration.ofMillis(100)) { findViewHolderForAdapterPosition(position)?.itemView?.isAttachedToWindow == true }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private val RootActivity.search get() = current as SearchFragment<*, *, *>

    /** The headlines the product rows of the search screen on top show, once it shows [count] of them (or any) */
    private fun RootActivity.searchHeadlines(count: Int? = null): List<String> {
        val list = search.scrollRecyclerView!!
        val rows = { (0 until (list.adapter?.itemCount ?: 0)).filter { list.adapter!!.getItemViewType(it) == SearchItemTypeEnum.PRODUCT.ordinal } }
        // the sponsored rows come with a call of their own
        idleUntil(Duration.ofMillis(100)) { callsDone() && rows().size == (count ?: rows().size.coerceAtLeast(1)) }
        return rows().map { ItemProductWithFavoriteBinding.bind(list.row(it)).productHeadline.text.toString() }
    }

    /** The texts of the rows of the sheet of type [F] shown over [this], once it shows them */
    private inline fun <reified F : DialogFragment> RootActivity.sheetRows(): List<TextView> {
        val list = { fragments().filterIsInstance<F>().firstNotNullOfOrNull { it.dialog?.window?.decorView?.lists()?.firstOrNull() } }
        idleUntil(Duration.ofMillis(100)) { (list()?.adapter?.itemCount ?: 0) > 0 }
        return list()!!.let { rows -> (0 until rows.adapter!!.itemCount).map { ItemBottomSheetBinding.bind(rows.row(it)).title } }
    }

    private fun View.lists(): List<RecyclerView> = listOfNotNull(this as? RecyclerView) + ((this as? ViewGroup)?.children?.flatMap { it.lists() }?.toList() ?: emptyList())

    private fun RootActivity.fragments(): List<Fragment> {
        fun all(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(supportFragmentManager)
    }

    /** Touches the middle of [view] as a finger does (the search bar's Compose rows take touches); it must be shown */
    private fun touch(view: View) {
        check(view.isShown) { "touch on a view that is not shown: $view" }
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, it, view.width / 2f, view.height / 2f, 0))
        }
        idle()
    }

    /** The device's place, as the location provider hands it to the screen that asked */
    private fun locate(latitude: Double, longitude: Double) {
        PMRxBusHelper.postEvent(LocationResultEvent(LocationResult.create(listOf(Location("fused").apply { this.latitude = latitude; this.longitude = longitude }))))
        idle()
    }

    /** The filters of a search link's results (phones), opened from their sort and filter bar */
    private fun RootActivity.phoneSearchFilters(): FiltersFragment {
        openLink(PMConstants.siteUrl + "/s/phone")
        searchHeadlines()
        tap((current as GlobalSearchFragment).sortFiltersBinding!!.root)
        return current as FiltersFragment
    }

    @Test
    fun textTypedInTheHomeSearchBarGetsSuggestionsAndSearchesOnSubmit() {
        val root = root()
        val bar = (root.current as HomeFragment).binding!!.searchToolbar
        bar.searchToolbarInput.requestFocus()
        bar.searchToolbarInput.setText("phone")
        idleUntil(Duration.ofMillis(100)) { (bar.searchToolbarSuggestions.adapter?.itemCount ?: 0) >= 3 }
        // "around me", then the two phones the backend completes, each in its category
        assertEquals(3, bar.searchToolbarSuggestions.adapter!!.itemCount)
        fun composeTexts(node: SemanticsNode): List<String> = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::composeTexts)
        val suggested = (1..2).map { row -> bar.searchToolbarSuggestions.row(row).let { listOf(it) + (it as ViewGroup).children }.filterIsInstance<RootForTest>()
            .flatMap { composeTexts(it.semanticsOwner.unmergedRootSemanticsNode) } }
        assertEquals(listOf("Phone X 128 GB", "in Phones"), suggested.first { "Phone X 128 GB" in it })

        bar.searchToolbarInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(root.current is GlobalSearchFragment)
        assertEquals(setOf("Phone X 128 GB", "Phone Y 64 GB"), root.searchHeadlines().toSet())
        // the phone's refurbished offer (like new), put forward, reads refurbished as the app words it
        val phoneX = root.search.scrollRecyclerView!!.let { list -> (0 until list.adapter!!.itemCount).filter { list.adapter!!.getItemViewType(it) == SearchItemTypeEnum.PRODUCT.ordinal }
            .map { ItemProductWithFavoriteBinding.bind(list.row(it)) }.first { it.productHeadline.text.toString() == "Phone X 128 GB" } }
        assertTrue(phoneX.buyboxPrice.isShown)
        shoot(root.search.requireView(), "results-phone-x")
        assertEquals(root.getString(R.string.buybox_priceBoxPrefixProduct, NumberUtils.formatPrice(389.0, true),
            root.getString(R.string.advert_info_condition_refurbished_format_without_bullet, root.getString(R.string.label_quality_moderate_good))), phoneX.buyboxPrice.text.toString())
        // shown from its top, as the search opens it (reading the rows scrolled the list to its end)
        root.search.scrollRecyclerView!!.row(0)
        shoot(root.search.requireView(), "results")

        // another keyword typed in the results' own bar searches there
        val results = root.search
        results.searchToolbarBinding!!.searchToolbarInput.let { it.requestFocus(); it.setText("chess"); it.onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        idle()
        assertTrue(root.current === results)
        assertEquals(listOf("Chess set in wood"), root.searchHeadlines(1))
        // sold new only, its row names its price new
        val chessRow = ItemProductWithFavoriteBinding.bind(results.scrollRecyclerView!!.let { list -> list.row((0 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) == SearchItemTypeEnum.PRODUCT.ordinal }) })
        assertTrue(chessRow.buyboxPrice.isShown)
        assertEquals("From ${NumberUtils.formatPrice(35.0, true)} new", chessRow.buyboxPrice.text.toString())

        // the bar emptied lists the keywords searched, each removed by its own control
        val history = { results.searchToolbarBinding!!.searchToolbarSuggestions.let { list -> (0 until list.adapter!!.itemCount)
            .filter { list.adapter!!.getItemViewType(it) == FloatingToolbarViewModel.SuggestionTypeEnum.HISTORY.ordinal } } }
        results.searchToolbarBinding!!.searchToolbarInput.let { it.requestFocus(); it.setText("") }
        idleUntil(Duration.ofMillis(100)) { history().size == 2 }
        val chess = SearchSuggestionItemBinding.bind(results.searchToolbarBinding!!.searchToolbarSuggestions.row(history()[0]))
        assertEquals("chess", chess.label.text.toString())
        shoot(chess.root, "history")
        tap(chess.removeButton)
        assertEquals(1, history().size)
    }

    @Test
    fun theSearchBarsClearButtonShowsOnceTheUserTypesAndEmptiesTheBar() {
        val bar = (root().current as HomeFragment).binding!!.searchToolbar
        bar.searchToolbarInput.requestFocus()
        bar.searchToolbarInput.setText("phone")
        idleUntil(Duration.ofMillis(100)) { bar.searchToolbarClear.alpha == 1f }
        assertTrue("the clear button shows an image", bar.searchToolbarClear.drawable != null)
        tap(bar.searchToolbarClear)
        assertEquals("", bar.searchToolbarInput.text.toString())
        assertEquals(View.INVISIBLE, bar.searchToolbarClear.visibility)
    }

    @Test
    fun aroundMeInTheSearchBarListsTheProductsNearestTheUserFirst() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val root = root()
        val bar = (root.current as HomeFragment).binding!!.searchToolbar
        bar.searchToolbarInput.requestFocus()
        bar.searchToolbarInput.setText("phone")
        idleUntil(Duration.ofMillis(100)) { (bar.searchToolbarSuggestions.adapter?.itemCount ?: 0) >= 3 }
        touch(bar.searchToolbarSuggestions.row(0))
        // the bar, then the results screen, each ask the device's place: Lyon, where alice sells her phone
        locate(45.76, 4.84)
        assertTrue(root.current is GlobalSearchFragment)
        locate(45.76, 4.84)
        assertEquals(listOf("Phone Y 64 GB", "Phone X 128 GB"), root.searchHeadlines(2))
    }

    @Test
    fun aPartnerNamedInTheSearchBarIsSuggestedAndOpensItsPage() {
        // the partners the app keeps at its start
        assertEquals(PMWsCallStateEnum.SUCCESS, SplashScreenRepository().fetchPartnerInfo().blockingGet().state)
        val root = root()
        val bar = (root.current as HomeFragment).binding!!.searchToolbar
        bar.searchToolbarInput.requestFocus()
        bar.searchToolbarInput.setText("travel")
        val suggestions = bar.searchToolbarSuggestions.adapter!!
        val partner = { (0 until suggestions.itemCount).firstOrNull { suggestions.getItemViewType(it) == FloatingToolbarViewModel.SuggestionTypeEnum.PARTNER_SELLER.ordinal } }
        idleUntil(Duration.ofMillis(100)) { partner() != null }
        touch(bar.searchToolbarSuggestions.row(partner()!!))
        assertEquals(BottomBarTabEnum.CREW.ordinal, root.navigationManager.fragNavController.currentStackIndex)
        // the Crew tab, made once it is selected, shows the partner's page
        val crew = (root.current as CrewHomeFragment).requireView()
        shoot(crew, "partner-page")
        assertEquals(PMConstants.siteUrl + "/partner/travel", shadowOf(crew.findViewById<WebView>(R.id.web_view_fragment_crew_event_web_view)).lastLoadedUrl)
    }

    /** Taps the scan row of the emptied search bar [bar], and the camera reads [code]: the scanner hands it back */
    private fun RootActivity.scan(bar: SearchToolbarBinding, code: String) {
        bar.searchToolbarInput.requestFocus()
        bar.searchToolbarInput.setText("")
        val rows = bar.searchToolbarSuggestions
        val scanRow = { (0 until (rows.adapter?.itemCount ?: 0)).firstOrNull { rows.adapter!!.getItemViewType(it) == FloatingToolbarViewModel.SuggestionTypeEnum.SCAN.ordinal } }
        idleUntil(Duration.ofMillis(100)) { scanRow() != null }
        tap(rows.row(scanRow()!!))
        val scanning = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(ScanBarcodeActivity::class.java.name, scanning.component?.className)
        Robolectric.buildActivity(ScanBarcodeActivity::class.java, scanning).setup().use { controller ->
            val scanner = controller.get()
            scanner.detect(code)
            idleUntil { scanner.isFinishing }
            shadowOf(this).receiveResult(scanning, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        }
        idle()
    }

    @Test
    fun aScannedCodeOfOneProductOpensItsPageAsDoesATypedOneAfterAScan() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).run {
            setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
            setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true)
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val root = root()
        val product = { (root.current as? ProductDetailsFragment)?.requireArguments()?.getParcelable<ProductDetailsData>("PRODUCT_DETAILS_DATA")?.productId }
        // "chess" finds one product: its page opens in the search's place
        root.scan((root.current as HomeFragment).binding!!.searchToolbar, "chess")
        idleUntil(Duration.ofMillis(100)) { product() != null }
        assertEquals(103L, product())
        shoot(root.current!!.requireView(), "scanned-product")

        // back on the home, a scanned "phone" lists two; "prince" then typed in their bar finds one, whose page opens
        root.onBackPressedDispatcher.onBackPressed()
        idle()
        root.scan((root.current as HomeFragment).binding!!.searchToolbar, "phone")
        assertEquals(setOf("Phone X 128 GB", "Phone Y 64 GB"), root.searchHeadlines(2).toSet())
        root.search.searchToolbarBinding!!.searchToolbarInput.let { it.requestFocus(); it.setText("prince"); it.onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        idleUntil(Duration.ofMillis(100)) { product() != null }
        assertEquals(100L, product())
    }

    @Test
    fun aSearchLinkListsTheProductsOfItsKeywordInTheOrderChosenInItsSortSheet() {
        val root = root()
        root.openLink(PMConstants.siteUrl + "/s/phone")
        assertTrue(root.current is GlobalSearchFragment)
        assertEquals(setOf("Phone X 128 GB", "Phone Y 64 GB"), root.searchHeadlines().toSet())
        val bar = root.search.sortFiltersBinding!!
        assertEquals("Relevance", bar.tvSort.text.toString())

        tap(bar.sortContainer)
        val sorts = root.sheetRows<SortBottomSheetFragment>()
        shoot(sorts[0], "sort")
        assertEquals(listOf("Relevance", "Price: low to high", "Price: high to low", "Name", root.getString(R.string.sort_legal_information)),
            sorts.map { it.text.toString() })
        // a row takes a tap across the sheet, not only on its words
        assertEquals((sorts[2].parent as View).width, sorts[2].width)
        tap(sorts[2])
        assertEquals(listOf("Phone X 128 GB", "Phone Y 64 GB"), root.searchHeadlines().also { idleUntil(Duration.ofMillis(100)) { bar.tvSort.text == "Price: high to low" } })
        assertEquals("Price: high to low", bar.tvSort.text.toString())

        // the sheet's last row opens the site's page on how results are ranked
        tap(bar.sortContainer)
        tap(root.sheetRows<SortBottomSheetFragment>().last().also { assertTrue(it.width > 0 && it.height > 0) })
        val web = { (root.current as? GenericWebViewFragment)?.webView?.let { shadowOf(it) } }
        idleUntil(Duration.ofMillis(100)) { web()?.lastLoadedUrl != null }
        val url = web()!!.lastLoadedUrl
        assertTrue(url, url.startsWith(PMConstants.siteUrl + "/legal/ranking"))
        assertTrue(URL(url).readText().contains(root.getString(R.string.sort_legal_information)))
        shoot(root.current!!.requireView(), "ranking-page")
    }

    @Test
    fun aSearchThatFindsNothingSaysSo() {
        val root = root()
        root.openLink(PMConstants.siteUrl + "/s/harpsichord")
        val list = root.search.scrollRecyclerView!!
        idleUntil(Duration.ofMillis(100)) { list.adapter!!.itemCount > 0 }
        val message = ItemCategoryHomeTitleBinding.bind(list.row(0)).titleText
        assertTrue(message.isShown)
        assertEquals(root.getString(R.string.search_no_product), message.text.toString())
        shoot(list, "nothing")
    }

    @Test
    fun aCombinedSearchRowBoundAgainToASearchWithoutProductsShowsNone() {
        val root = root()
        val adapter = SearchAdapter(mutableListOf<Pair<SearchItemTypeEnum, Any?>>(
            SearchItemTypeEnum.COMBINED_SEARCH to GlobalCombinedSearches("phone", listOf(Product(id = 101L, headline = "Phone X 128 GB"))),
            SearchItemTypeEnum.COMBINED_SEARCH to GlobalCombinedSearches("harpsichord", emptyList())))
        val row = adapter.createViewHolder(RecyclerView(root).apply { layoutManager = LinearLayoutManager(root) }, SearchItemTypeEnum.COMBINED_SEARCH.ordinal)
        adapter.bindViewHolder(row, 0)
        // the row scrolled away is reused for the next combined search, which found nothing
        adapter.bindViewHolder(row, 1)
        assertEquals(0, ItemCombinedSearchBinding.bind(row.itemView).combinedSearchRecyclerView.adapter!!.itemCount)
    }

    @Test
    fun aShopLeftBeforeItsProductsComeGoesBackToTheHome() {
        val root = root()
        // the backend holds its answers (its lock held): the shop asks for its header and products, the user goes back
        // before they come, and the search still running is cancelled as the screen stops
        synchronized(BackendStub) {
            root.webManager!!.openUrl(PMConstants.siteUrl + "/boutique/bob", fManager = root.supportFragmentManager)
            root.supportFragmentManager.executePendingTransactions()
            assertTrue((root.current as SellerSearchFragment).viewModel.isSearchRunning())
            root.onBackPressedDispatcher.onBackPressed()
            root.supportFragmentManager.executePendingTransactions()
        }
        idleUntil(Duration.ofMillis(100)) { callsDone() }
        assertTrue(root.current is HomeFragment)
    }

    @Test
    fun aSearchListsItsNextPageOnceScrolledToItsEnd() {
        // 22 chess sets: a page of 20, then 2
        val chess = BackendStub.product(103)!!
        repeat(21) { i -> BackendStub.array("products").add(chess.deepCopy().apply { addProperty("id", 200 + i); addProperty("headline", "Chess set $i") }) }
        val root = root()
        root.openLink(PMConstants.siteUrl + "/s/chess")
        assertEquals(20, root.searchHeadlines(20).size)
        root.search.scrollRecyclerView!!.let { it.row(it.adapter!!.itemCount - 1) }
        assertEquals(22, root.searchHeadlines(22).size)
    }

    @Test
    fun aShopItsSalesItsOffersAndItsSelectionListTheirProducts() {
        val root = root()
        root.openLink(PMConstants.siteUrl + "/boutique/bob")
        assertTrue(root.current is SellerSearchFragment)
        assertEquals(setOf("The Little Prince", "Phone X 128 GB", "Chess set in wood"), root.searchHeadlines(3).toSet())
        // its header: the sales the seller made and his rating
        assertEquals(root.getString(R.string.seller_sales_count, 1) + " - " + root.getString(R.string.seller_average_score, "4.3"),
            (root.current as SellerSearchFragment).binding!!.detailTextView.text.toString())
        shoot(root.search.requireView(), "shop")
        // alice's shop, on holiday, lists nothing: her header and the banner with the day she is back
        root.openLink(PMConstants.siteUrl + "/boutique/alice")
        val holiday = { (root.current as? SellerSearchFragment)?.binding?.include4 }
        idleUntil(Duration.ofMillis(100)) { holiday()?.root?.isShown == true }
        assertEquals(SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(1798761600000L)), holiday()!!.endDate.text.toString())
        assertEquals("alice", (root.current as SellerSearchFragment).binding!!.titleTextView.text.toString())
        shoot(root.search.requireView(), "shop-on-holiday")
        // bob's phone on sale, his chess set below its reference price, the two products of his selection under its title
        root.openLink(PMConstants.siteUrl + "/soldes/bob")
        assertEquals(listOf("Phone X 128 GB"), root.searchHeadlines())
        root.openLink(PMConstants.siteUrl + "/promos/bob")
        assertEquals(listOf("Chess set in wood"), root.searchHeadlines())
        root.openLink(PMConstants.siteUrl + "/selections/bob/id/5")
        assertEquals(setOf("The Little Prince", "Chess set in wood"), root.searchHeadlines(2).toSet())
        assertEquals("Bob's picks", ItemCategoryHomeTitleBinding.bind(root.search.scrollRecyclerView!!.row(0)).titleText.text.toString())
    }

    @Test
    fun aShopLinksFacetGoesWithTheShopsSearch() {
        val root = root()
        root.openLink(PMConstants.siteUrl + "/boutique/bob?fb=brand=Phonic")
        assertTrue(root.current is SellerSearchFragment)
        root.searchHeadlines()
        val search = BackendStub.requests.last { it.path.trim('/') == "search" }
        assertTrue(search.query.toString(), "brand=Phonic" in search.query.values)
    }

    @Test
    fun theShopHeaderOpensTheSellerSheetWithItsFeedbackInTheOrderChosen() {
        val root = root()
        root.openLink(PMConstants.siteUrl + "/boutique/bob")
        root.searchHeadlines()
        tap((root.current as SellerSearchFragment).binding!!.headerCl)
        val sheet = root.fragments().filterIsInstance<SellerDetailsBottomSheetFragment>().single()
        assertEquals(root.getString(R.string.picko_buyer_policy_and_conditions), sheet.binding!!.text.text.toString())
        val details = { root.fragments().filterIsInstance<SellerDetailFragment>().single().binding!!.list }
        val authors = {
            val list = details()
            (0 until list.adapter!!.itemCount).filter { list.adapter!!.getItemViewType(it) == SellerDetailItemTypeEnum.FEEDBACK.ordinal }
                .map { ItemSellerFeedbackBinding.bind(list.row(it)).feedbackAuthor.text.toString() }
        }
        // the reviews of the products bob offers, the latest first
        idleUntil(Duration.ofMillis(100)) { (details().adapter?.itemCount ?: 0) > 1 }
        assertEquals(listOf("alice", "carol", "bob"), authors())
        shoot(details(), "seller")

        // the best rated first
        val sort = details().let { list -> ItemSellerDetailFeedbackFilterBinding.bind(list.row((0 until list.adapter!!.itemCount)
            .first { list.adapter!!.getItemViewType(it) == SellerDetailItemTypeEnum.FILTER.ordinal })).feedbackSortButton }
        tap(sort)
        tap(root.sheetRows<BottomSheetDialogFragment>()[1])
        idleUntil(Duration.ofMillis(100)) { authors().firstOrNull() == "bob" }
        assertEquals("bob", authors().first())
        assertEquals(3, authors().size)
        tap(sheet.binding!!.secondaryIcon)
        assertTrue(root.fragments().none { it is SellerDetailsBottomSheetFragment })
    }

    @Test
    fun theSellerSheetsLegalNoticeGivesTheSellersAddress() {
        val root = root()
        root.openLink(PMConstants.siteUrl + "/boutique/bob")
        root.searchHeadlines()
        tap((root.current as SellerSearchFragment).binding!!.headerCl)
        val details = { root.fragments().filterIsInstance<SellerDetailFragment>().single().binding!!.list }
        idleUntil(Duration.ofMillis(100)) { (details().adapter?.itemCount ?: 0) > 1 }
        tap(ItemSellerDetailHeaderBinding.bind(details().row(0)).sellerLegalNotice)
        val notice = { root.fragments().filterIsInstance<SellerLegalNoticeFragment>().firstOrNull()?.binding }
        idleUntil(Duration.ofMillis(100)) { notice()?.notice2Body?.text?.isNotEmpty() == true }
        shoot(notice()!!.root, "legal-notice")
        assertEquals("12 rue du Commerce\n75015 Paris", notice()!!.notice2Body.text.toString())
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
        // its deals, once loaded, put forward the phone's refurbished offer (like new), named refurbished as the app words it
        val list = page.binding!!.recyclerView
        val types = { (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) } }
        idleUntil(Duration.ofMillis(100)) { callsDone() && CategoryHomeItemTypeEnum.LOADING_MANUAL_SELECTION.ordinal !in types() }
        val deal = ItemCategoryHomeSelectionFluxBinding.bind(list.row(types().indexOf(CategoryHomeItemTypeEnum.MANUAL_SELECTION.ordinal))).selectionFluxProductLeft
        assertEquals("Phone X 128 GB", deal.fifthText.text.toString())
        assertTrue(deal.seventhText.isShown)
        assertEquals(root.getString(R.string.advert_info_condition_refurbished_format, '\u2022', root.getString(R.string.label_quality_moderate_good)), deal.seventhText.text.toString())
        shoot(list, "category-deals")
    }

    @Test
    fun aCategoryWithoutDealsStillListsItsProducts() {
        // the chess set sold used only: the games' page has no deals, and lists its products below its blocks
        BackendStub.product(103)!!.getAsJsonArray("adverts").forEach { it.asJsonObject.addProperty("type", "USED") }
        val root = root()
        root.navigationManager.getHome().openCategoryHome("jeux-video", null, null, null, true)
        shadowOf(Looper.getMainLooper()).idle()
        val list = (root.current as CategoryHomeFragment).binding!!.recyclerView
        val listed = { (0 until (list.adapter?.itemCount ?: 0)).filter { list.adapter!!.getItemViewType(it) == CategoryHomeItemTypeEnum.PRODUCT_LISTING.ordinal } }
        idleUntil(Duration.ofMillis(100)) { callsDone() && listed().isNotEmpty() }
        assertEquals(listOf("Chess set in wood"), listed().map { ItemProductWithFavoriteBinding.bind(list.row(it)).productHeadline.text.toString() })
    }

    @Test
    fun aCategoryOfTheDrawerOpensItsPage() {
        val root = root()
        val drawer = root.binding!!.rootMenuDrawer
        // the home's menu button opens the drawer
        tap(root.findViewById(R.id.search_toolbar_menu))
        // the drawer slides open and shut as the screen draws its frames (the host draws none): a frame a round
        val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        idleUntil(Duration.ofMillis(100)) { root.window.decorView.draw(frame); root.binding!!.rootDrawerLayout.isDrawerOpen(drawer) }
        val phones = (0 until drawer.adapter!!.itemCount).first { (drawer.row(it) as TextView).text == "Phones" }
        shoot(drawer, "drawer")
        tap(drawer.row(phones))
        assertTrue(root.current is CategoryHomeFragment)
        // its search bar names the category the search stays in
        val page = root.current as CategoryHomeFragment
        idleUntil(Duration.ofMillis(100)) { root.window.decorView.draw(frame); (page.binding?.recyclerView?.childCount ?: 0) > 0 && !root.binding!!.rootDrawerLayout.isDrawerVisible(drawer) }
        assertFalse(root.binding!!.rootDrawerLayout.isDrawerVisible(drawer))
        shoot(page.requireView(), "category-phones")
        assertEquals("Search in Phones", page.searchToolbarBinding!!.searchToolbarInput.hint.toString())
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

        tap(row.selectionFluxProductRight.root)
        shadowOf(Looper.getMainLooper()).idle()
        val page = root.current as ProductDetailsFragment
        assertEquals(102L, page.requireArguments().getParcelable<ProductDetailsData>("PRODUCT_DETAILS_DATA")!!.productId)
    }

    @Test
    fun anItemOfABlockShownInFullOpensItsLink() {
        val root = root()
        val items = listOf(ItemElement(title = "Books", link = PMConstants.siteUrl + "/s/prince"),
            ItemElement(title = "Chess", link = PMConstants.siteUrl + "/s/chess"))
        root.navigationManager.getCategory().openItems("Brands", items, 1)
        shadowOf(Looper.getMainLooper()).idle()
        tap(ItemCategoryHomeItemContainerBinding.bind((root.current as ItemsFragment).binding!!.itemsList.row(0)).itemRight.root)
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
            tap(list.row((0 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) == FiltersTypeEnum.SHIPPING_METHOD.ordinal }))
            (root.current as ShippingFilterFragment).binding!!.recyclerView
        }
        idleUntil(Duration.ofMillis(100)) { results().isNotEmpty() }
        val before = results()
        // nothing chosen yet: the delivery row reads All
        idleUntil(Duration.ofMillis(100)) { filters.row(FiltersTypeEnum.SHIPPING_METHOD) != null }
        assertEquals("All", filters.row(FiltersTypeEnum.SHIPPING_METHOD)!!.filterValue.text.toString())
        shoot(filters.requireView(), "filters-none-chosen")

        // "all", then the two deliveries of the search: the free one
        tap(ItemFilterValueBinding.bind(openDelivery().row(1)).root)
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

        // the phone shipped free, and the filters opened again still say so
        root.onBackPressedDispatcher.onBackPressed()
        idle()
        tap(filters.binding!!.loadingButton)
        assertEquals(listOf("Phone X 128 GB"), root.searchHeadlines(1))
        val again = root.searchFiltersAgain()
        idleUntil(Duration.ofMillis(100)) { again.row(FiltersTypeEnum.SHIPPING_METHOD)?.filterValue?.text == "Free delivery" }
        assertEquals("Free delivery", again.row(FiltersTypeEnum.SHIPPING_METHOD)!!.filterValue.text.toString())
    }

    /** The filters opened again from the sort and filter bar of the search screen on top */
    private fun RootActivity.searchFiltersAgain(): FiltersFragment {
        tap(search.sortFiltersBinding!!.root)
        return current as FiltersFragment
    }

    /** The row of [type] the filters show, once they show it */
    private fun FiltersFragment.row(type: FiltersTypeEnum): ItemFilterBinding? {
        val list = binding!!.recyclerView
        return (0 until (list.adapter?.itemCount ?: 0)).firstOrNull { list.adapter!!.getItemViewType(it) == type.ordinal }?.let { ItemFilterBinding.bind(list.row(it)) }
    }

    @Test
    fun theBrandsOfASearchAreOfferedInItsFiltersAndNarrowIt() {
        val root = root()
        // "e": a book, two phones and a chess set
        root.openLink(PMConstants.siteUrl + "/s/e")
        root.searchHeadlines(4)
        val filters = root.searchFiltersAgain()
        idleUntil(Duration.ofMillis(100)) { filters.row(FiltersTypeEnum.SUGGESTED_FILTER) != null }
        tap(filters.row(FiltersTypeEnum.SUGGESTED_FILTER)!!.root)
        val values = (root.current as FilterValuesFragment).binding!!.recyclerView
        idleUntil(Duration.ofMillis(100)) { (values.adapter?.itemCount ?: 0) >= 3 }
        // the brand suggested for the phones, the category most found: picked, it narrows the search to phones of it
        val phonic = (0 until values.adapter!!.itemCount).first { ItemFilterValueBinding.bind(values.row(it)).filterValueLabel.text.contains("Phonic") }
        tap(values.row(phonic))
        val two = root.getString(R.string.filter_show_results_button, 2)
        idleUntil(Duration.ofMillis(100)) { root.current is FiltersFragment && filters.binding!!.loadingButton.let { it.getText().toString() == two && it.isEnabled } }
        tap(filters.binding!!.loadingButton)
        assertEquals(setOf("Phone X 128 GB", "Phone Y 64 GB"), root.searchHeadlines(2).toSet())
    }

    @Test
    fun anAddressChosenForTheFiltersOffersADistanceThatTheyShow() {
        val root = root()
        val filters = root.phoneSearchFilters()
        val rows = { filters.binding!!.recyclerView.let { list -> (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) } } }
        val row = { type: FiltersTypeEnum -> ItemFilterBinding.bind(filters.binding!!.recyclerView.row(rows().indexOf(type.ordinal))) }
        idleUntil(Duration.ofMillis(100)) { FiltersTypeEnum.SHIPPING_METHOD.ordinal in rows() }

        // the address screen, from the last row of the delivery screen: a place found through Places
        tap(row(FiltersTypeEnum.SHIPPING_METHOD).root)
        shadowOf(Looper.getMainLooper()).idle()
        val addressRow = (root.current as ShippingFilterFragment).binding!!.recyclerView.let { it.row(it.adapter!!.itemCount - 1) }
        assertEquals(root.getString(R.string.location_address_title), ItemFilterFamilyBinding.bind(addressRow).filterFamilyLabel.text.toString())
        shoot(addressRow, "delivery")
        tap(addressRow)
        val address = (root.current as GeolocFilterFragment).binding!!
        assertEquals(root.getString(R.string.location_address_hint), address.location.hint.toString())
        assertTrue(address.location.height > 0 && address.validation.isShown)
        shoot(address.root, "address")
        address.location.setText("Lyon")
        val found = { address.recyclerView.adapter!!.let { a -> (0 until a.itemCount).firstOrNull { a.getItemViewType(it) == LocationAddressItemTypeEnum.SEARCH_RESULT.ordinal } } }
        idleUntil(Duration.ofMillis(100)) { found() != null }
        tap(address.recyclerView.row(found()!!))
        idleUntil(Duration.ofMillis(100)) { root.current is FiltersFragment && FiltersTypeEnum.DISTANCE.ordinal in rows() }
        assertEquals("Lyon", row(FiltersTypeEnum.SHIPPING_METHOD).filterValue.text.toString())

        // its distance, chosen among the labels offered
        tap(row(FiltersTypeEnum.DISTANCE).root)
        shadowOf(Looper.getMainLooper()).idle()
        tap((root.current as DistanceFilterFragment).binding!!.filterList.row(1))
        idleUntil(Duration.ofMillis(100)) { root.current is FiltersFragment && FiltersTypeEnum.DISTANCE.ordinal in rows() && row(FiltersTypeEnum.DISTANCE).filterValue.text == "10 km" }
        assertEquals("10 km", row(FiltersTypeEnum.DISTANCE).filterValue.text.toString())
        shoot(filters.requireView(), "filters")

        // within 10 km of Lyon, alice's phone only; the filters opened again keep the address and its distance
        tap(filters.binding!!.loadingButton)
        assertEquals(listOf("Phone Y 64 GB"), root.searchHeadlines(1))
        val again = root.searchFiltersAgain()
        idleUntil(Duration.ofMillis(100)) { again.row(FiltersTypeEnum.DISTANCE)?.filterValue?.text == "10 km" }
        assertTrue(again.row(FiltersTypeEnum.SHIPPING_METHOD)!!.filterValue.text.contains("Lyon"))
    }
}
