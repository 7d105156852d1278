/*
 * Drives the product page under Robolectric and opens its sheets and screens, either by tapping
 * the page's rows or by calling the product-details navigator directly, then checks what each one
 * shows and where the user's choice goes. A sheet opened through the navigator with a target
 * fragment and a request code hands its result to the Opener fragment, which records it. Several
 * tests edit the backend stub's product JSON (offers, crew details, repairability, e-book link)
 * and only then call productPage, so the page is built from the edited data; editing after the
 * page has loaded would come too late for it. Outcomes are read from a web view's last loaded URL,
 * the next started activity, the stored cart items or the cart's item count.
 */
package com.belnolin.buyerapp.feature.product

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.fragment.InfoDialogFragment
import com.belnolin.buyerapp.databinding.ItemProductDetailsGalleryBinding
import com.belnolin.buyerapp.databinding.ItemProductDetailsSelectorsBinding
import com.belnolin.buyerapp.databinding.ItemPickUpStoreBottomSheetBinding
import com.belnolin.buyerapp.feature.clickandcollect.view.fragment.ClickAndCollectAddressFragment
import com.belnolin.buyerapp.feature.club.view.fragment.ClubPresentationFragment
import com.belnolin.buyerapp.feature.messaging.view.fragments.ChannelMessageFragment
import com.belnolin.buyerapp.feature.clickandcollect.view.fragment.ClickAndCollectMapFragment
import com.belnolin.buyerapp.location.view.adapter.LocationAddressItemTypeEnum
import com.belnolin.buyerapp.feature.product.model.MetaSelectableVariants
import com.belnolin.buyerapp.feature.product.model.MetaVariant
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsSelectorData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTrackingData
import com.belnolin.buyerapp.feature.product.view.event.AspectSelectorClickEvent
import com.belnolin.buyerapp.feature.product.view.event.MonthlyPaymentClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductSelectorClickEvent
import com.belnolin.buyerapp.feature.product.view.fragment.AspectRefurbishedSelectionBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.fragment.AspectUsedSelectionBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.fragment.CrewConditionsBottomSheetFragment
import com.belnolin.buyerapp.databinding.FragmentConditionsBottomSheetBinding
import com.belnolin.buyerapp.feature.product.view.fragment.CrewKnowMoreBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.fragment.DescriptionBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.fragment.EbookConditionsBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.fragment.EnergyIndexFragment
import com.belnolin.buyerapp.feature.product.view.fragment.MetaVariantSelectionBottomSheetFragment
import com.belnolin.buyerapp.feature.product.view.fragment.ProductAttributeSelectorFragment
import com.belnolin.buyerapp.feature.product.view.fragment.ProductDetailsFragment
import com.belnolin.buyerapp.feature.product.view.fragment.SpecificationsBottomSheetFragment
import com.belnolin.buyerapp.feature.warranty.view.fragment.WarrantyBottomSheetFragment
import com.belnolin.buyerapp.feature.product.viewmodel.ProductAttributesEnum
import com.belnolin.buyerapp.feature.product.viewmodel.ProductDetailsEnum
import com.belnolin.buyerapp.repository.model.ProductDetailsRepository
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.repository.webservice.model.product.Access
import com.belnolin.buyerapp.repository.webservice.model.product.Brand
import com.belnolin.buyerapp.repository.webservice.model.product.Cashback
import com.belnolin.buyerapp.repository.webservice.model.product.CrewDetails
import com.belnolin.buyerapp.repository.webservice.model.product.Section
import com.belnolin.buyerapp.repository.webservice.model.product.SectionContent
import com.belnolin.buyerapp.repository.webservice.model.product.Sections
import com.belnolin.buyerapp.repository.webservice.model.product.Specifications
import com.belnolin.buyerapp.repository.webservice.model.product.State
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import com.belnolin.buyerapp.repository.webservice.model.product.StatesInfo
import com.belnolin.buyerapp.feature.zendesk.view.fragment.ZendeskWebViewBottomSheetFragment
import com.belnolin.buyerapp.feature.zendesk.view.fragment.ZendeskWebViewFragment
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import stub.backend.BackendStub
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The sheets and screens the product page and the offer page open through the
 * navigator, each showing what it is given and handing the user's choice to the screen that opened it; the product
 * page's rows that open them (crew, e-book, repairability index, click and collect) and what the page does with the
 * choice.
 */
@RunWith(RobolectricTestRunner::class)
class ProductSheetsTest : ProductTestBase() {

    /** The screen a sheet hands its choice to (the page that opened it), in the sheet's fragment manager */
    class Opener : Fragment() {
        /**
         * One entry per onActivityResult call, in call order, as request code and data; tests use
         * single() or last() on it, so a sheet that delivered twice or not at all fails them.
         */
        val results = mutableListOf<Pair<Int, Intent?>>()

        /**
         * Marks the override deprecated like the Fragment member it overrides, so overriding it
         * does not raise a compiler warning.
         */
        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // The result code is dropped, so tests can only compare the request code and the
            // intent, for example 5 to null for the e-book sheet's button.
            results += requestCode to data
        }
    }

    /**
     * A getter rather than a stored value, so each use asks the navigation manager again instead
     * of keeping an instance from before the test ran.
     */
    private val navigator get() = root.navigationManager.getProductDetails()

    /**
     * Added without a container and with commitNow, so the fragment is attached to the activity's
     * manager before the navigator is given it as the sheet's target.
     */
    private fun opener() = Opener().also { root.supportFragmentManager.beginTransaction().add(it, "opener").commitNow() }

    /**
     * Depth-first search that returns the view itself if it is a TabLayout, otherwise the first
     * match among its children in child order, and null when the tree has none.
     */
    private fun tabs(view: View): TabLayout? = view as? TabLayout
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tabs(g.getChildAt(it)) } }

    @Test
    fun theEnergyLabelOfTheProductOpensFullScreenFromItsPage() {
        val page = productPage(101L)
        assertEquals("Phone X 128 GB", page.requireBinding().toolbar.titleView.text.toString())

        val gallery = ItemProductDetailsGalleryBinding.bind(row(page, ProductDetailsEnum.GALLERY))
        shoot(gallery.root, "energy-label-row")
        // Tapping the gallery's main image of product 101 opens the energy label in a full-screen
        // fragment.
        tap(gallery.mainImage)
        idleUntil { root.navigationManager.fragNavController.currentFrag is EnergyIndexFragment }
        val label = (root.navigationManager.fragNavController.currentFrag as EnergyIndexFragment).requireBinding().webView
        // the label's picture, served by the backend
        assertEquals("${BackendStub.baseUrl}/img/energy-label-101.png", shadowOf(label).lastLoadedUrl)
        // Opens a connection to the loaded URL, so the assertion also needs the stub to really
        // serve that path with a PNG content type.
        assertEquals("image/png", java.net.URL(shadowOf(label).lastLoadedUrl).openConnection().contentType)
    }

    @Test
    fun theMonthlyPaymentsOfTheBuyboxShowOnePlanATab() {
        val page = productPage(101L)
        val instalments = buybox(page).stockText
        // 3 x 129.67 is 389.01 and 4 x 97.25 is 389.00, so the instalments of the first two tabs
        // add up to about the same total.
        assertEquals(root.getString(R.string.advert_info_monthly_payment_start_text, "€129.67"), instalments.text.toString())
        tap(instalments)
        val dialog = shown<DialogFragment> { page.childFragmentManager }
        shoot(dialog.dialog!!.window!!.decorView, "monthly-payments")
        assertTrue(sheetTexts(dialog).containsAll(listOf("3 times", "3 x 129.67", "Terms")))

        // Selects the second tab, index 1, which holds the 4-instalment plan.
        tabs(dialog.dialog!!.window!!.decorView)!!.getTabAt(1)!!.select()
        // The filter would keep "Terms" if it were still among the sheet's texts, and the expected
        // set leaves it out, so this also requires "Terms" to be gone after the tab switch.
        assertEquals(setOf("4 times", "4 x 97.25"), sheetTexts(dialog).filter { it == "Terms" || it.startsWith("4") }.toSet())
        // its close control closes it
        tap(dialog.dialog!!.window!!.decorView.findViewById(R.id.image_one))
        idleUntil { !dialog.isAdded }
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aSizeThenAColourChosenGoBackToTheProductPage() {
        val page = productPage(103L)
        val selectors = ItemProductDetailsSelectorsBinding.bind(row(page, ProductDetailsEnum.SELECTOR))
        shoot(selectors.root, "selectors")
        // Tapping the first options control leaves the page for the attribute selector screen; its
        // sizes arrive later, hence the wait for "Large".
        tap(selectors.firstOptions)
        idleUntil { current is ProductAttributeSelectorFragment }
        val selector = current!!
        idleUntil { texts(selector.requireView()).contains("Large") }
        shoot(selector.requireView(), "sizes")

        tap(selector.requireView(), "Large")
        // Once a size is picked, the selector lists the colours in this order and no longer shows
        // any of the sizes.
        assertEquals(listOf("Walnut", "Maple"), texts(selector.requireView()).filter { it in listOf("Small", "Large", "Walnut", "Maple") })
        tap(selector.requireView(), "Maple")
        // Picking the second attribute is what returns to the page, so nothing else has to be
        // tapped.
        idleUntil { current === page }
        // The row is bound again instead of reusing the earlier binding, because the page may have
        // rebuilt the row with the new choices.
        val chosen = texts(ItemProductDetailsSelectorsBinding.bind(row(page, ProductDetailsEnum.SELECTOR)).root)
        assertTrue(chosen.toString(), chosen.any { "Large" in it } && chosen.any { "Maple" in it })
    }

    @Test
    fun theUsedConditionsAreExplainedFromThePageAndTheRefurbishedGradeChosenIsPutForward() {
        val page = productPage(100L)
        tap(row(page, ProductDetailsEnum.ASPECT))
        val used = shown<AspectUsedSelectionBottomSheetFragment> { page.childFragmentManager }
        shoot(used.dialog!!.window!!.decorView, "used-conditions")
        val explained = listOf(R.string.aspect_used_selection_title, R.string.aspect_used_question, R.string.aspect_used_answer_1_label).map(root::getString)
        // Comparing sets requires all three explained strings to be shown; their order and any
        // repeats are ignored.
        assertEquals(explained.toSet(), sheetTexts(used).filter { it in explained }.toSet())

        // bob's refurbished phone X in a second grade, dearer than the one the page puts forward
        logIn("alice")
        // Added to product 101's stub JSON before the second productPage(101L) call, so the page
        // opened next loads this extra offer.
        BackendStub.product(101L)!!.getAsJsonArray("adverts").add(JsonParser.parseString(
            """{"advertId": 1013, "sellerId": 2, "salePrice": 419.0, "quantityAvailable": 1, "quality": "VERY_GOOD", "type": "REFURBISHED"}"""))
        val phone = productPage(101L)
        tap(row(phone, ProductDetailsEnum.ASPECT))
        // This sheet is looked up in the activity's manager, while the used-conditions sheet above
        // was in the page's child manager.
        val sheet = shown<AspectRefurbishedSelectionBottomSheetFragment> { root.supportFragmentManager }
        shoot(sheet.dialog!!.window!!.decorView, "refurbished-grades")
        // Taps the grade by the label that PMAdvertQualityEnum gives VERY_GOOD, so a change to
        // that label does not break the lookup.
        tap(sheet.dialog!!.window!!.decorView, PMAdvertQualityEnum.VERY_GOOD.quality)
        tapBuybox(phone)
        idleUntil { BackendStub.data.getAsJsonObject("carts")?.has("1") == true }
        // The cart holds offer 1013, the grade chosen in the sheet, and not the offer the page put
        // forward at first.
        assertEquals(1013L, storedCartItems().single().get("advertId").asLong)
    }

    @Test
    fun theSpecificationsAndTheDescriptionShowTheProducts() {
        val page = productPage(100L)
        // Taps the text in the description block that matches the specifications title, since the
        // block holds more than one entry.
        tap(row(page, ProductDetailsEnum.DESCRIPTION_BLOCK), root.getString(R.string.product_specifications_title))
        val specifications = shown<SpecificationsBottomSheetFragment> { dialogs }
        shoot(specifications.dialog!!.window!!.decorView, "specifications")
        assertTrue(sheetTexts(specifications).containsAll(listOf("Format", "Pages", "96", "Binding", "Paperback")))
        // Dismissed so that only the description sheet is up when the next shown call looks for a
        // sheet.
        specifications.dismiss()

        tap(row(page, ProductDetailsEnum.DESCRIPTION_BLOCK), root.getString(R.string.product_description_title))
        val description = shown<DescriptionBottomSheetFragment> { dialogs }
        shoot(description.dialog!!.window!!.decorView, "description")
        assertTrue(sheetTexts(description).any { "a little prince come from a tiny planet" in it })
    }

    @Test
    fun aVariantChosenGoesBackToThePageThatAsked() {
        val opener = opener()
        // Two variants: the current one, 101, is selected, and 102 is the one flagged to show the
        // other-seller label.
        val variants = MetaSelectableVariants(listOf(MetaVariant(101L, "128 GB", null, 499.0, 389.0, isSelected = true),
            MetaVariant(102L, "64 GB", null, null, 149.0, displayOtherSellerLabel = true)))
        // Passes the Opener as target with request code 12; that code must come back with the
        // result.
        navigator.showMetaVariantSelection(variants, false, root.supportFragmentManager, opener, 12, true)
        val sheet = shown<MetaVariantSelectionBottomSheetFragment> { root.supportFragmentManager }
        tap(sheet.dialog!!.window!!.decorView, "64 GB")

        val (code, data) = opener.results.single()
        // A missing extra would read as 0, so this fails unless the sheet put 102 in
        // SELECTED_VARIANT.
        assertEquals(12 to 102L, code to data!!.getLongExtra("SELECTED_VARIANT", 0))
        // The default here is true, so a missing extra fails the assertion; for the variant
        // flagged with the other-seller label the sheet sends false.
        assertEquals(false, data.getBooleanExtra("IS_FROM_CURRENT_SELLER", true))
    }

    @Test
    fun theCrewAndEbookConditionsExplainAndTheOfferTakenGoesBack() {
        val opener = opener()
        val crew = CrewDetails(Brand(name = "Phonic"), Access(code = "PHX10"))
        navigator.showCrewConditions(crew, 101L, root.supportFragmentManager, opener, 1)
        val conditions = shown<CrewConditionsBottomSheetFragment> { root.supportFragmentManager }
        // Scrolls to the last item, because the check below only sees the access code once that
        // part of the list has been laid out.
        conditions.requireBinding().recyclerView.run { scrollToPosition(adapter!!.itemCount - 1) }
        // Advances the main looper by 100 ms so the scroll and its layout pass run before the
        // texts are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        assertTrue(sheetTexts(conditions).toString(), sheetTexts(conditions).any { "PHX10" in it })

        navigator.showCrewKnowMore("Phonic", Cashback(value = 5.0))
        // The know-more sheet is opened without a manager or target and lands in the dialog
        // manager of the fragment navigation controller.
        val knowMore = shown<CrewKnowMoreBottomSheetFragment> { root.navigationManager.fragNavController.getFragmentManagerForDialog() }
        assertTrue(sheetTexts(knowMore).toString(), sheetTexts(knowMore).any { "Phonic" in it })
        tap(knowMore.requireView().findViewById(R.id.close_button))
        idleUntil { !knowMore.isAdded }
        assertFalse(knowMore.isAdded)

        navigator.showEbookConditions(root.supportFragmentManager, opener, 5)
        val ebook = shown<EbookConditionsBottomSheetFragment> { root.supportFragmentManager }
        assertTrue(sheetTexts(ebook).toString(), sheetTexts(ebook).contains(root.getString(R.string.ebook_conditions_withdraw)))
        tap(ebook.requireBinding().button)
        // Checked right after the tap, before the sheet's removal is awaited, so the result must
        // reach the Opener as soon as the button is tapped.
        assertEquals(5 to null, opener.results.last())
        idleUntil { !ebook.isAdded }
        assertFalse(ebook.isAdded)
    }

    @Test
    @Config(qualifiers = "h640dp") // the stores' list under the map has room for both rows while the consent banner shows
    fun anAddressGivenForClickAndCollectListsTheSellersStoresNearestFirst() {
        // Local lambda that reads the navigation controller's current fragment each time it is
        // called.
        val current = { root.navigationManager.fragNavController.currentFrag }
        // the refurbished phone X the page puts forward can be collected in bob's stores
        BackendStub.product(101L)!!.getAsJsonArray("adverts")[1].asJsonObject.addProperty("isEligibleClickAndCollect", true)
        logIn("alice")
        val page = productPage(101L)
        tap(buybox(page).root, "Collect in store")
        idleUntil { current() is ClickAndCollectAddressFragment }
        val address = (current() as ClickAndCollectAddressFragment).requireBinding()
        address.location.setText("Paris")
        // Advances the main looper clock by 400 ms so delayed work started by the text change can
        // run before results are awaited.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        val places = address.recyclerView.adapter!!
        idleUntil { (0 until places.itemCount).any { places.getItemViewType(it) == LocationAddressItemTypeEnum.SEARCH_RESULT.ordinal } }
        // The first row in the list that is a search result, whatever rows come before it.
        val place = (0 until places.itemCount).first { places.getItemViewType(it) == LocationAddressItemTypeEnum.SEARCH_RESULT.ordinal }
        tap(address.recyclerView.findViewHolderForAdapterPosition(place)!!.itemView)

        // Waits until both store rows are laid out, because the rows are read below by their child
        // index.
        idleUntil { (current() as? ClickAndCollectMapFragment)?.binding?.allStoresSheet?.recyclerView?.childCount == 2 }
        assertEquals("2 stores near Paris", (current() as ClickAndCollectMapFragment).requireBinding().storeCountText.text.toString())
        val stores = (current() as ClickAndCollectMapFragment).requireBinding().allStoresSheet.recyclerView
        // Each pair is the row's name text and the first word of its other text, e.g. "Paris" for
        // a city line that continues after a space; the list order is what shows the nearest store
        // first.
        assertEquals(listOf("Phonic Opera" to "Paris", "Phonic Bellecour" to "Lyon"), (0 until 2).map {
            ItemPickUpStoreBottomSheetBinding.bind(stores.getChildAt(it)).let { row -> row.thirdText.text.toString() to row.firstText.text.split(" ").first() }
        })

        // reserved in the nearest store: the page, back on top, counts it in the cart and offers the item its warranty
        shoot(stores, "click-and-collect-stores")
        // Taps the first row, the nearest store, which should be stored with the cart item as S1.
        tap(stores.getChildAt(0))
        val details = (current() as ClickAndCollectMapFragment).requireBinding().storeDetailsSheet
        idleUntil { details.root.visibility == View.VISIBLE }
        shoot(details.root, "click-and-collect-store")
        // Collect in this store: a button 48dp high
        assertTrue(details.clickAndCollectCta.root.height >= 48 * root.resources.displayMetrics.density)
        tap(details.clickAndCollectCta.root)
        idleUntil { current() === page }
        // Only checks that the warranty sheet appears on the page after the reservation; nothing
        // in it is tapped.
        shown<WarrantyBottomSheetFragment> { page.childFragmentManager }
        assertEquals("S1", storedCartItems().single().get("pickUpStoreId").asString)
        assertEquals(1, Cart.instance.itemCount)
    }

    /** Taps the button of a conditions sheet, which reads after the conditions (their header first) */
    private fun tapEndingButton(sheet: FragmentConditionsBottomSheetBinding, shot: String) {
        // Window y positions of the list and of the button, in that order, read from
        // getLocationInWindow.
        val (list, button) = listOf(sheet.recyclerView, sheet.button).map { IntArray(2).also(it::getLocationInWindow)[1] }
        // The list's bottom must not pass the button's top: for a list at y 100 with height 300,
        // the button must start at 400 or lower.
        assertTrue("$list + ${sheet.recyclerView.height} > $button", list + sheet.recyclerView.height <= button)
        shoot(sheet.root, shot)
        tap(sheet.button)
    }

    @Test
    @Config(qualifiers = "h640dp") // the e-book sheet, collapsed, shows its button under its conditions
    fun theRowsOfACrewProductAndAnEbookOpenTheirConditionsThenThePartnersSite() {
        logIn("alice")
        // Crew details, a repairability entry and an e-book link are all added before any page is
        // opened, so each page is built with them.
        BackendStub.product(101L)!!.add("crewDetails", JsonParser.parseString(
            """{"brand": {"name": "Phonic", "cashback": {"value": 5.0}}, "access": {"link": "https://phonic.example/buy", "code": "PHX10"}}"""))
        BackendStub.product(101L)!!.add("repairability", JsonParser.parseString("""{"score": 8.2, "imageUrl": "/img/repairability-score-101.svg", "url": "/img/repairability-101.png"}"""))
        BackendStub.product(100L)!!.addProperty("ebookUrl", "https://ebooks.example/little-prince")
        // Shadows the base class member of the same name with the dialog manager of the fragment
        // navigation controller.
        val dialogs = { root.navigationManager.fragNavController.getFragmentManagerForDialog() }

        val page = productPage(101L)
        // The selector passed to tapBuybox picks which buybox view is tapped; here it is the crew
        // row, which opens the know-more sheet.
        tapBuybox(page) { it.crewLayout.root }
        val knowMore = shown<CrewKnowMoreBottomSheetFragment>(dialogs)
        assertTrue(sheetTexts(knowMore).any { "Phonic" in it })
        knowMore.dismiss()
        // Without a selector, the buybox tap opens the crew conditions sheet instead of adding to
        // the cart.
        tapBuybox(page)
        tapEndingButton(shown<CrewConditionsBottomSheetFragment> { root.supportFragmentManager }.requireBinding(), "crew-conditions")
        // The partner link is opened with uid and productId query parameters appended to the
        // access link from the crew details.
        assertEquals("https://phonic.example/buy?uid=1&productId=101", shadowOf(root).nextStartedActivity.dataString)
        tap(ItemProductDetailsGalleryBinding.bind(row(page, ProductDetailsEnum.GALLERY)).thumbnail)
        idleUntil { root.navigationManager.fragNavController.currentFrag is EnergyIndexFragment }
        val index = (root.navigationManager.fragNavController.currentFrag as EnergyIndexFragment).requireBinding().webView
        // The repairability "url" field is a path, and it is loaded against the stub's base URL.
        assertEquals("${BackendStub.baseUrl}/img/repairability-101.png", shadowOf(index).lastLoadedUrl)

        val ebook = productPage(100L)
        // Checks both the label and that the button has a non-zero size, so the label is on a
        // visible button.
        assertEquals("Get the e-book", buybox(ebook).icAdd.also { assertTrue(it.width > 0 && it.height > 0) }.getText().toString())
        shoot(buybox(ebook).root, "ebook-buybox")
        tapBuybox(ebook)
        tapEndingButton(shown<EbookConditionsBottomSheetFragment> { root.supportFragmentManager }.requireBinding(), "ebook-conditions")
        assertEquals("https://ebooks.example/little-prince", shadowOf(root).nextStartedActivity.dataString)
    }

    @Test
    fun theBuyboxPriceClubAndContactRowsOpenTheirScreens() {
        logIn("alice")
        val page = productPage(101L)
        val current = { root.navigationManager.fragNavController.currentFrag }
        // the crossed price's discount badge opens the prices' popup
        tapBuybox(page) { it.returnsLayout }
        // Looked up by tag each time, so it turns null once the popup is removed, which the wait
        // further down relies on.
        val prices = { root.supportFragmentManager.findFragmentByTag("crossed_price_dialog") as? InfoDialogFragment }
        idleUntil { prices()?.dialog?.isShowing == true }
        shoot(prices()!!.dialog!!.window!!.decorView, "crossed-price")
        assertTrue(sheetTexts(prices()!!).containsAll(listOf("Reference price", "Reference price of the item: 449€")))
        // its link opens the site's help centre in the help sheet
        tap(prices()!!.dialog!!.window!!.decorView.findViewById(R.id.link_see_more))
        // The help sheet sits in the dialog manager of the fragment navigation controller, and its
        // web view sits in a child fragment of it.
        val help = root.navigationManager.fragNavController.getFragmentManagerForDialog().findFragmentByTag(ZendeskWebViewBottomSheetFragment.TAG) as ZendeskWebViewBottomSheetFragment
        val helpPage = help.childFragmentManager.fragments.filterIsInstance<ZendeskWebViewFragment>().single().webView!!
        assertTrue(shadowOf(helpPage).lastLoadedUrl.startsWith(PMConstants.siteUrl + "/help"))
        // The help sheet is dismissed first, so the close control tapped next is the one on the
        // prices popup.
        help.dismiss()
        tap(prices()!!.dialog!!.window!!.decorView.findViewById(R.id.close_button))
        idleUntil { prices() == null }
        // the chess set's offer gives a club discount: its club row tells it and opens the club's presentation with it
        val chess = productPage(103L)
        val club = buybox(chess).clubLayout
        // The expected text is built from the same formatter as the app, so the test does not
        // depend on the currency format.
        assertEquals(root.getString(R.string.advert_info_special_discount_amount, NumberUtils.formatPrice(1.75, true)), club.discountText.text.toString())
        assertTrue(club.root.width > 0 && club.root.height > 0)
        shoot(buybox(chess).root, "buybox-club")
        tapBuybox(chess) { it.clubLayout.root }
        idleUntil { current() is ClubPresentationFragment }
        // The club screen is opened with the offer's 1.75 discount passed in its arguments.
        assertEquals(1.75, (current() as ClubPresentationFragment).requireArguments().getDouble("REIMBURSEMENT"), 0.0)
        // Pops back to the chess set's page, so its buybox can be used again for the contact
        // button.
        root.navigationManager.popFragment()
        idleUntil { current() is ProductDetailsFragment }
        // the buyer's "contact the seller" button, by its label
        shoot(buybox(chess).root, "contact-seller")
        tap(buybox(chess).root, root.getString(R.string.advert_info_contact_seller))
        idleUntil { current() is ChannelMessageFragment }
        assertTrue(current().toString(), current() is ChannelMessageFragment)
        // a book without a club discount: its club row invites to the club in words, and opens its presentation without one
        val book = productPage(100L)
        shoot(buybox(book).root, "buybox-club-invite")
        tap(buybox(book).clubLayout.root, root.getString(R.string.club_know_more))
        idleUntil { current() is ClubPresentationFragment }
        // Without a club discount the argument is left out entirely rather than passed as zero.
        assertFalse((current() as ClubPresentationFragment).requireArguments().containsKey("REIMBURSEMENT"))
    }
}
