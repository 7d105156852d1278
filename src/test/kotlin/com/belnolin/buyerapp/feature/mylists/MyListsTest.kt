/*
 * Robolectric tests for My lists, run against a backend stub as alice, or as dora or bob in the
 * tests that log in again. The screen tests drive RootActivity through navigation, tabs,
 * long-press menus, toolbar overflow menus and forms. They wait with idleUntil for each screen
 * before casting it, and then check both the views and the stub's stored arrays. The view-model
 * tests call the flows directly under runBlocking and assert only the first state each flow emits.
 * The tests rely on the stub's data: alice has one memo (product 100) and one alert (product 101).
 */
package com.belnolin.buyerapp.feature.mylists

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.view.WindowManagerGlobal
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.fragment.BottomSheetDialogFragment
import com.belnolin.buyerapp.feature.buysearch.view.fragment.GlobalSearchFragment
import com.belnolin.buyerapp.feature.filter.view.fragment.FilterValuesFragment
import com.belnolin.buyerapp.feature.home.view.fragment.HomeFragment
import com.belnolin.buyerapp.feature.memo.view.adapter.MemoAdapter
import com.belnolin.buyerapp.feature.memo.view.fragment.MemoFragment
import com.belnolin.buyerapp.feature.memo.viewmodel.MemoViewModel
import com.belnolin.buyerapp.feature.mylists.view.fragment.MyListsFragment
import com.belnolin.buyerapp.feature.pricealert.model.AlertItem
import com.belnolin.buyerapp.feature.pricealert.view.fragment.AlertListFragment
import com.belnolin.buyerapp.feature.pricealert.view.fragment.AlertModificationFragment
import com.belnolin.buyerapp.feature.pricealert.view.holder.AlertViewHolder
import com.belnolin.buyerapp.feature.pricealert.viewmodel.AlertCreationViewModel
import com.belnolin.buyerapp.feature.pricealert.viewmodel.AlertListViewModel
import com.belnolin.buyerapp.feature.pricealert.viewmodel.AlertModificationViewModel
import com.belnolin.buyerapp.databinding.ItemProductDetailsTitleBinding
import com.belnolin.buyerapp.feature.pricealert.view.fragment.AlertCreationFragment
import com.belnolin.buyerapp.feature.product.ProductTestBase
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.feature.product.viewmodel.ProductDetailsEnum
import com.belnolin.buyerapp.feature.product.view.fragment.ProductDetailsFragment
import com.belnolin.buyerapp.feature.purchase.model.PurchaseCart
import com.belnolin.buyerapp.feature.purchase.view.fragment.PurchaseDetailsFragment
import com.belnolin.buyerapp.feature.purchase.viewmodel.PurchaseViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.purchase.PurchaseItem
import com.belnolin.buyerapp.util.PMConstants
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stub.backend.BackendStub
import stub.backend.bool
import stub.backend.long
import stub.backend.objects
import java.time.Duration

/**
 * For a logged-in user: My lists and its two tabs, the memos listed and one removed,
 * a price the alert screen refuses, an alert created, changed and deleted as the list read back shows, the
 * purchases listed by cart and a purchase's page with its invoice handed to the system.
 */
@RunWith(RobolectricTestRunner::class)
class MyListsTest : ProductTestBase() {

    /**
     * Runs before every test. The tests for dora and bob call logIn again at their start.
     */
    @Before
    fun logInAlice() = logIn("alice")

    /**
     * Returns the product ids of the alerts the list view model would display. It fetches, calls
     * restoreAllItems, then reads displayedAlerts and keeps only the pairs whose second value is
     * an AlertItem. Returning a set makes order irrelevant to the callers' comparisons.
     */
    private fun AlertListViewModel.productIds() = runBlocking {
        // Only the first emitted state is read. Asserting SUCCESS here fails early, before an
        // empty displayedAlerts could give a misleading id set.
        assertEquals(PMWsCallStateEnum.SUCCESS, getAlerts(true).first())
        restoreAllItems()
        displayedAlerts.mapNotNull { (it.second as? AlertItem)?.productId }.toSet()
    }

    @Test
    fun aMemoAndAnAlertOpenTheirProductsAndAnAlertIsEditedThenDeletedFromItsMenu() {
        // This test builds its own activity, and this local root is used for every navigation call
        // below.
        val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        // as the account tab's "My lists" row opens it
        root.navigationManager.getAccount().openMyLists()
        // This is a lambda, so each call reads the fragment on top at that moment. A plain value
        // would keep the first screen forever.
        val shown = { root.navigationManager.fragNavController.currentFrag }
        // The fragment is cast only after navigation has put My lists on top; casting earlier
        // would throw.
        idleUntil { shown() is MyListsFragment }
        val lists = shown() as MyListsFragment
        val tabs = lists.requireBinding().tabLayout
        // Checks the tabs' order as well as their labels: memos at index 0 and alerts at index 1.
        // The taps on getTabAt(1) below depend on this order.
        assertEquals(listOf(R.string.my_lists_memos, R.string.my_lists_alerts).map { root.getString(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // a memo tapped opens its product
        val memos = lists.childFragmentManager.fragments.filterIsInstance<MemoFragment>().single().requireBinding().recyclerView
        // Waits until the memos have loaded. The exact count is checked separately, so that a
        // wrong count fails with a clear message.
        idleUntil { memos.adapter!!.itemCount > 0 }
        assertEquals(1, memos.adapter!!.itemCount)
        shoot(memos, "memos")
        tap(memos.getChildAt(0))
        idleUntil { shown() is ProductDetailsFragment }
        // Product 100 is alice's only memo, read from the arguments the details screen was opened
        // with.
        assertEquals(100L, (shown() as ProductDetailsFragment).arguments?.let { productIdOf(it) })
        root.onBackPressedDispatcher.onBackPressed()
        // Identity (===) and not type proves that back returned to the same MyListsFragment
        // instance, so `lists` and its child fragments stay valid.
        idleUntil { shown() === lists }

        // the alerts tab (the view made again on return) lists each alert once; one tapped opens its product
        tap(lists.requireBinding().tabLayout.getTabAt(1)!!.view)
        // (read again after each return: the screen's views are made again)
        val alerts = { lists.childFragmentManager.fragments.filterIsInstance<AlertListFragment>().single().requireBinding().recyclerView }
        // Only children bound to an AlertViewHolder count as alert rows; any other kind of row in
        // the same list is left out.
        val rows = { alerts().let { list -> (0 until list.childCount).map { list.getChildAt(it) }.filter { list.getChildViewHolder(it) is AlertViewHolder } } }
        idleUntil { rows().isNotEmpty() }
        // An extra fixed wait after the first row appears gives a late duplicate row time to be
        // bound, so the count of 1 below can catch it.
        idleUntil(Duration.ofMillis(200))
        assertEquals(1, rows().size)
        shoot(alerts(), "alerts")
        tap(rows().single())
        idleUntil { shown() is ProductDetailsFragment }
        // Product 101 is alice's alert, a different product from her memo's 100.
        assertEquals(101L, (shown() as ProductDetailsFragment).arguments?.let { productIdOf(it) })
        root.onBackPressedDispatcher.onBackPressed()
        idleUntil { shown() === lists }

        // its menu's "Edit" opens the alert's form, whose mail and push choices are saved as ticked
        val menus = { lists.childFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>() }
        // Fixes this screen and its row reader, so each call only names the menu entry to tap.
        val menuItem = { label: String -> menuItem(lists, rows, label) }
        tap(menuItem("Edit"))
        // The mail checkbox turning on marks the point when the alert's stored data has reached
        // the form. Asserting before that would test the form's defaults.
        idleUntil { (shown() as? AlertModificationFragment)?.binding?.alertsCheckbox?.isChecked == true }
        val form = (shown() as AlertModificationFragment).requireBinding()
        assertFalse(form.checkbox.isChecked)
        shoot(form.root, "alert-edition")
        tap(form.alertsCheckboxContainer) // mail off
        tap(form.checkboxContainer) // push on
        tap(form.save)
        idleUntil { shown() !is AlertModificationFragment }
        // single() fails if the save made a second alert for product 101, as well as if none is
        // left.
        val saved = BackendStub.array("alerts").objects().single { it.long("productId") == 101L }
        assertEquals(false to true, saved.bool("optinMail") to saved.bool("optinPush"))

        // back on the list, the menu is gone; the alert's menu again, "Delete" takes it off the list and the backend
        idleUntil { shown() === lists }
        // The long-press sheet must be gone before the next long press, because menuItem takes the
        // only BottomSheetDialogFragment with single().
        assertEquals(emptyList<Any>(), menus())
        tap(menuItem("Delete"))
        // Waits for both the list and the stub. The screen could hide the row before the delete
        // request has reached the backend.
        idleUntil { rows().none { it.isShown } && BackendStub.array("alerts").objects().none { it.long("productId") == 101L } }
        // Checks that no row is shown rather than that none exists, so a row recycled but hidden
        // also passes.
        assertTrue(rows().none { it.isShown })
        shoot(alerts(), "alerts-deleted")
        assertTrue(BackendStub.array("alerts").objects().none { it.long("productId") == 101L })
    }

    /** The item [label] of the menu that a long press on the one alert of [rows] opens on [lists] */
    private fun menuItem(lists: MyListsFragment, rows: () -> List<View>, label: String): View {
        idleUntil { rows().isNotEmpty() }
        val row = rows().single()
        // The row must be laid out, visible and long-clickable, so the long press below is one a
        // user could make.
        assertTrue(row.isShown && row.width > 0 && row.isLongClickable)
        row.performLongClick()
        // Lets the long click's work run, so the sheet fragment is attached before it is looked
        // up.
        idle()
        val items = lists.childFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().single().requireBinding().recyclerView
        // Waits for exactly two entries in the menu; the labels used by the tests are "Edit" and
        // "Delete".
        idleUntil { items.childCount == 2 }
        // Matches the label on each entry's R.id.title text. single() fails on a missing or
        // repeated label, and the size check makes sure the entry is actually drawn.
        return (0 until items.childCount).map { items.getChildAt(it).findViewById<TextView>(R.id.title) }.single { it.text == label }
            .also { assertTrue(it.width > 0 && it.height > 0) }
    }

    /** My lists opened from the account tab's row, then its alerts tab: the alerts' page */
    private fun alertsTab(): Pair<MyListsFragment, AlertListFragment> {
        // Reaches My lists as a user would, from the account tab's row with the
        // my_account_favorites label.
        tap(root.openAccountTab().row(root.getString(R.string.my_account_favorites)))
        idleUntil { current is MyListsFragment }
        val lists = current as MyListsFragment
        // Index 1 is the alerts tab, as the first test checks.
        tap(lists.requireBinding().tabLayout.getTabAt(1)!!.view)
        // The alert page is returned at once; callers wait for its rows or empty state themselves.
        return lists to lists.childFragmentManager.fragments.filterIsInstance<AlertListFragment>().single()
    }

    @Test
    fun theMemosAreFilteredByOneOfTheirCategories() {
        // dora saved a book and a chess set
        logIn("dora")
        // Same entry as alertsTab, but this test stays on the memos tab.
        tap(root.openAccountTab().row(root.getString(R.string.my_account_favorites)))
        idleUntil { current is MyListsFragment }
        val lists = current as MyListsFragment
        val memos = { lists.childFragmentManager.fragments.filterIsInstance<MemoFragment>().single().requireBinding() }
        // Dora has two memos, so the filter below narrows the list from 2 to 1.
        idleUntil { memos().recyclerView.adapter?.itemCount == 2 }
        tap(memos().filtersBinding.filterComponent)
        // Waits for the category page to list exactly two values, one for each of dora's memos'
        // categories.
        idleUntil { (current as? FilterValuesFragment)?.binding?.recyclerView?.childCount == 2 }
        val categories = (current as FilterValuesFragment).requireBinding().recyclerView
        shoot(categories, "memo-categories")
        tap(categories.row("Games"))
        // The list must be back on the same My lists instance and hold only memo 103. A filter
        // that kept both memos would fail here.
        idleUntil { current === lists && (memos().recyclerView.adapter as MemoAdapter).items.map { it.id } == listOf(103L) }
        shoot(memos().root, "memos-games")
        // The badge shows how many filter values are chosen: one.
        assertEquals("1", memos().filtersBinding.filterCount.text.toString())
    }

    @Test
    fun aUserWithoutAlertsIsOfferedASearch() {
        // Bob has no alerts, so the alert page must fall back to its empty state.
        logIn("bob")
        val alerts = alertsTab().second.requireBinding()
        // thirdBlock being shown is what marks the empty state here.
        idleUntil { alerts.thirdBlock.isShown }
        shoot(alerts.root, "no-alerts")
        // The empty state's main button leads to the global search.
        tap(alerts.thirdMainButton.button)
        idleUntil { current is GlobalSearchFragment }
        assertTrue(current is GlobalSearchFragment)
    }

    @Test
    fun theLastAlertDeletedFromItsEditScreenLeavesTheListEmpty() {
        // As alice: she has one alert, so deleting it empties the list.
        val (lists, page) = alertsTab()
        val rows = { page.requireBinding().recyclerView.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.filter { list.getChildViewHolder(it) is AlertViewHolder } } }
        tap(menuItem(lists, rows, "Edit"))
        idleUntil { (current as? AlertModificationFragment)?.binding?.alertsCheckbox?.isChecked == true }
        // the edit screen's toolbar: its overflow control, then Delete in the menu it opens
        val toolbar = current!!.requireView().findViewById<Toolbar>(R.id.toolbar)
        // The overflow button is found by appcompat's own accessibility description, which the
        // toolbar gives to it.
        tap(views(toolbar).single { it.contentDescription == root.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description) })
        // The overflow menu opens in a popup window outside the activity's view tree. Its views
        // are read from WindowManagerGlobal's private mViews list by reflection, each window's
        // views are flattened, and the last shown ListView is taken as the newest popup.
        val menu = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").flatMap { views(it) }.filterIsInstance<ListView>().last { it.isShown }
        // Finds the position of the menu row that holds a TextView reading "Delete".
        val delete = (0 until menu.childCount).single { views(menu.getChildAt(it)).any { v -> v is TextView && v.text == "Delete" } }
        assertTrue(menu.getChildAt(delete).isShown && menu.getChildAt(delete).height > 0)
        // Clicks the row through the ListView with its position and id, which is how a tap on a
        // list row is delivered.
        menu.performItemClick(menu.getChildAt(delete), delete, menu.getItemIdAtPosition(delete))
        // The stub's alerts array must end up empty, because alice's only alert was deleted.
        idleUntil { current === lists && BackendStub.array("alerts").objects().isEmpty() }
        val alerts = page.requireBinding()
        idleUntil { alerts.thirdBlock.isShown }
        // The page captured after the deletion is the same alert page fragment, now showing its
        // empty block.
        shoot(alerts.root, "last-alert-deleted")
        assertTrue(rows().none { it.isShown })
    }

    @Test
    fun anAlertsWishedPriceIsShownAsItIsInItsEditScreen() {
        // Gives alice's single stored alert a wished price of 10.05 before any screen reads it.
        BackendStub.array("alerts").objects().single().addProperty("wishPrice", 10.05)
        val (lists, page) = alertsTab()
        val rows = { page.requireBinding().recyclerView.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.filter { list.getChildViewHolder(it) is AlertViewHolder } } }
        tap(menuItem(lists, rows, "Edit"))
        idleUntil { (current as? AlertModificationFragment)?.binding?.alertsCheckbox?.isChecked == true }
        // The form must show exactly "10.05", without rounding or a different number format.
        assertEquals("10.05", (current as AlertModificationFragment).requireBinding().editText.text.toString())
    }

    @Test
    fun aProductPageSavesItsProductInTheMemosAndSetsItsPriceAlert() {
        // Product 102 is neither in alice's memos nor among her alerts, so both the heart and the
        // alert icon start off.
        val page = productPage(102L)
        val title = { ItemProductDetailsTitleBinding.bind(row(page, ProductDetailsEnum.TITLE)) }
        shoot(title().root, "product-title")
        // the title's heart saves the product in the memos, and takes it off again
        val memos = { BackendStub.data.getAsJsonObject("memos").getAsJsonArray("1").map { it.asLong } }
        tap(title().animation)
        // Waits for the stored id and the end of the heart animation (progress 1), so the UI and
        // the backend agree.
        idleUntil { 102L in memos() && title().animation.progress == 1f }
        assertEquals(1f, title().animation.progress)
        // A second tap on the heart must remove the product again.
        tap(title().animation)
        idleUntil { 102L !in memos() }

        // its alert icon opens the alert's creation; the alert saved, the icon shows it
        assertFalse(title().icon.isActivated)
        tap(title().icon)
        idleUntil { (current as? AlertCreationFragment)?.binding != null }
        val form = (current as AlertCreationFragment).requireBinding()
        // Chooses the first price option, then types the wished price of 120.
        tap(form.firstRadioContainer)
        form.editText.setText("120")
        tap(form.save)
        idleUntil { current is ProductDetailsFragment }
        // The saved price must be exactly 120.0 (delta 0), stored as a number.
        assertEquals(120.0, BackendStub.array("alerts").objects().single { it.long("productId") == 102L }.get("wishPrice").asDouble, 0.0)
        // The icon switches to activated once the alert exists.
        idleUntil { title().icon.isActivated }
    }

    @Test
    fun aProductSavedFromItsPageIsListedInMyListsOnReturn() {
        tap(root.openAccountTab().row(root.getString(R.string.my_account_favorites)))
        idleUntil { current is MyListsFragment }
        val lists = current as MyListsFragment
        val memos = { lists.childFragmentManager.fragments.filterIsInstance<MemoFragment>().single().requireBinding().recyclerView }
        // Alice starts with one memo, the book (100).
        idleUntil { memos().adapter?.itemCount == 1 }
        // the chess set searched from the home's bar, its page opened and its heart tapped
        tap(root.findViewById(R.id.home_page))
        val bar = (current as HomeFragment).requireBinding().searchToolbar.searchToolbarInput
        // The bar gets focus and text, then the keyboard's search action, as a typed search would.
        bar.requestFocus()
        bar.setText("chess")
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { current is GlobalSearchFragment }
        // The result row is picked by its shown title.
        tap((current as GlobalSearchFragment).scrollRecyclerView!!.row("Chess set in wood"))
        idleUntil { current is ProductDetailsFragment }
        // Rebinds the title row on each call, because the product page's rows can be rebound
        // between reads.
        val heart = { ItemProductDetailsTitleBinding.bind(row(current as ProductDetailsFragment, ProductDetailsEnum.TITLE)).animation }
        tap(heart())
        idleUntil { heart().progress == 1f }
        // back to My lists: it lists the chess set beside the book
        tap(root.findViewById(R.id.account))
        idleUntil { current === lists && memos().adapter?.itemCount == 2 }
        // Scrolls so that the second memo row is laid out before the screenshot.
        memos().scrollToPosition(1)
        idle()
        shoot(memos(), "memos-after-product-page")
        // The chess set's id is 103; a set is compared because the list order is not asserted.
        assertEquals(setOf(100L, 103L), (memos().adapter as MemoAdapter).items.map { it.id }.toSet())
    }

    @Test
    fun anAlertOnEachNewListingIsSavedWithoutAPrice() {
        // Product 100, alice's memo, has no alert yet, so the icon's activation at the end comes
        // from this save.
        val page = productPage(100L)
        tap(ItemProductDetailsTitleBinding.bind(row(page, ProductDetailsEnum.TITLE)).icon)
        idleUntil { (current as? AlertCreationFragment)?.binding != null }
        val form = (current as AlertCreationFragment).requireBinding()
        // Chooses the option that alerts on each new listing, which needs no price.
        tap(form.perPriceRadioContainer)
        shoot(form.root, "alert-each-listing")
        tap(form.save)
        idleUntil { current is ProductDetailsFragment }
        // The saved alert must have no wishPrice property at all, not even a zero.
        assertFalse(BackendStub.array("alerts").objects().single { it.long("productId") == 100L }.has("wishPrice"))
        idleUntil { ItemProductDetailsTitleBinding.bind(row(page, ProductDetailsEnum.TITLE)).icon.isActivated }
    }

    /**
     * getParcelable(String) is deprecated on newer Android API levels. It returns null when the
     * key is missing, which makes the compared value null.
     */
    @Suppress("DEPRECATION")
    private fun productIdOf(args: Bundle) = args.getParcelable<ProductDetailsData>("PRODUCT_DETAILS_DATA")?.productId

    @Test
    fun aRemovedMemoLeavesTheList() = runBlocking {
        val viewModel = MemoViewModel()
        // The memos are read only after the state flow has emitted SUCCESS.
        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.memoStateFlow().first())
        assertEquals(listOf(100L), viewModel.getMemos().map { it.id })

        // The memo's id is passed as the string "100".
        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.deleteMemoState("100").first())
        // A new view model reads the memos again, so the NO_DATA comes from the backend and not
        // from the first model's state.
        assertEquals(PMWsCallStateEnum.NO_DATA, MemoViewModel().memoStateFlow().first())
    }

    @Test
    fun anAlertIsRefusedBelowTheMinimumThenCreatedAndListed() = runBlocking {
        // Creation mode for product 102, with 120.0 among the constructor's values.
        val creation = AlertCreationViewModel("Product", null, null, 120.0, "Books", 102L, creationMode = true)
        // "0.5" is refused and "99" accepted, so the minimum lies between them.
        assertFalse(creation.isPriceValid("0.5"))
        assertTrue(creation.isPriceValid("99"))
        // Saves the alert at 99 with mail on and push off.
        assertEquals(PMWsCallStateEnum.SUCCESS, creation.submitAlert(99.0, emailEnabled = true, pushEnabled = false).first())

        // The list now holds alice's earlier alert 101 and the new 102, each once.
        assertEquals(setOf(101L, 102L), AlertListViewModel().productIds())
    }

    @Test
    fun anAlertIsChangedThenDeleted() = runBlocking {
        // Edit mode for alice's alert on product 101.
        val edition = AlertModificationViewModel(null, "Phone X 128 GB", null, 480.0, "NEW", 101L, isEshop = false)
        assertEquals(PMWsCallStateEnum.SUCCESS, edition.fetchAlertData().first())
        // Before any change, the stub holds a wished price of 450 and mail opt-in on for this
        // alert.
        assertEquals(450.0 to true, edition.fetchedWishPrice to edition.isMailOptin)

        // Changes the alert to price 400, mail off and push on.
        assertEquals(PMWsCallStateEnum.SUCCESS, edition.submitAlert(400.0, false, true).first())
        // A second model that is given only the product id, so the values checked next can come
        // only from the backend.
        val readBack = AlertModificationViewModel(null, null, null, null, null, 101L, isEshop = false)
        // Its state is not asserted; only the fields it fills are checked.
        readBack.fetchAlertData().first()
        assertEquals(Triple(400.0, false, true), Triple(readBack.fetchedWishPrice, readBack.isMailOptin, readBack.isPushOptin))

        // Deletes through the same model that read the alert back.
        assertEquals(PMWsCallStateEnum.SUCCESS, readBack.deleteAlert().first())
        // no alert left: no data, which the list shows as its empty state
        assertEquals(PMWsCallStateEnum.NO_DATA, AlertListViewModel().getAlerts(true).first())
    }

    @Test
    fun purchasesAreListedUnderTheirCartThenTheListEnds() = runBlocking {
        val viewModel = PurchaseViewModel()
        // Each call to fetchPurchases loads one page; this first call is the page with purchases.
        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.fetchPurchases().first())
        // displayItems is built only by this call, so it must come after the fetch. Each entry's
        // second value is either a cart or a purchase item.
        viewModel.rebuildDisplayItems()
        assertEquals(9002L, (viewModel.displayItems.first().second as PurchaseCart).cartId)
        // The cart comes first, and its purchase follows it directly.
        assertEquals("Phone X 128 GB", (viewModel.displayItems[1].second as PurchaseItem).headline)

        // A second fetch also reports SUCCESS, yet sets noData because the stub has no further
        // page.
        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.fetchPurchases().first())
        assertTrue(viewModel.noData)
    }

    @Test
    fun aPurchasePageOpensAndHandsItsInvoiceToTheSystem() {
        // A new activity opens the purchase details of purchase 802 directly through the
        // navigation manager.
        val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        root.navigationManager.getPurchase().openPurchaseDetails(802L)
        // Returns null until the details fragment is on top and its WebView exists. The shadow
        // records the URLs the WebView loaded.
        val page = { (root.navigationManager.fragNavController.currentFrag as? PurchaseDetailsFragment)?.webView?.let { shadowOf(it) } }
        idleUntil { page()?.lastLoadedUrl != null }
        // Only the beginning of the URL is checked, so any parameters that follow are allowed.
        assertTrue(page()!!.lastLoadedUrl.startsWith(PMConstants.siteUrl + "/purchase?action=itemmonitoring&itemid=802"))

        val invoice = PMConstants.siteUrl + "/purchase?action=iteminvoicefiledownload&invoiceid=7"
        // A true result means the WebView does not load the invoice URL itself. The view argument
        // is null, because only the URL is used by this check.
        assertTrue(page()!!.webViewClient.shouldOverrideUrlLoading(null, invoice))
        // Drains every activity start recorded by Robolectric until nextStartedActivity returns
        // null. The invoice URL must be the data of one of them.
        assertTrue(invoice in generateSequence { shadowOf(root).nextStartedActivity }.map { it.dataString }.toList())
    }
}
