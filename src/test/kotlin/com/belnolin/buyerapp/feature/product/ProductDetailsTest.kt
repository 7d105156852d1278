package com.belnolin.buyerapp.feature.product

import android.graphics.drawable.BitmapDrawable
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemProductDetailsGalleryBinding
import com.belnolin.buyerapp.databinding.ItemProductWithFavoriteBinding
import com.belnolin.buyerapp.databinding.ProductDetailsGalleryImagesLayoutBinding
import com.belnolin.buyerapp.feature.buysearch.view.adapter.SearchItemTypeEnum
import com.belnolin.buyerapp.feature.buysearch.view.fragment.SearchFragment
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.databinding.ItemProductDetailsAdvertsFiltersBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsTitleBinding
import com.belnolin.buyerapp.feature.buysearch.view.fragment.SellerSearchFragment
import com.belnolin.buyerapp.feature.cart.view.fragment.CartFragment
import com.belnolin.buyerapp.feature.product.view.fragment.ProductDetailsFragment
import com.belnolin.buyerapp.feature.product.view.fragment.EconomicOperatorBottomSheetFragment
import com.belnolin.buyerapp.feature.product.viewmodel.EconomicOperatorViewModel
import com.belnolin.buyerapp.feature.product.viewmodel.ProductDetailsEnum
import com.belnolin.buyerapp.feature.warranty.view.fragment.WarrantyBottomSheetFragment
import com.belnolin.buyerapp.repository.model.ProductHistoryRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.SUCCESS
import com.belnolin.buyerapp.repository.webservice.model.product.EconomicOperator
import com.belnolin.buyerapp.util.BottomBarTabEnum
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From a product link: the product page puts the cheapest offer in the buybox (its seller block opens the seller's shop), counts the
 * offers and lists those of the state ticked, and remembers the product; its economic operators; the buybox added to
 * the cart offers its warranty, which goes on the cart item, beside the category's other products, and an offer added twice is refused with the cart's reason.
 * From a search row: the page shows its own picture once loaded.
 */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsTest : ProductTestBase() {

    /** The offer count the marketplace row shows for [count] offers */
    private fun counted(count: Int) = root.resources.getQuantityString(R.plurals.ms_product_details_adverts_all_filter_text, count, "$count")

    @Test
    fun theProductPageShowsTheCheapestOfferAndTheOffersOfTheStateTicked() {
        val page = productPage(100L)
        shoot(page.requireView(), "product-page")
        assertTrue(texts(buybox(page).root).contains("€3.90"))
        // the title row's price alert and memo controls, in from the screen's edges
        ItemProductDetailsTitleBinding.bind(row(page, ProductDetailsEnum.TITLE)).let { title -> val edge = 16 * root.resources.displayMetrics.density
            assertTrue(title.icon.isShown && IntArray(2).also(title.icon::getLocationOnScreen)[0] >= edge && title.animation.isShown &&
                IntArray(2).also(title.animation::getLocationOnScreen)[0] + title.animation.width <= root.window.decorView.width - edge) }

        val filters = ItemProductDetailsAdvertsFiltersBinding.bind(row(page, ProductDetailsEnum.FILTER))
        shoot(filters.root, "offers-filter")
        assertEquals(listOf("New" to true, "Used" to true, "Refurbished" to false),
            listOf(filters.advertFilterNew, filters.advertFilterUsed, filters.advertFilterRefurbished).map { it.text.toString() to it.isEnabled })
        assertTrue(texts(row(page, ProductDetailsEnum.MARKETPLACE)).any { counted(2) in it })
        tap(filters.advertFilterNew)
        idleUntil { texts(row(page, ProductDetailsEnum.MARKETPLACE)).any { counted(1) in it } }
        val offers = texts(row(page, ProductDetailsEnum.MARKETPLACE))
        assertTrue(offers.toString(), offers.any { "€6.50" in it } && offers.none { "€3.90" in it })

        var history = emptyList<Long?>()
        idleUntil { history = ProductHistoryRepository().fetchProductHistory().blockingGet().map { it.productId }; history.isNotEmpty() }
        assertEquals(listOf(100L), history)
    }

    @Test
    fun aMemoTakenOffStaysOffWhenTheOffersOfAStateAreTicked() {
        logIn("alice")
        val page = productPage(100L)
        val heart = { ItemProductDetailsTitleBinding.bind(row(page, ProductDetailsEnum.TITLE)).animation }
        assertEquals(1f, heart().progress, 0f)
        tap(heart())
        idleUntil { heart().progress == 0f }
        tap(ItemProductDetailsAdvertsFiltersBinding.bind(row(page, ProductDetailsEnum.FILTER)).advertFilterNew)
        idleUntil { texts(row(page, ProductDetailsEnum.MARKETPLACE)).any { counted(1) in it } }
        assertEquals(0f, heart().progress, 0f)
    }

    @Test
    fun theEconomicOperatorsOfTheSellersOfTheOffersAreListed() = runBlocking {
        val page = productPage(100L)
        tap(row(page, ProductDetailsEnum.ECONOMIC_OPERATOR))
        val sheet = shown<EconomicOperatorBottomSheetFragment> { dialogs }
        val leroy = { sheetTexts(sheet).any { it.equals("M. Leroy", ignoreCase = true) } }
        idleUntil(done = leroy)
        shoot(sheet.dialog!!.window!!.decorView, "economic-operators")
        assertTrue(sheetTexts(sheet).toString(), leroy())

        // only the operators of the offers asked for: alice's offer has none
        val alicesOffer = EconomicOperatorViewModel(100L, listOf(1002L))
        assertEquals(SUCCESS, alicesOffer.wsEconomicOperatorsFlow.first())
        assertEquals(emptyList<String>(), alicesOffer.advertIds.map { (it as EconomicOperator).responsiblePerson })
    }

    @Test
    fun theBuyboxPutInTheCartOffersItsWarrantyAndAddedAgainIsRefusedWithTheReason() {
        logIn("alice")
        val page = productPage(101L)
        // the add button of an offer in stock that is neither a pre-order nor an e-book
        assertEquals("Add to cart", buybox(page).icAdd.getText().toString())
        tapBuybox(page)
        val sheet = shown<WarrantyBottomSheetFragment> { page.childFragmentManager }
        shoot(sheet.dialog!!.window!!.decorView, "warranty")
        assertTrue(sheetTexts(sheet).toString(), sheetTexts(sheet).any { "2 years" in it })
        // the sheet names the product added
        assertEquals(root.getString(R.string.wty_bottom_sheet_title, "Phone X 128 GB"), sheet.requireBinding().titleText.text.toString().trim())
        // the other phone of the category offered beside it, under the warranties
        assertTrue(sheetTexts(sheet).toString(), sheetTexts(sheet).any { "Phone Y 64 GB" in it })
        sheet.requireBinding().scrollView.let { it.scrollTo(0, it.getChildAt(0).height) }
        shoot(sheet.dialog!!.window!!.decorView, "warranty-cross-sell")
        tap(sheet.requireBinding().footer)
        idleUntil { storedCartItems().single().has("warrantyRuleId") }
        assertEquals(11L, storedCartItems().single().get("warrantyRuleId").asLong)
        // the warranty taken, the sheet goes to the cart; the offer added again from the page, back on the home tab
        idleUntil { !sheet.isAdded && current is CartFragment }
        tap(root.findViewById(R.id.home_page))
        idleUntil { current === page && page.view != null }
        tapBuybox(page)
        val refused = root.getString(R.string.cart_message_ALREADY_IN_CART)
        idleUntil { refused in texts(root.window.decorView) }
        assertTrue(refused in texts(root.window.decorView))
        assertEquals(1, storedCartItems().size)
    }

    @Test
    fun theWarrantyDeclinedLeavesTheUserOnTheProductPage() {
        logIn("alice")
        val page = productPage(101L)
        tapBuybox(page)
        val sheet = shown<WarrantyBottomSheetFragment> { page.childFragmentManager }
        val decline = sheet.requireBinding().button
        assertEquals(root.getString(R.string.wty_bottom_sheet_denial), decline.text.toString())
        tap(decline)
        idleUntil { !sheet.isAdded }
        assertTrue(current.toString(), current === page)
    }

    @Test
    fun theWarrantySheetOfTheProductPageOpensTheCrossSoldProductThenTheCart() {
        val page = productPage(101L)
        tapBuybox(page)
        val sheet = shown<WarrantyBottomSheetFragment> { page.childFragmentManager }
        // the other phone offered beside the warranties opens its own page
        tap(sheet.dialog!!.window!!.decorView, "Phone Y 64 GB")
        val phoneY = { (current as? ProductDetailsFragment)?.takeIf { it !== page } }
        idleUntil { (phoneY()?.binding?.recyclerView?.childCount ?: 0) > 1 }
        shoot(phoneY()!!.requireView(), "cross-sold-page")
        assertTrue("Phone Y 64 GB" in texts(phoneY()!!.requireView()))
        // its add to the cart offers no warranty: the sheet's Go to cart opens the cart tab
        tapBuybox(phoneY()!!)
        val next = shown<WarrantyBottomSheetFragment> { phoneY()!!.childFragmentManager }
        assertEquals(root.getString(R.string.go_to_cart), next.requireBinding().footer.getText().toString())
        tap(next.requireBinding().footer)
        idleUntil { current is CartFragment }
        shoot(current!!.requireView(), "cart-from-sheet")
        assertEquals(BottomBarTabEnum.CART.ordinal, root.navigationManager.fragNavController.currentStackIndex)
    }

    @Test
    fun theBuyboxSellerBlockOpensTheSellersShop() {
        val page = productPage(101L)
        // the buybox's seller block names bob, who sells its offer
        val buybox = buybox(page)
        assertEquals("bob", buybox.promoText.text.toString())
        // scrolled to the top of the list, as a user scrolls to it
        page.requireBinding().recyclerView.scrollBy(0, buybox.root.top + buybox.promoLayout.top)
        idle()
        shoot(buybox.root, "buybox-seller")
        tap(buybox.promoLayout)
        idleUntil { current is SellerSearchFragment }
        assertEquals("bob", (current as SellerSearchFragment).viewModel.getLogin())
    }

    @Test
    fun aProductOpenedFromItsSearchRowShowsItsOwnPictureOnceLoaded() {
        root.openLink(PMConstants.siteUrl + "/s/chess")
        val results = { (current as? SearchFragment<*, *, *>)?.scrollRecyclerView }
        val position = { results()?.adapter?.let { list -> (0 until list.itemCount).firstOrNull { list.getItemViewType(it) == SearchItemTypeEnum.PRODUCT.ordinal } } }
        idleUntil { position() != null }
        results()!!.scrollToPosition(position()!!)
        val result = { results()!!.findViewHolderForAdapterPosition(position()!!)?.itemView }
        idleUntil { result()?.let { ItemProductWithFavoriteBinding.bind(it).productImage.drawable is BitmapDrawable } == true }
        // the row's picture goes on to the product page, shown there until the page's own is loaded
        tap(result()!!)
        val page = current as ProductDetailsFragment
        idleUntil { page.binding?.recyclerView?.adapter?.let { list -> (0 until list.itemCount).any { list.getItemViewType(it) == ProductDetailsEnum.BUYBOX.ordinal } } == true }
        val picture = { ProductDetailsGalleryImagesLayoutBinding.bind(ItemProductDetailsGalleryBinding.bind(row(page, ProductDetailsEnum.GALLERY)).viewPager.getChildAt(0)) }
        idleUntil { picture().let { !it.firstImage.isShown || !it.secondImage.isShown } }
        assertTrue(picture().secondImage.let { it.isShown && it.drawable != null })
    }
}
