/*
 * Drives the product page's offers under Robolectric with the ProductTestBase helpers. The UI
 * tests open a product page and poll with idleUntil until the offer rows appear. They then tap
 * through to the offer pager, the warranty sheet with its cross-sell, the club presentation, the
 * buyer-protection page, the coupon, the seller's shop or click and collect, and take a screenshot
 * with shoot at each step. The last two tests skip the screens: they build MoreOffersViewModel,
 * AdvertDetailsViewModel and ClickAndCollectMapViewModel directly inside runBlocking and read the
 * first state each flow emits. The fixtures tie the tests together: product 101 has offer 1011 at
 * €499.00 and refurbished offer 1012 at €389.00.
 */
package com.belnolin.buyerapp.feature.product

import android.content.ClipboardManager
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils
import android.view.View
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.ItmSourceCodeEnum
import com.belnolin.buyerapp.feature.buysearch.view.fragment.SellerSearchFragment
import com.belnolin.buyerapp.feature.club.view.fragment.ClubPresentationFragment
import com.belnolin.buyerapp.databinding.ItemProductDetailsAdvertsBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsMarketplaceBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsMoreOffersBinding
import com.belnolin.buyerapp.databinding.ItemCrossSellProductBinding
import com.belnolin.buyerapp.feature.advert.view.fragment.AdvertDetailsFragment
import com.belnolin.buyerapp.feature.clickandcollect.view.fragment.ClickAndCollectAddressFragment
import com.belnolin.buyerapp.feature.warranty.view.fragment.WarrantyBottomSheetFragment
import com.belnolin.buyerapp.feature.advert.view.fragment.AdvertPagerFragment
import com.belnolin.buyerapp.feature.product.view.fragment.MoreOffersBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.holder.AdvertViewHolder
import com.belnolin.buyerapp.feature.product.viewmodel.ProductDetailsEnum
import com.belnolin.buyerapp.feature.strapi.view.fragment.StrapiFragment
import com.belnolin.buyerapp.feature.advert.model.AdvertDetailsInfo
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertTypeEnum
import com.belnolin.buyerapp.feature.advert.viewmodel.AdvertDetailsViewModel
import com.belnolin.buyerapp.feature.clickandcollect.viewmodel.ClickAndCollectMapViewModel
import com.belnolin.buyerapp.feature.product.viewmodel.MoreOffersViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.ERROR
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.NO_DATA
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.SUCCESS
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An offer of the product page's list opened in the offer pager, put in the cart from
 * its page with the warranty sheet and its cross-sell, and its click and collect button; a seller's other offers
 * opened from the product page's row and one of them from its sheet; a seller's other offers by state, an offer put in the cart from its page (the
 * user's own refused with the cart's error code), and an offer reserved in the pick-up store chosen among those
 * nearest the address (an offer that can't be collected lists no store).
 */
@RunWith(RobolectricTestRunner::class)
class OffersTest : ProductTestBase() {

    @Test
    fun anOfferOfThePageOpensItsOwnPageWhichPutsItInTheCartWithItsCrossSell() {
        logIn("bobby", "bob-pass")
        val page = productPage(101L)
        val offers = ItemProductDetailsMarketplaceBinding.bind(row(page, ProductDetailsEnum.MARKETPLACE)).marketplaceList
        // This is a lambda, not a list, so every call reads the RecyclerView's current children.
        // Only AdvertViewHolder rows count.
        val rows = { (0 until offers.childCount).map { offers.getChildViewHolder(offers.getChildAt(it)) }.filterIsInstance<AdvertViewHolder>() }
        // Product 101 has two offers, so the wait ends once both are bound.
        idleUntil { rows().size == 2 }
        // the offers' count in from the screen's edge; their discount badges readable (contrast of 4.5 at least)
        offers.findViewById<View>(R.id.advert_count_text).let { assertTrue(it.isShown && IntArray(2).also(it::getLocationOnScreen)[0] >= 16 * it.resources.displayMetrics.density) }
        // The text colour is compared with the GradientDrawable fill's default colour, and the
        // contrast must reach 4.5. ColorUtils.calculateContrast throws if that fill is not opaque.
        rows().map { ItemProductDetailsAdvertsBinding.bind(it.itemView).marketplaceDiscountPercent }.forEach { badge ->
            assertTrue(badge.isShown && ColorUtils.calculateContrast(badge.currentTextColor, (badge.background as GradientDrawable).color!!.defaultColor) >= 4.5) }
        // bob's new phone
        tap(rows().single { row -> texts(row.itemView).any { "€499.00" in it } }.itemView)
        idleUntil { current is AdvertPagerFragment }
        val pager = current as AdvertPagerFragment
        // The pager holds several AdvertDetailsFragments. The one whose add icon is shown is taken
        // as the visible offer, and it is looked up again on every call.
        val offer = { pager.childFragmentManager.fragments.filterIsInstance<AdvertDetailsFragment>().firstOrNull { it.binding?.advertInfo?.icAdd?.isShown == true } }
        idleUntil { offer() != null }
        shoot(pager.requireView(), "offer-page")
        val info = offer()!!.requireBinding().advertInfo
        // Checked here because its tap comes at the end of the test.
        assertTrue(info.clickAndCollectCta.root.isShown)

        tap(info.icAdd)
        // The warranty sheet is looked for in the root activity's supportFragmentManager, not in
        // the dialog manager.
        val sheet = shown<WarrantyBottomSheetFragment> { root.supportFragmentManager }
        // the other phone of the category, used, offered beside it (not the phone just added)
        val crossSell = { sheetTexts(sheet).any { "Phone Y 64 GB" in it } }
        idleUntil(done = crossSell)
        shoot(sheet.dialog!!.window!!.decorView, "offer-warranty")
        // The cart stored under "4" must hold one item, offer 1011. single() also fails if the add
        // ran twice.
        assertEquals(1011L, storedCartItems("4").single().get("advertId").asLong)
        // The message argument prints the sheet's texts if the cross-sell never appeared.
        assertTrue(sheetTexts(sheet).toString(), crossSell())
        // the products offered come in sight above the sheet's buttons, their heading whole, without a scroll
        sheet.requireBinding {
            // Index 1 of getLocationInWindow is y, so this returns a view's top in window
            // coordinates.
            val top = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
            // The separator's bottom must not pass the footer's top, and the first cross-sell row
            // must start above the footer. That way it is visible without scrolling.
            assertTrue(separator.isShown && top(separator) + separator.height <= top(footer) && top(expiringDateText.getChildAt(0)) < top(footer))
        }
        val list = sheet.requireBinding().expiringDateText
        val offered = { (0 until list.childCount).map { ItemCrossSellProductBinding.bind(list.getChildAt(it)) } }
        // Only the other phone is offered. The one just added is left out.
        assertEquals(listOf("Phone Y 64 GB"), offered().map { it.crossSellTitle.text.toString() })
        // alice's phone Y put in the cart from its row: the sheet says it was added
        val button = { offered().single().crossSellCartButton }
        // A non-zero size shows the button is laid out, so the tap lands on it.
        assertTrue(button().width > 0 && button().height > 0)
        tap(button())
        idleUntil { "Added to your cart" in sheetTexts(sheet) }
        assertTrue(sheetTexts(sheet).toString(), "Added to your cart" in sheetTexts(sheet))
        // in the confirmations' colours, not an error's
        assertEquals(root.getColor(R.color.notification_type_0_tint), textShown(sheet.dialog!!.window!!.decorView, "Added to your cart")!!.currentTextColor)
        // Two items now: offer 1011 and the cross-sell product.
        assertEquals(2, storedCartItems("4").size)
        shoot(sheet.dialog!!.window!!.decorView, "offer-cross-sell-added")
        // and taken out again by the same button
        idleUntil { button().isClickable }
        tap(button())
        idleUntil { storedCartItems("4").size == 1 }
        // Only 1011 is left, so the removal took the cross-sell item and not the original offer.
        assertEquals(listOf(1011L), storedCartItems("4").map { it.get("advertId").asLong })
        // The sheet is dismissed and the loop idled so the next tap reaches the offer page behind
        // it.
        sheet.dismiss()
        idle()

        // Collect in store: a button 48dp high
        assertTrue(info.clickAndCollectCta.root.height >= 48 * root.resources.displayMetrics.density)
        tap(info.clickAndCollectCta.root)
        idleUntil { current is ClickAndCollectAddressFragment }
        assertTrue(current.toString(), current is ClickAndCollectAddressFragment)
        shoot(current!!.requireView(), "click-and-collect-address")
    }

    @Test
    fun aRefurbishedOfferReadsRefurbishedInTheBuyboxTheOffersAndItsPage() {
        val page = productPage(101L)
        // bob's refurbished phone, like new: in the buybox, among the page's offers and on its own page
        val refurbished = root.getString(R.string.advert_info_condition_refurbished_format, '\u2022', root.getString(R.string.label_quality_moderate_good))
        assertEquals(refurbished, buybox(page).conditionText.text.toString())
        shoot(page.requireView(), "refurbished-product-page")
        val offers = ItemProductDetailsMarketplaceBinding.bind(row(page, ProductDetailsEnum.MARKETPLACE)).marketplaceList
        // The refurbished offer's row is found by its €389.00 price. It stays null until that row
        // is bound.
        val row = { (0 until offers.childCount).map { offers.getChildAt(it) }.firstOrNull { "€389.00" in texts(it) } }
        idleUntil { row() != null }
        assertTrue(texts(row()!!).toString(), refurbished in texts(row()!!))
        tap(row()!!)
        idleUntil { current is AdvertPagerFragment }
        val pager = current as AdvertPagerFragment
        // Only the resumed fragment counts, and only once its condition text is shown.
        val info = { pager.childFragmentManager.fragments.filterIsInstance<AdvertDetailsFragment>().firstOrNull { it.isResumed }?.binding?.advertInfo?.takeIf { it.conditionText.isShown } }
        idleUntil { info() != null }
        shoot(pager.requireView(), "refurbished-offer-page")
        assertEquals(refurbished, info()!!.conditionText.text.toString())
    }

    /** The offer pager, opened by a tap on the one offer row of the page of product [productId] */
    private fun openOnlyOffer(productId: Long): AdvertPagerFragment {
        val page = productPage(productId)
        val offers = ItemProductDetailsMarketplaceBinding.bind(row(page, ProductDetailsEnum.MARKETPLACE)).marketplaceList
        val rows = { (0 until offers.childCount).map { offers.getChildViewHolder(offers.getChildAt(it)) }.filterIsInstance<AdvertViewHolder>() }
        // Exactly one row must appear. Products 102 and 103 each have one offer.
        idleUntil { rows().size == 1 }
        tap(rows().single().itemView)
        idleUntil { current is AdvertPagerFragment }
        return current as AdvertPagerFragment
    }

    @Test
    fun anOffersClubRowTellsItsDiscountAndOpensTheClubsPresentation() {
        logIn("bobby", "bob-pass")
        val pager = openOnlyOffer(103L)
        val offer = { pager.childFragmentManager.fragments.filterIsInstance<AdvertDetailsFragment>().firstOrNull { it.binding?.advertInfo?.clubLayout?.root?.isShown == true } }
        idleUntil { offer() != null }
        val club = offer()!!.requireBinding().advertInfo.clubLayout
        // The expected text formats 1.75 with the same NumberUtils call, so the check does not
        // depend on the price format.
        assertEquals(root.getString(R.string.advert_info_special_discount_amount, NumberUtils.formatPrice(1.75, true)), club.discountText.text.toString())
        shoot(pager.requireView(), "offer-club")

        tap(club.root)
        idleUntil { current is ClubPresentationFragment }
        // The presentation receives the same 1.75 under the "REIMBURSEMENT" key.
        assertEquals(1.75, (current as ClubPresentationFragment).requireArguments().getDouble("REIMBURSEMENT"), 0.0)
        // its back control leads back to the offer
        tap(current!!.requireView().findViewById(R.id.image_one))
        idleUntil { current is AdvertPagerFragment }
        assertTrue(current is AdvertPagerFragment)
    }

    @Test
    fun anOffersCouponIsCopiedAndItsBuyerProtectionExplained() {
        logIn("bobby", "bob-pass")
        val pager = openOnlyOffer(102L)
        val offer = { pager.childFragmentManager.fragments.filterIsInstance<AdvertDetailsFragment>().firstOrNull { it.binding?.advertInfo?.costsLayout?.isShown == true } }
        idleUntil { offer() != null }
        val info = offer()!!.requireBinding().advertInfo
        shoot(pager.requireView(), "offer-protection")
        // alice's phone Y: its buyer protection, with its amount, opens the page that explains it, which its Close leaves
        assertEquals(root.getString(R.string.advert_info_crew_buyer_protection, NumberUtils.formatPrice(1.2, true)), info.brandText.text.toString())
        tap(info.costsLayout)
        // view can be null before the StrapiFragment is created, hence the ?.let and the == true.
        idleUntil { (current as? StrapiFragment)?.view?.let { texts(it).any { "you are refunded" in it } } == true }
        shoot(current!!.requireView(), "buyer-protection")
        assertTrue(texts(current!!.requireView()).toString(), texts(current!!.requireView()).any { "you are refunded" in it })
        val close = control(current!!.requireView(), "Close")
        // The Close control must be at least 48dp tall, the same rule as the collect button.
        assertTrue(close.height >= 48 * root.resources.displayMetrics.density)
        tap(close)
        // Identity with pager shows the same pager instance came back, not a new one.
        idleUntil { current === pager && offer() != null }

        // its coupon: €5 off from €100 with its code, which a tap copies
        val coupon = offer()!!.requireBinding().advertInfo.sellerLayout
        // The coupon's two texts must match exactly and in this order.
        assertEquals(listOf("€5 off", "on orders from €100 with the code PHONE5"), texts(coupon))
        // The coupon is scrolled on screen first, so the tap reaches it.
        coupon.requestRectangleOnScreen(Rect(0, 0, coupon.width, coupon.height), true)
        tap(coupon)
        // The copied clip's first item must hold the code alone.
        assertEquals("PHONE5", root.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        shoot(pager.requireView(), "offer-coupon-copied")
    }

    @Test
    fun theBuyboxSellersOtherOffersOpenFromThePageAndOneOpensTheOfferPager() {
        logIn("alice")
        val page = productPage(101L)
        // bob's refurbished phone is in the buybox; his new one is offered beside it
        val more = ItemProductDetailsMoreOffersBinding.bind(row(page, ProductDetailsEnum.MORE_OFFERS))
        shoot(more.root, "more-offers-row")
        tap(more.firstOffer.root)
        // This sheet opens in the dialog fragment manager, unlike the warranty sheet.
        val sheet = shown<MoreOffersBottomSheetFragment> { dialogs }
        val list = sheet.requireBinding().recyclerView
        val offers = { (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<AdvertViewHolder>() }
        idleUntil { offers().isNotEmpty() }
        shoot(list, "more-offers")
        assertTrue(texts(list).toString(), texts(list).any { "€499.00" in it })

        // single() holds because the seller's other offers leave out the refurbished one already
        // in the buybox.
        val offer = offers().single().itemView
        assertTrue(offer.width > 0 && offer.height > 0)
        tap(offer)
        // Both conditions must hold, because the sheet closes as the pager opens.
        idleUntil { current is AdvertPagerFragment && !sheet.isAdded }
        // Exactly one pager is on the stack, so the tap did not push it twice.
        assertEquals(1, root.navigationManager.fragNavController.currentStack!!.count { it is AdvertPagerFragment })
        // the sheet closed as the offer pager opened
        assertFalse(sheet.isAdded)

        // the offer's seller block, its name shown, opens the seller's shop
        val pager = current as AdvertPagerFragment
        // Takes the first fragment whose seller block is shown with a non-empty name.
        val seller = { pager.childFragmentManager.fragments.filterIsInstance<AdvertDetailsFragment>()
            .firstNotNullOfOrNull { it.binding?.advertInfo?.takeIf { info -> info.promoLayout.isShown && info.promoText.text.isNotEmpty() } } }
        idleUntil { seller() != null }
        assertEquals("bob", seller()!!.promoText.text.toString())
        tap(seller()!!.promoLayout)
        idleUntil { current is SellerSearchFragment }
        // the shop's products come
        idleUntil(java.time.Duration.ofMillis(100)) { ((current as SellerSearchFragment).scrollRecyclerView?.adapter?.itemCount ?: 0) > 0 }
        assertTrue(current is SellerSearchFragment)
    }

    @Test
    fun theSellersOffersAreListedByStateAndOneIsPutInTheCartButNotTheUsersOwn() = runBlocking {
        logIn("alice")
        val offers = MoreOffersViewModel("Phone X 128 GB", null, "bob", 101L, null, null, null)
        // A null state lists both offers. The REFURBISHED filter keeps only 1012.
        assertEquals(SUCCESS, offers.loadProductStates(null).first())
        assertEquals(listOf(1011L, 1012L), offers.getItems().map { it.advert.advertId })
        assertEquals(SUCCESS, offers.loadProductStates(PMAdvertTypeEnum.REFURBISHED).first())
        assertEquals(listOf(1012L), offers.getItems().map { it.advert.advertId })
        // Seller carol has no offers on product 101, which gives NO_DATA instead of an empty
        // SUCCESS.
        assertEquals(NO_DATA, MoreOffersViewModel("Phone X 128 GB", null, "carol", 101L, null, null, null).loadProductStates(null).first())

        // The last load was filtered to refurbished, so single() gives offer 1012.
        val offer = AdvertDetailsViewModel(AdvertDetailsInfo(offers.getProduct(), false, offers.getItems().single().advert, null, false))
        // await runs addToCart and returns the state the subject then reports.
        assertEquals(SUCCESS, offer.getStateSubject().await { offer.addToCart() })
        // 389.0 matches the refurbished offer's €389.00.
        assertEquals(389.0, offer.getAddedItemSalePrice()!!, 0.0)
        assertEquals(1, offer.getCart()?.itemCount)

        val own = MoreOffersViewModel("Phone Y 64 GB", null, "alice", 102L, null, null, null)
        own.loadProductStates(null).first()
        val ownOffer = AdvertDetailsViewModel(AdvertDetailsInfo(own.getProduct(), false, own.getItems().single().advert, null, false))
        // An offer by the signed-in user is refused with ERROR. Its message carries the cart's
        // error code.
        assertEquals(ERROR, ownOffer.getStateSubject().await { ownOffer.addToCart() })
        assertEquals("OWN_ADVERT", ownOffer.getErrorMessage())
    }

    @Test
    fun anOfferIsReservedInTheNearestStoreAndOneThatCantBeCollectedListsNone() = runBlocking {
        logIn("alice")
        // Offer 1011 is searched from Lyon's coordinates.
        val map = ClickAndCollectMapViewModel(1011L, 45.757, 4.832, "Lyon", ItmSourceCodeEnum.ADVERT, null, false, null, false)
        assertEquals(SUCCESS, map.fetchPickUpStores().first())
        // The stores come nearest first: S2 sits at 0.0 km, ahead of S1.
        assertEquals(listOf("S2", "S1"), map.getPickUpStores().map { it.pickUpStoreId })
        assertEquals("0.0 km", map.getDistanceAt(0))
        // Index 0 is S2, so its name and opening details are the ones read next.
        assertEquals(SUCCESS, map.fetchPickUpStoreDetails(0).first())
        assertEquals("Phonic Bellecour", map.getStoreName())
        assertEquals(7, map.getOpeningDetailsCount())
        assertEquals(SUCCESS, map.getStateSubject().await { map.addToCart() })
        // The stored cart item names S2, the store whose details were fetched.
        assertEquals("S2", storedCartItems().single().get("pickUpStoreId").asString)

        val notCollectable = ClickAndCollectMapViewModel(1001L, 45.757, 4.832, "Lyon", ItmSourceCodeEnum.ADVERT, null, false, null, false)
        // Offer 1001 cannot be collected. The fetch gives ERROR and leaves the store list empty.
        assertEquals(ERROR, notCollectable.fetchPickUpStores().first())
        assertEquals(emptyList<Any>(), notCollectable.getPickUpStores())
    }
}
