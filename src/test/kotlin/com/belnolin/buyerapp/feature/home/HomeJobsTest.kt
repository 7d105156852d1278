/*
 * Tests the home, category, sales campaign, CMS and history view models directly inside
 * runBlocking, taking the first emission of each call's flow as that call's outcome. Several
 * screens are also tested through a real RootActivity, where the tests poll with idleUntil until
 * the RecyclerView shows the row they need. The view models work in steps: a first call lays out
 * loading placeholders, and a later call or an explicit step (expandCategories, onFluxLoaded,
 * addSearchProducts, onFetchSuccess) replaces them, so each test follows that order. Some tests
 * edit BackendStub's JSON before building anything, to force a failure or an empty colour, and one
 * resets it to recover.
 */
package com.belnolin.buyerapp.feature.home

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.databinding.ItemCategoryHomeItemContainerBinding
import com.belnolin.buyerapp.databinding.ItemCategoryItemSeeMoreBinding
import com.belnolin.buyerapp.databinding.ItemHomeProductCarouselBinding
import com.belnolin.buyerapp.databinding.ItemHomeRecommendationBlockBinding
import com.belnolin.buyerapp.feature.buysearch.view.fragment.GlobalSearchFragment
import com.belnolin.buyerapp.feature.category.model.FluxData
import com.belnolin.buyerapp.feature.category.model.ItemData
import com.belnolin.buyerapp.feature.category.model.SeeMoreItemData
import com.belnolin.buyerapp.feature.category.view.fragment.CategoryHomeFragment
import com.belnolin.buyerapp.feature.category.view.fragment.ItemsFragment
import com.belnolin.buyerapp.feature.category.view.holder.ItemSeeMoreViewHolder
import com.belnolin.buyerapp.feature.category.view.holder.ItemViewHolder
import com.belnolin.buyerapp.feature.category.viewmodel.CategoryHomeItemTypeEnum
import com.belnolin.buyerapp.feature.category.viewmodel.CategoryHomeViewModel
import com.belnolin.buyerapp.feature.category.viewmodel.SalesCampaignProductsViewModel
import com.belnolin.buyerapp.feature.home.model.FailedBlock
import com.belnolin.buyerapp.feature.home.model.ProductBlock
import com.belnolin.buyerapp.feature.home.model.RecommendationBlock
import com.belnolin.buyerapp.feature.home.view.fragment.HomeFragment
import com.belnolin.buyerapp.feature.home.viewmodel.BlockTypeEnum
import com.belnolin.buyerapp.feature.home.viewmodel.HomeViewModel
import com.belnolin.buyerapp.feature.login.AccountTestBase
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingHomeFragment
import com.belnolin.buyerapp.feature.selling.view.holder.StrapiEventCardViewHolder
import com.belnolin.buyerapp.feature.strapi.view.fragment.StrapiFragment
import com.belnolin.buyerapp.feature.product.viewmodel.ProductHistoryViewModel
import com.belnolin.buyerapp.feature.strapi.model.StrapiComponentEnum
import com.belnolin.buyerapp.feature.strapi.viewmodel.StrapiViewModel
import com.belnolin.buyerapp.repository.db.model.DBProductHistory
import com.belnolin.buyerapp.repository.model.ProductHistoryRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.ERROR
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.SUCCESS
import com.belnolin.buyerapp.repository.webservice.model.category.CategoryHomeBlock
import com.belnolin.buyerapp.repository.webservice.model.category.ItemElement
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicButton
import com.belnolin.buyerapp.util.NumberUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import stub.backend.BackendStub
import stub.backend.objects
import stub.backend.str

/**
 * The home screens' work through their view models against the backend stand-in: the home feed, a category's page and
 * its product flow, its rows and "see more" reused for a block without colour, a sales campaign page by page, a CMS
 * page and the recently viewed products, read again when the home is shown again. The stand-in holds three categories
 * (Books, Phones, Games) and four products.
 */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest : AccountTestBase() {
    /**
     * Maps each block index to its payload, so tests can filter the blocks by payload class.
     */
    private fun HomeViewModel.payloads() = (0 until getBlockCount()).map { getBlockPayload(it) }

    @Test
    fun theHomeFeedFillsEachBlockFromItsOwnCall() = runBlocking {
        val viewModel = HomeViewModel()
        // The homepage call only lays out the blocks; products and categories stay as loading
        // placeholders until their own calls.
        assertEquals(SUCCESS, viewModel.fetchHomepageFlow().first())
        assertTrue(viewModel.hasLoadingProducts() && viewModel.hasLoadingCategories())

        assertEquals(SUCCESS, viewModel.fetchAllProductsFlow().first())
        assertEquals(SUCCESS, viewModel.fetchAllCategoriesFlow().first())
        // Expanding after the categories call succeeds turns the categories into separate blocks,
        // which gives the count of 3 below, one per category.
        viewModel.expandCategories()
        assertEquals(SUCCESS, viewModel.fetchRecommendationsFlow().first())

        val campaigns = viewModel.payloads().filterIsInstance<ProductBlock>()
        // One ProductBlock per campaign, each holding a single title, in the order the blocks were
        // laid out.
        assertEquals(listOf(listOf("The Little Prince"), listOf("Phone X 128 GB"), listOf("Chess set in wood")),
            campaigns.map { block -> block.itemList.map { it.title } })
        assertEquals(3, (0 until viewModel.getBlockCount()).count { viewModel.getBlockTypeOrdinal(it) == BlockTypeEnum.CATEGORIES.ordinal })
        // The single recommendation block holds all four products.
        assertEquals(4, viewModel.payloads().filterIsInstance<RecommendationBlock>().single().itemList.size)
    }

    @Test
    @Config(qualifiers = "h1600dp")
    fun theHomesRecommendationsShowEachProductsBestNewAndUsedPrices() {
        val root = startRoot()
        // Evaluated on each call because the current fragment and its list can change while
        // loading; it gives null until the home is shown.
        val list = { (root.navigationManager.fragNavController.currentFrag as? HomeFragment)?.binding?.recyclerView }
        // The first adapter position whose view type is the RECOMMENDATIONS ordinal, or null while
        // that block is absent.
        val block = { list()?.let { l -> (0 until l.adapter!!.itemCount).firstOrNull { l.adapter!!.getItemViewType(it) == BlockTypeEnum.RECOMMENDATIONS.ordinal } } }
        // scrolled to again as the other blocks load
        val holder = { block()?.let { list()!!.scrollToPosition(it); list()!!.findViewHolderForAdapterPosition(it) } }
        idleUntil(Duration.ofMillis(100)) { holder() != null }
        val carousel = ItemHomeRecommendationBlockBinding.bind(holder()!!.itemView).recommendationRecyclerView
        // The inner carousel is filled after its block is bound, so the test waits for its first
        // child.
        idleUntil { carousel.childCount > 0 }
        shoot(list()!!, "home")
        // the first, the book: new from 6.50, used from 3.90
        val book = ItemHomeProductCarouselBinding.bind(carousel.getChildAt(0))
        assertEquals("The Little Prince", book.productTitle.text.toString())
        // Expected texts come from the string resources with formatPrice(price, true), e.g. 6.5
        // for the new price; filtering to shown views makes a hidden or extra price line break the
        // equality.
        assertEquals(listOf(R.string.RECOS_NEW_ADVERT_PRICE to 6.5, R.string.RECOS_USED_ADVERT_PRICE to 3.9).map { (words, price) -> root.getString(words, NumberUtils.formatPrice(price, true)) },
            listOf(book.newPrice, book.usedPrice).filter { it.isShown }.map { it.text.toString() })
    }

    @Test
    fun aCampaignThatFailsBecomesARetryBlockAndReloads() = runBlocking {
        // the games have no new advert for a while: their campaign is not found
        BackendStub.products().first { it.get("id").asLong == 103L }.getAsJsonArray("adverts")
            .forEach { (it as JsonObject).addProperty("type", "USED") }
        // The view model is built after the stub edit, so its calls see products without new
        // adverts.
        val viewModel = HomeViewModel()
        viewModel.fetchHomepageFlow().first()

        // One failing campaign makes the whole products call report ERROR and leaves a FailedBlock
        // in its place.
        assertEquals(ERROR, viewModel.fetchAllProductsFlow().first())
        val failed = viewModel.payloads().filterIsInstance<FailedBlock>().single()
        assertEquals(BlockTypeEnum.PRODUCTS, failed.type)

        // Resetting restores the original data, so the reload can succeed.
        BackendStub.reset()
        // toList collects the reload flow until it completes, not just its first state.
        viewModel.reloadFailedBlock(failed).toList()
        assertEquals(SUCCESS, viewModel.fetchAllProductsFlow().first())
        // After the reload, all three campaigns are back as ProductBlocks.
        assertEquals(3, viewModel.payloads().filterIsInstance<ProductBlock>().size)
    }

    @Test
    fun aCategoryPageShowsItsBlocksThenItsFluxAndListing() = runBlocking {
        val viewModel = CategoryHomeViewModel("2", null, "NEW", null)
        assertEquals(SUCCESS, viewModel.fetchCategoryHome().first())
        // Item types are stored as ordinals and mapped back through entries to compare enum
        // values.
        val types = (0 until viewModel.itemCount).map { CategoryHomeItemTypeEnum.entries[viewModel.getItemType(it)] }
        // Right after the first call, the loading placeholders sit alongside the category and
        // manual-selection rows.
        assertTrue(types.containsAll(listOf(CategoryHomeItemTypeEnum.CATEGORY, CategoryHomeItemTypeEnum.LOADING_MANUAL_SELECTION,
            CategoryHomeItemTypeEnum.LOADING_FLUX, CategoryHomeItemTypeEnum.MANUAL_SELECTION, CategoryHomeItemTypeEnum.LOADING_PRODUCT_LISTING)))

        // the product flow: the phones with an advert of a type the flow shows
        val flux = (0 until viewModel.itemCount).map { viewModel.getItem(it) }.filterIsInstance<CategoryHomeBlock>().first { it.type == "flux" }
        // The flux block is fetched on its own; onFluxLoaded then replaces its placeholder with
        // FLUX rows.
        assertEquals(SUCCESS, viewModel.fetchFlux(flux).first())
        viewModel.onFluxLoaded()
        @Suppress("UNCHECKED_CAST")
        val row = (0 until viewModel.itemCount).first { viewModel.getItemType(it) == CategoryHomeItemTypeEnum.FLUX.ordinal }
            .let { viewModel.getItem(it) as Pair<FluxData, FluxData?> }
        assertEquals(listOf("Phone X 128 GB", "Phone Y 64 GB"), listOfNotNull(row.first, row.second).map { it.product.headline })

        assertEquals(SUCCESS, viewModel.fetchProductListing().first())
        viewModel.addSearchProducts()
        // The listing only appears after addSearchProducts; two PRODUCT_LISTING rows are expected.
        assertEquals(2, (0 until viewModel.itemCount).count { viewModel.getItemType(it) == CategoryHomeItemTypeEnum.PRODUCT_LISTING.ordinal })
    }

    @Test
    fun aCategoryWithNothingOfTheConditionIsAnErrorToRetry() = runBlocking {
        // no refurbished book: the page fails and the screen offers its retry
        assertNotEquals(SUCCESS, CategoryHomeViewModel("1", null, "REFURBISHED", null).fetchCategoryHome().first())
    }

    @Test
    fun aSalesCampaignIsReadPageByPageUntilAShortPage() = runBlocking {
        val viewModel = SalesCampaignProductsViewModel("Phones", 2L, null)
        assertEquals(SUCCESS, viewModel.fetchSalesCampaign().first())
        // onFetchSuccess moves the fetched page into products; before it, the list is not filled.
        viewModel.onFetchSuccess()

        // the campaign of the phones: the one with a new advert, offered at its cheapest advert
        assertEquals(listOf("Phone X 128 GB"), viewModel.products.map { it.title })
        // The chosen advert is the product's cheapest, id 1012.
        assertEquals(1012L, viewModel.products.single().selectedAdvert?.advertId)
        // The page came back shorter than a full page, so no further page is requested.
        assertTrue(viewModel.isLastPage())
    }

    @Test
    fun aCmsPageRendersItsComponentsAndAnUnknownOneFails() = runBlocking {
        val page = StrapiViewModel("aide", "help-modal", isCloseable = true, isFullscreen = false, tag = null)
        assertEquals(SUCCESS, page.fetchModalContent().first())
        // Items are pairs of component type and data, kept in the page's order: markdown, then
        // button.
        assertEquals(listOf(StrapiComponentEnum.BASIC_MARKDOWN_PREVIEW, StrapiComponentEnum.BASIC_BUTTON), page.items.map { it.first })
        assertEquals("Close", (page.items[1].second as BasicButton).label)

        // A page name the CMS does not know must not report SUCCESS.
        assertNotEquals(SUCCESS, StrapiViewModel("aide", "no-such-page", isCloseable = true, isFullscreen = false, tag = null)
            .fetchModalContent().first())
    }

    @Test
    @Config(qualifiers = "h1600dp")
    fun aCategorysEntriesShowSixAndSeeMoreListsThemAllEachOpeningItsLink() {
        val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        val shown = { root.navigationManager.fragNavController.currentFrag }
        // as the home's categories open a category's page
        root.navigationManager.getHome().openCategoryHome("livres", null, null, null, true)
        idleUntil { shown() is CategoryHomeFragment }
        val list = (shown() as CategoryHomeFragment).binding!!.recyclerView
        // The first position of the "see more" row, or null until it is laid out.
        val seeMore = { (0 until list.adapter!!.itemCount).firstOrNull { list.adapter!!.getItemViewType(it) == CategoryHomeItemTypeEnum.ITEM_SEE_MORE.ordinal } }
        idleUntil(Duration.ofMillis(100)) { seeMore() != null }
        // the block's first six entries, two a row, then its "see more"
        assertEquals(3, (0 until list.adapter!!.itemCount).count { list.adapter!!.getItemViewType(it) == CategoryHomeItemTypeEnum.ITEM_TYPE_SQUARE.ordinal })
        list.scrollToPosition(seeMore()!!)
        idleUntil { list.findViewHolderForAdapterPosition(seeMore()!!) != null }
        shoot(list, "category")
        // The tap goes to the see_more_text view, the part of the row that opens the full list.
        tap(list.findViewHolderForAdapterPosition(seeMore()!!)!!.itemView.findViewById<TextView>(R.id.see_more_text))

        // The elvis keeps polling while the ItemsFragment or its binding is not there yet.
        idleUntil { (shown() as? ItemsFragment)?.binding?.itemsList?.childCount ?: 0 > 0 }
        val items = (shown() as ItemsFragment).binding!!.itemsList
        // Seven entries at two per row round up to 4 rows.
        assertEquals(4, items.adapter!!.itemCount) // the seven entries, two a row
        shoot(items, "items")
        assertEquals("Novels", items.getChildAt(0).findViewById<View>(R.id.item_left).findViewById<TextView>(R.id.label).text.toString())
        // Tapping an entry opens its link, which leads to the search screen.
        tap(items.getChildAt(0).findViewById(R.id.item_left))
        idleUntil { shown() is GlobalSearchFragment }
    }

    @Test
    @Config(qualifiers = "h1600dp")
    fun aBlockWhoseSeeMoreColourIsEmptyStillShowsItsSeeMore() {
        // The colour is emptied before the activity is built, so the page is read with it empty.
        BackendStub.array("categories").objects().first { it.str("name") == "livres" }.getAsJsonObject("items").addProperty("seeAllColor", "")
        val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        root.navigationManager.getHome().openCategoryHome("livres", null, null, null, true)
        idleUntil { root.navigationManager.fragNavController.currentFrag is CategoryHomeFragment }
        val list = (root.navigationManager.fragNavController.currentFrag as CategoryHomeFragment).binding!!.recyclerView
        val seeMore = { (0 until list.adapter!!.itemCount).firstOrNull { list.adapter!!.getItemViewType(it) == CategoryHomeItemTypeEnum.ITEM_SEE_MORE.ordinal } }
        idleUntil(Duration.ofMillis(100)) { seeMore() != null }
        list.scrollToPosition(seeMore()!!)
        idleUntil { list.findViewHolderForAdapterPosition(seeMore()!!) != null }
        // The row must be visible even with an empty colour.
        assertTrue(list.findViewHolderForAdapterPosition(seeMore()!!)!!.itemView.findViewById<TextView>(R.id.see_more_text).isShown)
    }

    @Test
    fun aCategoryRowReusedForABlockWithoutColourKeepsNoneOfThePreviousOne() {
        val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        // The holder is built and bound directly, with no RecyclerView, to mimic its reuse.
        val row = ItemViewHolder(ItemCategoryHomeItemContainerBinding.inflate(root.layoutInflater))
        val novels = ItemElement(title = "Novels", label = "Novels")
        // The first bind gives the row a background colour; the second bind with a null colour
        // must clear it rather than keep it.
        row.bind(Pair(ItemData(novels, 1, "#FFF3E0", null), null), true, false)
        // the row scrolled away is reused for a block that has no colour
        row.bind(Pair(ItemData(novels, 1, null, null), null), true, false)
        assertNull(row.itemView.background)
    }

    @Test
    fun aSeeMoreRowReusedForABlockWithoutColourKeepsNoneOfThePreviousOne() {
        val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        val row = ItemSeeMoreViewHolder(ItemCategoryItemSeeMoreBinding.inflate(root.layoutInflater, null, false))
        // Bound first with both colours set, then rebound with the first colour null; the later
        // bind must drop the background.
        row.bind(SeeMoreItemData("Shop by genre", 1, "/s/genres", null, "#FFF3E0", "#1565C0", false))
        // the row scrolled away is reused for the "see more" of a block that has no colour
        row.bind(SeeMoreItemData("Shop by brand", 1, "/s/brands", null, null, "#1565C0", false))
        assertNull(row.itemView.background)
    }

    @Test
    @Config(qualifiers = "h780dp")
    // texts measured as a device draws them: the legacy mode's taller texts leave the events' list no height on this screen
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSellTabsEventCardOpensItsPageWhoseButtonClosesIt() {
        // alice is logged in before RootActivity is built, so the sell tab opens for a signed-in
        // user.
        logIn("alice")
        val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        val shown = { root.navigationManager.fragNavController.currentFrag }
        root.navigationManager.getRoot().getCommon().openSellTab()
        idleUntil { (shown() as? SellingHomeFragment)?.binding != null }
        val cards = (shown() as SellingHomeFragment).binding!!.ftDetailHomeSellingList
        // The event card is found among the laid-out children by its holder class, or null while
        // it has not been created.
        val card = { (0 until cards.childCount).map { cards.getChildAt(it) }.firstOrNull { cards.getChildViewHolder(it) is StrapiEventCardViewHolder } }
        idleUntil(Duration.ofMillis(100)) { card() != null }
        tap(card()!!)

        // The page must have at least its picture, text and button before they are looked up.
        idleUntil { ((shown() as? StrapiFragment)?.binding?.bannersList?.childCount ?: 0) >= 3 }
        val page = (shown() as StrapiFragment).binding!!.bannersList
        // single fails unless exactly one TextView reads "Close".
        val button = (0 until page.childCount).map { page.getChildAt(it) }.filterIsInstance<TextView>().single { it.text == "Close" }
        // its picture, served by the stand-in
        val picture = (0 until page.childCount).map { page.getChildAt(it) }.filterIsInstance<ImageView>().single()
        // The picture counts as loaded once its drawable is a bitmap.
        idleUntil { picture.drawable is BitmapDrawable }
        assertTrue(picture.isShown && picture.height > 0)
        // its words in from the screen's edge
        assertTrue((0 until page.childCount).map { page.getChildAt(it) }.filterIsInstance<TextView>().single { it !== button }.left >= 16 * root.resources.displayMetrics.density)
        shoot(page, "event")
        tap(button)
        // Tapping the button must bring back the selling home.
        idleUntil { shown() is SellingHomeFragment }
    }

    @Test
    fun aProductOpenedTwiceIsKeptOnceInTheHistoryTheHomeReadsAgainOnReturn() {
        val repository = ProductHistoryRepository()
        // the view model the home holds, made before the products are opened
        val viewModel = ProductHistoryViewModel(repository)
        // Product 100 is stored twice; blockingAwait finishes each store before the next one
        // starts.
        listOf(100L, 101L, 100L).forEach { id ->
            repository.deleteThenStoreProduct(id, DBProductHistory(id, id, null, "NEW", "product $id", 5.0, null, null)).blockingAwait()
        }

        // the home back on screen reads it again
        val read = CountDownLatch(1)
        // The callback counts the latch down, and the await fails the test if it is not called
        // within five seconds.
        viewModel.fetchHistory { read.countDown() }
        assertTrue(read.await(5, TimeUnit.SECONDS))
        val ids = viewModel.getHistory().mapNotNull { it.productId }
        // Each id must appear exactly once, i.e. [1, 1], so the repeated 100 leaves no second
        // entry.
        assertEquals(listOf(1, 1), listOf(100L, 101L).map { id -> ids.count { it == id } })
    }
}
