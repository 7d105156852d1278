/*
 * Runs the search-side view models against the data BackendStub serves through RestClientTestBase,
 * collecting their flows inside runBlocking. The view models keep their results as lists of pairs
 * of an item-type enum and a value, which the tests filter by type rather than by position. Many
 * checks follow the same order: a fetch, then a load or rebuild of the list, then a read. Where an
 * answer comes through main-thread work, the tests idle the main Looper with Robolectric before
 * reading.
 */
package com.belnolin.buyerapp.feature.buysearch

import com.belnolin.buyerapp.feature.buysearch.model.Product
import com.belnolin.buyerapp.feature.buysearch.view.adapter.SearchItemTypeEnum
import com.belnolin.buyerapp.feature.buysearch.viewmodel.GlobalSearchViewModel
import com.belnolin.buyerapp.feature.buysearch.viewmodel.SearchViewModel
import com.belnolin.buyerapp.feature.buysearch.viewmodel.SellerSearchViewModel
import com.belnolin.buyerapp.feature.filter.model.FilterValueItem
import com.belnolin.buyerapp.feature.filter.viewmodel.FilterValuesViewModel
import com.belnolin.buyerapp.feature.filter.viewmodel.FiltersViewModel
import com.belnolin.buyerapp.feature.seller.viewmodel.SellerDetailViewModel
import com.belnolin.buyerapp.feature.seller.viewmodel.SellerLegalNoticeViewModel
import com.belnolin.buyerapp.feature.seller.viewmodel.SellerDetailItemTypeEnum
import com.belnolin.buyerapp.location.model.LocationPlace
import com.belnolin.buyerapp.location.view.adapter.LocationAddressItemTypeEnum
import com.belnolin.buyerapp.location.viewmodel.LocationAddressViewModel
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.model.SellerSearchRepository
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.NO_DATA
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.SUCCESS
import com.belnolin.buyerapp.repository.webservice.model.account.ConnectionToken
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.filter.Filter
import com.belnolin.buyerapp.repository.webservice.model.input.SellerNavigationTypeEnum
import com.belnolin.buyerapp.searchtoolbar.model.Suggestion
import com.belnolin.buyerapp.searchtoolbar.viewmodel.FloatingToolbarViewModel
import com.belnolin.buyerapp.searchtoolbar.viewmodel.FloatingToolbarViewModel.SuggestionTypeEnum
import android.content.Intent
import android.os.Looper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.google.gson.JsonObject
import stub.backend.BackendStub
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The search screens' work through their view models against the backend stand-in: the search bar's suggestions and history,
 * the global search, a seller's shop, the filters and their values, an address found
 * through the Places stand-in, the seller's feedback and legal notice.
 * The stand-in sells a book, two phones (brand Phonic) and a chess set; bob (a pro) sells three of them.
 */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest : RestClientTestBase() {

    /**
     * Keeps only the PRODUCT entries and casts their value to Product, so headers, ads and other
     * rows are skipped.
     */
    private fun SearchViewModel.products() = items.filter { it.first == SearchItemTypeEnum.PRODUCT }.map { it.second as Product }

    @Test
    fun theSearchBarSuggestsAsTheUserTypesAndKeepsTheSearchesMade() = runBlocking {
        val bar = FloatingToolbarViewModel(true).apply { initialize() }
        // After suggestions for "phone", the first item is the around-me entry carrying the typed
        // text, and the completions are the two phone headlines.
        assertEquals(SUCCESS, bar.requestSuggestions("phone").first())
        bar.updateSuggestions()
        assertEquals(SuggestionTypeEnum.AROUND_ME to "phone", bar.items.first())
        assertEquals(listOf("Phone X 128 GB", "Phone Y 64 GB"),
            bar.items.filter { it.first == SuggestionTypeEnum.COMPLETION }.map { (it.second as Suggestion).keyword })

        bar.saveSearch("chess")
        bar.saveSearch("phone")
        // A second bar, after initialize and loadHistorySuggestions, lists SCAN and then the saved
        // searches newest first: phone was saved last, so it comes before chess.
        val next = FloatingToolbarViewModel(true).apply { initialize(); loadHistorySuggestions() }
        assertEquals(listOf(SuggestionTypeEnum.SCAN to null, SuggestionTypeEnum.HISTORY to "phone", SuggestionTypeEnum.HISTORY to "chess"), next.items)
    }

    @Test
    fun aKeywordSearchListsItsProductsSortedAndTheMemoToggleIsReadBack() = runBlocking {
        // Sets a logged-in user with a token, so the search and the memo toggle below run for that
        // user.
        UserDataPreferences.setUser(PMUser(login = "alice", id = 1, tokens = listOf(ConnectionToken("tok-alice", "MOBILE_LIGHT"))))
        val search = GlobalSearchViewModel("phone", "PRICE_ASC", priceRange = null, trackingId = null)
        assertEquals(listOf(SUCCESS), search.search().toList())
        // PRICE_ASC puts Phone Y 64 GB before Phone X 128 GB, and search() emits exactly one
        // SUCCESS.
        assertEquals(listOf("Phone Y 64 GB", "Phone X 128 GB"), search.products().map { it.headline })
        assertEquals(2, search.totalProductCount())
        // the sponsored phone comes first
        assertEquals(SUCCESS, search.fetchRAds().first())
        // Ads are fetched separately; once any alternative-location entry is skipped, the first
        // entry must be the R_ADS block.
        assertEquals(SearchItemTypeEnum.R_ADS, search.items.first { it.first != SearchItemTypeEnum.ALTERNATIVE_RESULTS_LOCATION }.first)

        // Index 1 in price order is Phone X; once it is memoed, a new unsorted search marks only
        // product 101 as memo.
        val phoneX = search.products()[1]
        assertEquals(SUCCESS, search.toggleMemo(phoneX).first())
        val again = GlobalSearchViewModel("phone", null, priceRange = null, trackingId = null)
        again.search().toList()
        assertEquals(listOf(101L), again.products().filter { it.isMemo }.map { it.id })

        // A keyword that matches nothing emits a single NO_DATA instead of SUCCESS.
        assertEquals(listOf(NO_DATA), GlobalSearchViewModel("harpsichord", null, priceRange = null, trackingId = null).search().toList())
    }

    @Test
    fun aSellerShopShowsItsHeaderAndOnlyItsProducts() = runBlocking {
        // The shop of login bob, with no keyword, reports a pro seller and products 100, 101 and
        // 103 in that order, leaving out the fourth product.
        val shop = SellerSearchViewModel(null, null, SellerNavigationTypeEnum.SHOP, defaultLogin = "bob")
        assertEquals(SUCCESS, shop.search().first())
        assertEquals("bob", shop.getDisplayName())
        assertTrue(shop.isProUser())
        assertEquals(listOf(100L, 101L, 103L), shop.products().map { it.id })
    }

    @Test
    fun aBrandAndADeliveryChosenInTheFiltersNarrowTheCountThatComesBack() = runBlocking {
        // With category ALL and nothing chosen, all four products are counted.
        val filters = FiltersViewModel(null, "ALL", null, null, null, null, null, null, null, null, null, null, false)
        assertEquals(SUCCESS, filters.fetchFilters(false).first())
        filters.loadSearchResult()
        assertEquals(4, filters.totalResultCount)

        val brand = filters.filters!!.single { it.key == "brand" }
        // The brand values come back with counts Folio 1, Phonic 2 and Woodplay 1, which add up to
        // the four products.
        val values = FilterValuesViewModel(brand, null, null, null, null, null, null, null, null, null, null, null, false)
        assertEquals(SUCCESS, values.valuesState.first())
        assertEquals(listOf("Folio" to 1, "Phonic" to 2, "Woodplay" to 1), brand.filterValues!!.map { it.label to it.count })
        values.values.first { it.name == "Phonic" }.let { values.selectFilterValue(it) }

        // The choice of Phonic is handed back to the filters, and the count is read only after
        // fetchFilters and loadSearchResult run again, the same order every step here follows.
        filters.updateFilterSelection(values.filter)
        assertEquals(SUCCESS, filters.fetchFilters(false).first())
        filters.loadSearchResult()
        assertEquals(2, filters.totalResultCount)
        assertEquals(listOf("Phonic"), filters.selectedFilters!!.map { it.selectedValue?.value })

        // of the two phones, one is shipped free
        filters.shippingValue = FilterValueItem("Free delivery", "FREE", true)
        // Adding free delivery to Phonic leaves 1 of the 2 phones.
        assertEquals(SUCCESS, filters.fetchFilters(false).first())
        filters.loadSearchResult()
        assertEquals(1, filters.totalResultCount)

        // what the filters screen hands back to the search (its brand and a used advert) narrows the results
        val search = GlobalSearchViewModel(null, null, priceRange = null, trackingId = null)
        // The intent is built with the extras a filter screen returns; with the Phonic filter and
        // USED adverts, only Phone Y remains.
        search.applyFilterResult(Intent().putExtra("EXTRA_ADVERT_TYPE", "USED")
            .putParcelableArrayListExtra("EXTRA_SEARCH_SELECTED_FILTERS", ArrayList(filters.selectedFilters!!)))
        search.search().toList()
        assertEquals(listOf("Phone Y 64 GB"), search.products().map { it.headline })
    }

    @Test
    fun aFilterLoadsItsValuesWhenTheSearchCameBackWithAnEmptyCategoryPath() = runBlocking {
        // the search names no category: its path comes back as an empty list
        val values = FilterValuesViewModel(Filter(key = "brand"), null, null, null, null, emptyList(), null, null, null, null, null, null, false)
        // Even with an empty category path, the brand values load, in the order Folio, Phonic,
        // Woodplay.
        assertEquals(SUCCESS, values.valuesState.first())
        assertEquals(listOf("Folio", "Phonic", "Woodplay"), values.values.map { it.name })
    }

    @Test
    fun anAddressTypedIsFoundThroughPlacesAndKeptInTheHistory() = runBlocking {
        val address = LocationAddressViewModel()
        // The predictions arrive through main-thread work, so the Looper is idled first; exactly
        // one SEARCH_RESULT row must exist, and its address is Lyon.
        address.searchPredictions("Lyo")
        shadowOf(Looper.getMainLooper()).idle()
        val row = (0 until address.getItemCount()).single { address.getItemTypeAt(it) == LocationAddressItemTypeEnum.SEARCH_RESULT.ordinal }
        assertEquals("Lyon", (address.getItemAt(row) as LocationPlace).address)

        address.selectedIndex = row
        // Selecting the place by its id gives the selected address a latitude of 45.764, within
        // 0.001.
        address.selectPlaceById((address.getItemAt(row) as LocationPlace).placeId)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(45.764, address.selectedAddress!!.latitude, 0.001)

        val next = LocationAddressViewModel()
        // A new view model re-reads the history until it holds at least two items or 60 seconds
        // pass; item 1 must then equal the address chosen above.
        val deadline = System.currentTimeMillis() + 60_000
        do {
            next.retrieveHistoryFlow(true).first()
        } while (next.getItemCount() < 2 && System.currentTimeMillis() < deadline)
        assertEquals(address.selectedAddress, next.getItemAt(1))
    }

    @Test
    fun theSellerSheetListsTheFeedbackPageByPageAndTheLegalNoticeItsCompany() = runBlocking {
        // 15 more reviews of bob's chess set: 18 in all, a page of 15 then 3
        val chess = BackendStub.product(103)!!.getAsJsonArray("reviews")
        // The added reviews have ids 8000 to 8014 and note 3.0 each, and they are appended to
        // product 103's JSON in BackendStub.
        repeat(15) { i -> chess.add(JsonObject().apply { addProperty("id", 8000 + i); addProperty("author", "buyer$i"); addProperty("note", 3.0) }) }
        // the sheet opens on the header the shop fetched
        val header = SellerSearchRepository().getSellerHeader("bob").body
        // Feedback is counted as FEEDBACK items of the list, and rebuildItems runs after each
        // fetch: 15 items after the first page, then 18 after the second, when isFeedbackFinished
        // turns true.
        val details = SellerDetailViewModel(header, 0)
        val feedback = { details.specificationAdapterItems.count { it.first == SellerDetailItemTypeEnum.FEEDBACK } }
        assertEquals(SUCCESS, details.fetchSellerInformation().first())
        assertEquals(SUCCESS, details.fetchFeedback().first())
        details.rebuildItems()
        assertEquals(15, feedback())
        assertTrue(!details.isFeedbackFinished())
        assertEquals(SUCCESS, details.fetchFeedback().first())
        details.rebuildItems()
        assertEquals(18, feedback())
        assertTrue(details.isFeedbackFinished())

        // The legal notice is fetched by login, and its company name and identifiers must equal
        // the values BackendStub serves.
        val notice = SellerLegalNoticeViewModel("bob")
        assertEquals(SUCCESS, notice.fetchData().first())
        assertEquals("Bob Durand", notice.companyName)
        assertEquals("IDU-2", notice.companyIdentifiers)
    }
}
