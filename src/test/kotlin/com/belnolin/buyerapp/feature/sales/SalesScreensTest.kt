/*
 * Drives the seller's sales screens end to end under Robolectric. Each test starts the root
 * activity for an account, taps through the sell tab, the sales hub pager and a sale's page, then
 * checks both what is on screen and what the backend stub recorded. The helpers read only shown
 * texts, walk RecyclerView rows by scrolling each adapter position into view, and run the main
 * looper with idle and idleUntil so that backend answers and layout have landed before any
 * assertion. Dialogs and sheets are looked up by tag in the dialog fragment manager, and sheets
 * that carry their own navigation are read through the current fragment of their
 * fragNavController. The backend stub's sales array is the state the tests share: after a tap, a
 * test polls it until a status changes.
 */
package com.belnolin.buyerapp.feature.sales

import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.databinding.FragmentSellingHomeBinding
import com.belnolin.buyerapp.databinding.ItemInstructionLayoutBinding
import com.belnolin.buyerapp.databinding.ItemSalesDetailsCarouselBinding
import com.belnolin.buyerapp.databinding.ItemSalesDetailsProductBinding
import com.belnolin.buyerapp.databinding.ItemSalesDetailsSellerInfoBinding
import com.belnolin.buyerapp.feature.sales.chat.view.fragment.SalesChatFragment
import com.belnolin.buyerapp.feature.sales.finalizedsales.view.fragment.FinalizedSaleDetailsFragment
import com.belnolin.buyerapp.feature.sales.finalizedsales.view.fragment.FinalizedSalesFragment
import com.belnolin.buyerapp.feature.sales.inventory.view.fragment.InventoryFragment
import com.belnolin.buyerapp.feature.sales.management.view.fragment.SalesManagementFragment
import com.belnolin.buyerapp.feature.sales.ongoingsales.view.fragment.OnGoingSalesFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsViewTypeEnum
import com.belnolin.buyerapp.feature.sales.salesdetails.view.adapter.SalesDetailsAdapter
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.CleanSalesDetailsProductRemoveEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsConfirmationCompleteEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsConfirmationProductRemoveEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsConfirmationConfirmDialogFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsConfirmationDeclineBottomSheetFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsConfirmationDeclineFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsConfirmationDeclineOtherFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsConfirmationFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsContactAdvertSelectionBottomSheetFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsHelpFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsPreviewBottomSheetFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsOnGoingFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsOnGoingPickupBottomSheetFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsOnGoingSellerInputCodeFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsPickupAdvertSelectionFragment
import com.belnolin.buyerapp.feature.sav.view.fragment.FormSAVFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingHomeFragment
import com.belnolin.buyerapp.feature.wallet.RootScreenTestBase
import com.belnolin.buyerapp.feature.zendesk.view.fragment.ZendeskWebViewBottomSheetFragment
import com.belnolin.buyerapp.feature.zendesk.view.fragment.ZendeskWebViewFragment
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.webview.GenericWebViewFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowNetworkCapabilities
import stub.backend.BackendStub
import java.net.URL
import java.time.Duration

/**
 * The sales screens as a seller reaches them from the app's start, the sell tab's cards (alice, or bobby who has not
 * given his return address yet): the sales hub on its new sales, its ongoing sales and its adverts, a new
 * sale declined or confirmed with the return address asked on the way, an ongoing sale sent
 * prepaid or handed over in person with the buyer's code.
 */
@RunWith(RobolectricTestRunner::class)
class SalesScreensTest : RootScreenTestBase() {

    /** Runs the main looper with its frames (the pager lays out its pages) and lets the backend answer. */
    override fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }

    /** The texts a user sees under [view] (shown views only) */
    private fun texts(view: View): List<String> = when {
        // A hidden view prunes its whole subtree, so texts inside a collapsed or gone container
        // never match, even when their own visibility is set.
        !view.isShown -> emptyList()
        // Buttons and chips extend TextView, so their labels are collected here and stop the
        // recursion, just like plain text.
        view is TextView -> listOf(view.text.toString())
        // This is a depth-first walk in child order, so the returned list follows layout order,
        // e.g. a row's title before its price when the title is the earlier child.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The rows of the lists under [view] */
    private fun rows(view: View): List<View> = views(view).filterIsInstance<RecyclerView>().flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    /** The row of a list under [view] that shows [text] */
    private fun rowOf(view: View, text: String): View = rows(view).first { text in texts(it) }

    /** The row of the list under [view], or of a list in its rows, that [bind] reads (and that shows [text] when given), scrolled into view */
    private fun <B> rowOf(view: View, text: String?, bind: (View) -> B): B? {
        // Walking adapter positions, rather than attached children, reaches rows that are off
        // screen. Each position costs one scroll plus one idle, which is four looper rounds.
        val list = list(view)
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            idle()
            // A position whose holder is not bound even after the scroll is skipped rather than
            // failing.
            val row = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            // Rows of nested lists are tried after the row itself, so a product inside a carousel
            // row can match.
            for (candidate in listOf(row) + rows(row))
                // runCatching turns a failed cast or a binding that cannot find its views into
                // null, so the next candidate is tried. The first non-null result wins, and null
                // means no row matched.
                if (text == null || text in texts(candidate)) runCatching { bind(candidate) }.getOrNull()?.let { return it }
        }
        // Reached when no position produced a match. Callers use !! when a miss must fail the
        // test.
        return null
    }

    /**
     * The fragment manager that holds dialogs and bottom sheets, where every TAG lookup in these
     * tests happens.
     */
    private val RootActivity.dialogManager get() = navigationManager.fragNavController.getFragmentManagerForDialog()

    /**
     * Throws if the dialog was never created. Callers wait for the dialog to show, or look it up
     * right after the tap that opens it.
     */
    private fun DialogFragment.window(): View = dialog!!.window!!.decorView

    /**
     * Reads the current JSON of a sale from the stub, so it sees the changes the app's requests
     * made. It throws NoSuchElementException for an unknown item id.
     */
    private fun sale(itemId: Long) = BackendStub.array("sales").map { it.asJsonObject }.first { it.get("itemId").asLong == itemId }

    /** The sell tab opened from the bottom bar, and its [card] tapped once the tab shows it */
    private fun RootActivity.tapSellTabCard(card: FragmentSellingHomeBinding.() -> View) {
        // The selling home is built after the tab switch, so the card is awaited before it is
        // tapped. Otherwise the binding would be null or the card not laid out.
        tapTab(R.id.selling)
        // The safe casts let the condition stay false while another screen or an unbound binding
        // is still shown.
        idleUntil(Duration.ofMillis(50)) { (shown as? SellingHomeFragment)?.binding?.card()?.isShown == true }
        // After the wait, the cast and requireBinding cannot fail unless the screen changed in
        // between.
        tap((shown as SellingHomeFragment).requireBinding().card())
    }

    /** The page [index] of the sales hub shown, once its list has rows */
    private inline fun <reified F : Fragment> RootActivity.hubPage(index: Int): F {
        // The hub must be the shown screen, or the cast throws ClassCastException.
        val hub = shown as SalesManagementFragment
        // Checks that the card opened the hub on the expected page. Index 0 holds the adverts, 1
        // the sales under way, and 2 the finalized sales, judging by the types the tests read.
        assertEquals(index, hub.requireBinding().viewPager.currentItem)
        // ViewPager2's FragmentStateAdapter adds each page under the tag "f" plus its item id,
        // which by default is its position. For example, page 1 is "f1".
        val page = hub.childFragmentManager.findFragmentByTag("f$index") as F
        // The page exists before its list is filled from the backend. Waiting for at least one
        // item keeps listTexts from reading an empty list.
        idleUntil(Duration.ofMillis(50)) { (page.view?.let { list(it) }?.adapter?.itemCount ?: 0) > 0 }
        return page
    }

    /** The list of a screen (the first under [view]) */
    private fun list(view: View): RecyclerView = find<RecyclerView>(view).first()

    /** The texts of every row of the list under [view], each scrolled into view */
    private fun listTexts(view: View): List<String> = list(view).let { list ->
        (0 until list.adapter!!.itemCount).flatMap { position ->
            list.scrollToPosition(position)
            // Lets the scroll lay out and bind the holder for this position before it is looked
            // up.
            idle()
            // A position that still has no holder contributes no texts rather than failing.
            list.findViewHolderForAdapterPosition(position)?.itemView?.let { texts(it) }.orEmpty()
        }
    }

    /** The screen [F] the app shows once it is there */
    private inline fun <reified F : Fragment> RootActivity.screen(): F {
        // Waits for both the type and a created view, because requireView on a fragment that is
        // only added would throw.
        idleUntil(Duration.ofMillis(50)) { shown is F && shown!!.view != null }
        // The cast is safe here because the wait only ends once shown is F.
        return shown as F
    }

    /** The sale [title] of the sales hub opened from the sell tab's [card], tapped */
    private fun RootActivity.openSale(card: FragmentSellingHomeBinding.() -> View, title: String) {
        // The card decides which hub page opens. This helper always reads page 1, so it suits only
        // the cards that land on it.
        tapSellTabCard(card)
        // row, from the base, taps the row that shows the title, such as a product name or the
        // "two items" price text of a parcel.
        tap(row(list(hubPage<OnGoingSalesFragment>(1).requireView()), title))
    }

    /**
     * The new sales card opens the hub on page 1 with the backend's new sale listed, while a sale
     * already under way stays out of that view.
     */
    @Test
    fun theSellTabsNewSalesCardOpensTheHubOnTheBackendsNewSale() {
        val activity = root()
        activity.tapSellTabCard { sellingCardFeatures }

        val page = activity.hubPage<OnGoingSalesFragment>(1)
        shoot(page.requireView(), "new-sales")
        assertTrue("The Little Prince" in listTexts(page.requireView()))
        // The phone is a sale under way, so its absence shows that this card filters the list to
        // new sales.
        assertFalse("Phone Y 64 GB" in listTexts(page.requireView()))
    }

    /**
     * The sales card opens the same page 1 without the new-sales filter, so both new and ongoing
     * sales appear.
     */
    @Test
    fun theSellTabsSalesCardListsTheOngoingSales() {
        val activity = root()
        activity.tapSellTabCard { photoMandatoryTitleMessageContainer }

        val page = activity.hubPage<OnGoingSalesFragment>(1)
        shoot(page.requireView(), "ongoing-sales")
        // the prepaid parcel holds two items; the phone was bought on 8 December
        assertTrue(listTexts(page.requireView()).containsAll(listOf("The Little Prince", "Phone Y 64 GB", activity.getString(R.string.on_going_sales_price_text, 2),
            activity.getString(R.string.on_going_sales_detail_text, "08/12/2026"))))

        // the status chips above them: Ongoing keeps the sales under way, not the new one
        list(page.requireView()).scrollToPosition(0)
        // After the scroll back to the top, the chips are laid out and can be measured and tapped.
        idle()
        // startsWith tolerates text after the label. single fails if no chip, or more than one
        // chip, carries that label.
        val ongoing = find<Chip>(page.requireView()).single { it.text.startsWith(activity.getString(R.string.filter_on_going_sales_item)) }
        // A zero size would mean the chip is present but not visible to the user, and the tap
        // would prove nothing.
        assertTrue(ongoing.width > 0 && ongoing.height > 0)
        tap(ongoing)
        shoot(page.requireView(), "ongoing-sales-filtered")
        assertTrue("Phone Y 64 GB" in listTexts(page.requireView()))
        // After the Ongoing filter, the new sale drops out while the sale under way stays.
        assertFalse("The Little Prince" in listTexts(page.requireView()))
    }

    /**
     * The management card opens the hub on page 0, the adverts inventory, where a keyword search
     * narrows the list.
     */
    @Test
    fun theSellTabsManagementCardListsTheAdvertsAndTheirSearchKeepsTheOnesFound() {
        val activity = root()
        activity.tapSellTabCard { ftTopHomeSellingContainer }

        val page = activity.hubPage<InventoryFragment>(0)
        shoot(page.requireView(), "inventory")
        assertTrue(listTexts(page.requireView()).containsAll(listOf("The Little Prince", "Phone Y 64 GB")))
        // single asserts there is exactly one text field on the page, the search box.
        val search = views(page.requireView()).filterIsInstance<EditText>().single()
        assertEquals(activity.getString(R.string.search_keyword_hint), search.hint.toString())
        tap(search)
        search.setText("prince")
        // The search runs from the keyboard's search action, not from typing. setText alone does
        // not trigger it here.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Waits until the adapter count settles at two after the search, before the rows are read.
        idleUntil(Duration.ofMillis(50)) { list(page.requireView()).adapter!!.itemCount == 2 }
        val found = listTexts(page.requireView())
        assertTrue("The Little Prince" in found && "Phone Y 64 GB" !in found)
    }

    /**
     * The new sale's page hides the bottom bar, and Back to the hub brings it back.
     */
    @Test
    fun aNewSalesPageHidesTheBottomBarUntilTheSellerLeavesIt() {
        val activity = root()
        activity.openSale({ sellingCardFeatures }, "The Little Prince")
        activity.screen<SalesDetailsConfirmationFragment>()
        // Checks that opening the new sale's page hid the root bottom bar.
        assertFalse(activity.binding!!.rootBottomBar.isShown)
        activity.onBackPressedDispatcher.onBackPressed()
        activity.screen<SalesManagementFragment>()
        // After Back, the hub shows again together with the bottom bar.
        assertTrue(activity.binding!!.rootBottomBar.isShown)
    }

    /**
     * The decline path: help and preview are opened and closed along the way, then the first
     * reason is chosen and submitted, and the backend marks the sale CANCELLED with the reason
     * text.
     */
    @Test
    fun aNewSaleIsDeclinedFromItsPageForAReasonChosen() {
        val activity = root()
        activity.openSale({ sellingCardFeatures }, "The Little Prince")
        val confirmation = activity.screen<SalesDetailsConfirmationFragment>()
        // The page's list fills after the backend answers. The row lookups below would return null
        // before that.
        idleUntil(Duration.ofMillis(50)) { (list(confirmation.requireView()).adapter?.itemCount ?: 0) > 0 }
        shoot(confirmation.requireView(), "new-sale")
        // its help button opens the steps to send the sale
        val help = rowOf(confirmation.requireView(), "How to proceed") { it as MaterialButton }!!
        assertTrue(help.width > 0 && help.height > 0)
        shoot(confirmation.requireView(), "new-sale-help-button")
        tap(help)
        // The help screen is a dialog under its own TAG, looked up right after the tap.
        val steps = activity.dialogManager.findFragmentByTag(SalesDetailsHelpFragment.TAG) as SalesDetailsHelpFragment
        idleUntil(Duration.ofMillis(50)) { steps.dialog?.isShowing == true }
        shoot(steps.window(), "new-sale-help")
        steps.dismiss()
        // Dismissal is processed on the looper, so idling lets the page take input again.
        idle()
        // the item's picture shows its preview
        tap(rowOf(confirmation.requireView(), "The Little Prince", ItemSalesDetailsProductBinding::bind)!!.ratingView)
        val preview = activity.dialogManager.findFragmentByTag(SalesDetailsPreviewBottomSheetFragment.TAG) as DialogFragment
        preview.dismiss()
        idle()
        // The same binding's skuText carries the decline action, as the next assertion on its
        // label checks.
        val decline = rowOf(confirmation.requireView(), "The Little Prince", ItemSalesDetailsProductBinding::bind)!!.skuText
        assertEquals(activity.getString(R.string.sales_details_product_decline), decline.text.toString())
        tap(decline)

        val sheet = activity.dialogManager.findFragmentByTag(SalesDetailsConfirmationDeclineBottomSheetFragment.TAG) as SalesDetailsConfirmationDeclineBottomSheetFragment
        // The decline sheet hosts its own navigation, and its first screen is the reason picker.
        val reasons = sheet.navigationManager!!.fragNavController.currentFrag as SalesDetailsConfirmationDeclineFragment
        reasons.requireBinding {
            // Submitting stays disabled until a reason is chosen.
            assertFalse(submitButton.isEnabled)
            assertEquals(activity.getString(R.string.sales_details_confirmation_decline_reason_option_one), optionOne.text.toString())
            tap(optionOne)
            shoot(sheet.window(), "decline-reasons")
            tap(submitButton)
        }
        // The request is asynchronous, so the stub's status is polled until it changes.
        idleUntil(Duration.ofMillis(50)) { sale(5001L).get("status").asString == "CANCELLED" }
        // The option's text, not its position, is what the backend receives as the refusal reason.
        assertEquals("The item is no longer available", sale(5001L).get("refusalReason").asString)
    }

    /**
     * The free-text reason path: option six leads to a text field, and the submit button stays
     * disabled until the text is long enough.
     */
    @Test
    fun aSaleDeclinedForAReasonOfTheSellersOwnNeedsTenCharactersThenIsCancelled() {
        val activity = root()
        // Opens the decline sheet directly for one item id, skipping the screens that lead to it.
        activity.navigationManager.getSales().showDeclineSheet(longArrayOf(5001L))
        idle()
        val sheet = activity.dialogManager.findFragmentByTag(SalesDetailsConfirmationDeclineBottomSheetFragment.TAG) as SalesDetailsConfirmationDeclineBottomSheetFragment
        val reasons = sheet.navigationManager!!.fragNavController.currentFrag as SalesDetailsConfirmationDeclineFragment
        // The last option is found by its id, since its label is not read here.
        tap(reasons.requireView().findViewById(R.id.option_six))

        // Choosing option six pushes the free-text screen onto the sheet's stack.
        val other = sheet.navigationManager!!.fragNavController.currentFrag as SalesDetailsConfirmationDeclineOtherFragment
        other.requireBinding {
            // The text has six characters with its spaces but only two letters, which is short of
            // the ten the test's name asks for, so submit must stay disabled.
            inputField.setText("  no  ")
            assertFalse(submitButton.isEnabled)
            // This reason has 22 characters, so submit becomes enabled.
            inputField.setText("Sold elsewhere already")
            tap(submitButton)
        }
        idleUntil(Duration.ofMillis(50)) { sale(5001L).get("status").asString == "CANCELLED" }
        // The typed text, not an option's label, is stored as the refusal reason.
        assertEquals("Sold elsewhere already", sale(5001L).get("refusalReason").asString)
    }

    /**
     * A sale of two items offers one decline and one accept for both. The decline sheet is
     * cancelled first, and the accept then confirms both items.
     */
    @Test
    fun aNewSaleOfSeveralItemsIsDeclinedOrAcceptedForAllItsItemsAtOnce() {
        val activity = root("bob")
        // The parcel row is found by its two-items price text, since it has no single title.
        activity.openSale({ sellingCardFeatures }, activity.getString(R.string.on_going_sales_price_text, 2))
        val confirmation = activity.screen<SalesDetailsConfirmationFragment>()
        // Counts attached children, so the condition waits for rows to be laid out, not just for
        // data.
        idleUntil(Duration.ofMillis(50)) { list(confirmation.requireView()).childCount > 0 }
        // A zero height would mean the list is collapsed and its rows are invisible.
        assertTrue(list(confirmation.requireView()).height > 0)
        shoot(confirmation.requireView(), "new-sale-of-two")
        val answers = confirmation.requireBinding()
        assertEquals(listOf(activity.getString(R.string.sale_details_summary_action), activity.getString(R.string.sale_details_action)),
            listOf(answers.summaryText.text.toString(), answers.detailsText.text.toString()))

        // declining all asks the reason for both items; its cancel leaves them waiting
        tap(answers.summaryLayout)
        val sheet = activity.dialogManager.findFragmentByTag(SalesDetailsConfirmationDeclineBottomSheetFragment.TAG) as SalesDetailsConfirmationDeclineBottomSheetFragment
        // The sheet receives both item ids in order, so one refusal would apply to the whole
        // parcel.
        assertEquals(listOf(5010L, 5011L), sheet.requireArguments().getLongArray("ITEMS_LIST_ID")!!.toList())
        // Tapping the reason screen's container closes the sheet without sending a refusal.
        tap((sheet.navigationManager!!.fragNavController.currentFrag as SalesDetailsConfirmationDeclineFragment).requireBinding().container)
        // Waits until the sheet is detached before the statuses are checked.
        idleUntil(Duration.ofMillis(50)) { !sheet.isAdded }
        // Both items stay NEW, which proves the cancel sent nothing.
        assertEquals(listOf("NEW", "NEW"), listOf(5010L, 5011L).map { sale(it).get("status").asString })

        // accepting all confirms both
        tap(answers.detailsLayout)
        val dialog = activity.dialogManager.findFragmentByTag(SalesDetailsConfirmationConfirmDialogFragment.TAG) as DialogFragment
        // The confirmation dialog uses the multi-item message because two items are confirmed
        // together.
        assertEquals(activity.getString(R.string.CCE_acknowledgeReceipt_multi_POPIN), dialog.window().findViewById<TextView>(R.id.message_text).text.toString())
        shoot(dialog.window(), "confirm-sales")
        // The dialog's summary_layout is the confirm action. One tap confirms both items.
        tap(dialog.window().findViewById(R.id.summary_layout))
        // Waits until both items change, since the items are updated one request at a time or
        // together, and either way both must end ON_GOING.
        idleUntil(Duration.ofMillis(50)) { listOf(5010L, 5011L).all { sale(it).get("status").asString == "ON_GOING" } }
        assertEquals(listOf("ON_GOING", "ON_GOING"), listOf(5010L, 5011L).map { sale(it).get("status").asString })
    }

    /**
     * Checks the carousel adapter alone, without a screen: item-removal events posted on the bus
     * must reach only the carousel that holds each item.
     */
    @Test
    fun aNewSalesCarouselKeepsItsItemsWhenAnItemOfAnotherCarouselIsAnswered() {
        // createViewHolder needs a parent with a context and layout manager, and this bare list
        // provides both.
        val parent = RecyclerView(root()).apply { layoutManager = LinearLayoutManager(context) }
        // a carousel row as the sale's page makes it, holding the new sales [ids]
        fun carousel(vararg ids: Long) = SalesDetailsAdapter(listOf(SalesDetailsViewTypeEnum.CAROUSEL to ids.map { SalesDetailsProductData(itemId = it) }))
            .let { adapter -> adapter.createViewHolder(parent, SalesDetailsViewTypeEnum.CAROUSEL.ordinal).also { adapter.bindViewHolder(it, 0) } }
        // Each carousel starts with two items, and the two carousels share no id.
        val first = carousel(5010L, 5011L)
        val second = carousel(5020L, 5021L)
        val completions = mutableListOf<Any>()
        // Records any completion events posted while the removals are processed.
        val watch = PMRxBusHelper.eventRelay.filter { it is SalesDetailsConfirmationCompleteEvent }.subscribe { completions += it }
        PMRxBusHelper.postEvent(SalesDetailsConfirmationProductRemoveEvent(5010L, 6010L))
        PMRxBusHelper.postEvent(SalesDetailsConfirmationProductRemoveEvent(5020L, 6020L))
        // The subscription is disposed before the clean event, so only completions caused by the
        // removals are counted.
        watch.dispose()
        // Posted after the removals, so it cannot undo them before the counts are read.
        PMRxBusHelper.postEvent(CleanSalesDetailsProductRemoveEvent())
        // each carousel drops its own item only, and neither sale is complete
        assertEquals(listOf(1, 1), listOf(first, second).map { ItemSalesDetailsCarouselBinding.bind(it.itemView).carouselRecycler.adapter!!.itemCount })
        // Empty, because neither carousel was emptied.
        assertTrue(completions.isEmpty())
    }

    /**
     * For an account with no return address, accepting the sale opens the address form first. A
     * form without the street line is refused, and a complete form both saves the address and
     * confirms the sale.
     */
    @Test
    fun aSellerWithoutReturnAddressGivesItWhenConfirmingAndTheSaleIsConfirmed() {
        val activity = root("bobby")
        activity.openSale({ sellingCardFeatures }, "Phone X 128 GB")
        val confirmation = activity.screen<SalesDetailsConfirmationFragment>()
        idleUntil(Duration.ofMillis(50)) { (list(confirmation.requireView()).adapter?.itemCount ?: 0) > 0 }
        // In this binding, carrierText carries the accept action, as the next assertion on its
        // label checks.
        val accept = rowOf(confirmation.requireView(), "Phone X 128 GB", ItemSalesDetailsProductBinding::bind)!!.carrierText
        assertEquals(activity.getString(R.string.sales_details_product_accept), accept.text.toString())
        tap(accept)
        val dialog = activity.dialogManager.findFragmentByTag(SalesDetailsConfirmationConfirmDialogFragment.TAG) as DialogFragment
        shoot(dialog.window(), "confirm-sale")
        // The confirm tap triggers the backend's demand for an address, which makes the form
        // appear.
        tap(dialog.window().findViewById(R.id.summary_layout))

        // the backend wants a return address first: its form opens
        val form = activity.screen<FormSAVFragment>()
        // The form's fields are created after it loads. Waiting for all three makes the
        // destructuring below safe.
        idleUntil(Duration.ofMillis(50)) { views(form.requireView()).filterIsInstance<EditText>().size == 3 }
        // Destructuring follows view order: street line, zip code, city.
        val (address, zip, city) = views(form.requireView()).filterIsInstance<EditText>()
        zip.setText("69001")
        city.setText("Lyon")
        // The Save button is a row of the form's list, found by its label.
        tap(row(find<RecyclerView>(form.requireView()).first(), "Save"))
        // refused without the address itself: nothing is sent
        assertTrue(activity.shown is FormSAVFragment)
        // No form request reached the stub, so the refusal happened in the app.
        assertTrue(BackendStub.requests.none { it.method == "POST" && it.path.contains("sav/forms") })
        // typed as a user types: in the field focused, whose label floats above the text
        address.requestFocus()
        address.setText("2 rue B")
        idleUntil(Duration.ofMillis(300))
        shoot(form.requireView(), "return-address")
        tap(row(find<RecyclerView>(form.requireView()).first(), "Save"))

        // Saving the address also completes the pending confirmation, and the sale moves to
        // ON_GOING.
        idleUntil(Duration.ofMillis(50)) { sale(5003L).get("status").asString == "ON_GOING" }
        assertEquals("ON_GOING", sale(5003L).get("status").asString)
        // The street line typed is stored on the user's savAddress in the stub.
        assertEquals("2 rue B", BackendStub.users().first { it.get("login").asString == "bobby" }.getAsJsonObject("savAddress").get("address1").asString)
    }

    @Test
    fun aPrepaidSaleOffersItsLabelAndItsTrackingAndContactsTheBuyerAboutTheItemChosen() {
        val activity = root()
        // the parcel of the chess set and clock, shown by its number of items
        activity.openSale({ photoMandatoryTitleMessageContainer }, activity.getString(R.string.on_going_sales_price_text, 2))
        val details = activity.screen<SalesDetailsOnGoingFragment>()
        // the buyer and shipping card of the sale
        fun card() = rowOf(details.requireView(), null, ItemSalesDetailsSellerInfoBinding::bind)
        // The invoice button appears only once the shipping data has loaded.
        idleUntil(Duration.ofMillis(50)) { card()?.viewInvoiceButton?.isShown == true }
        shoot(details.requireView(), "prepaid-sale")
        val info = card()!!
        assertEquals("Tracked parcel", info.cartTitleText.text.toString())
        assertEquals("Download the shipping label", info.viewInvoiceButton.getText().toString())

        // the device is online: the label is downloaded only then
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // Marks the active network as having internet capability, because the download is only
        // started when the app sees the device online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        tap(info.viewInvoiceButton)
        // The first request queued in the shadow download manager, which throws if no download was
        // started.
        val label = shadowOf(activity.getSystemService(DownloadManager::class.java)).getRequest(0)
        // The label's file is served by the stub under the sale's label path.
        assertEquals("${BackendStub.baseUrl}/sales/labels/6004.pdf", shadowOf(label).uri.toString())

        // the parcel holds two items: the buyer is contacted about the one chosen
        assertEquals(activity.getString(R.string.sales_details_contact), info.commentAreaText.text.toString())
        // Each call taps the contact text again and returns the sheet it opened. The cast throws
        // if no sheet was added.
        fun contactSheet(): DialogFragment {
            tap(info.commentAreaText)
            return activity.dialogManager.findFragmentByTag(SalesDetailsContactAdvertSelectionBottomSheetFragment.TAG) as DialogFragment
        }
        // the sheet closes by its close control, and opens again
        val close = contactSheet().window().findViewById<View>(R.id.icon)
        shoot(close, "contact-buyer")
        assertEquals(activity.getString(R.string.close), close.contentDescription)
        tap(close)
        // After the close tap, no sheet remains under its tag.
        assertNull(activity.dialogManager.findFragmentByTag(SalesDetailsContactAdvertSelectionBottomSheetFragment.TAG))
        val sheet = contactSheet()
        // The sheet lists the parcel's items. Tapping one picks which item the chat is about.
        val clock = rowOf(sheet.window(), "Chess clock")
        assertTrue(clock.width > 0 && clock.height > 0)
        tap(clock)
        val chat = activity.screen<SalesChatFragment>()
        // The chat is opened for the item chosen, not for the first item of the parcel.
        assertEquals(5005L, chat.requireArguments().getLong("SALES_MANAGEMENT_CHAT_ITEM_ID"))
        // its header's more control opens the chat's actions
        tap(chat.requireView().findViewById(R.id.more))
        // Tapping the more control leaves a popup menu, which the shadow records as the latest one
        // shown.
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu())
        // Opening the chat closes the contact sheet.
        assertFalse(sheet.isAdded)
        // Back leads to the sale's page, the sheet closed
        activity.onBackPressedDispatcher.onBackPressed()
        // assertSame shows that the sale's page is the same fragment instance, not rebuilt after
        // Back.
        assertSame(details, activity.screen<SalesDetailsOnGoingFragment>())
        shoot(details.requireView(), "prepaid-sale-after-chat")
        // Back does not reopen the contact sheet.
        assertNull(activity.dialogManager.findFragmentByTag(SalesDetailsContactAdvertSelectionBottomSheetFragment.TAG))
    }

    @Test
    fun aSaleHandedOverInPersonTakesTheBuyersCodeFromItsPage() {
        val activity = root()
        activity.openSale({ photoMandatoryTitleMessageContainer }, "Phone Y 64 GB")
        val details = activity.screen<SalesDetailsOnGoingFragment>()
        val handOver = details.requireBinding().actionButton
        // The hand-over button exists before it is enabled, so both conditions are awaited.
        idleUntil(Duration.ofMillis(50)) { handOver.isShown && handOver.isEnabled }
        shoot(details.requireView(), "hand-over-sale")
        assertEquals(activity.getString(R.string.seller_pickup_button_text_alt), handOver.getText().toString())
        tap(handOver)

        // The sheet is added after the tap is processed, so it is polled before the cast.
        idleUntil(Duration.ofMillis(50)) { activity.dialogManager.findFragmentByTag(SalesDetailsOnGoingPickupBottomSheetFragment.TAG) != null }
        val sheet = activity.dialogManager.findFragmentByTag(SalesDetailsOnGoingPickupBottomSheetFragment.TAG) as SalesDetailsOnGoingPickupBottomSheetFragment
        // one item to hand over: the sheet asks for its code at once
        val stack = sheet.navigationManager!!.fragNavController
        (stack.currentFrag as SalesDetailsOnGoingSellerInputCodeFragment).requireBinding {
            // The input shows the item's letters as its prefix, so the seller types only the
            // digits.
            assertEquals("PHO", inputLayout.prefixText.toString())
            codeField.setText("1234")
            tap(submitButton)
            // A wrong code keeps the sheet open and shows the error title.
            idleUntil(Duration.ofMillis(50)) { titleText.isShown }
            assertEquals(activity.getString(R.string.sales_details_seller_input_code_error), titleText.text.toString())
            shoot(sheet.window(), "wrong-code")
            // The code the stub accepts for this item. The resulting FINALIZED status confirms it.
            codeField.setText("8765")
            tap(submitButton)
        }
        // The status is polled in the stub after the submit, since the request is asynchronous.
        idleUntil(Duration.ofMillis(50)) { sale(5002L).get("status").asString == "FINALIZED" }
        assertEquals("FINALIZED", sale(5002L).get("status").asString)
    }

    @Test
    fun theHandOverSheetGoesBackToItsListForTheItemsStillToHandOver() {
        val activity = root()
        // Opens the hand-over sheet directly with two items, so it starts on its item list.
        activity.navigationManager.getSales().showPickupSheet(listOf(
            SalesDetailsProductData(itemId = 5001L, title = "The Little Prince"), SalesDetailsProductData(itemId = 5002L, title = "Phone Y 64 GB")))
        idle()
        val delivered = mutableListOf<Long>()
        // Each delivered item id arrives as a fragment result on the dialog manager, keyed by the
        // sheet's listener name.
        activity.dialogManager.setFragmentResultListener("PICKUP_LISTENER", activity) { _, result -> delivered += result.getLong("ITEM_DELIVERED") }
        val sheet = activity.dialogManager.findFragmentByTag(SalesDetailsOnGoingPickupBottomSheetFragment.TAG) as SalesDetailsOnGoingPickupBottomSheetFragment
        val stack = sheet.navigationManager!!.fragNavController
        // Choosing the phone pushes the code screen for that item.
        tap(rowOf((stack.currentFrag as SalesDetailsPickupAdvertSelectionFragment).requireView(), "Phone Y 64 GB"))

        (stack.currentFrag as SalesDetailsOnGoingSellerInputCodeFragment).requireBinding {
            codeField.setText("8765")
            tap(submitButton)
        }
        idleUntil(Duration.ofMillis(50)) { delivered.isNotEmpty() }
        // Only the item whose code was entered is reported as delivered.
        assertEquals(listOf(5002L), delivered)
        // 5001 is still to hand over: the sheet is back on its list
        assertTrue(stack.currentFrag is SalesDetailsPickupAdvertSelectionFragment)
    }

    @Test
    fun aPlainParcelsPageGivesTheBuyersAddressToCopyAndFollowsItsTracking() {
        val activity = root("bobby")
        activity.openSale({ photoMandatoryTitleMessageContainer }, "The Little Prince")
        val details = activity.screen<SalesDetailsOnGoingFragment>()
        fun card() = rowOf(details.requireView(), null, ItemSalesDetailsSellerInfoBinding::bind)
        // The buyer's address appears in the card's document text once the card is bound.
        idleUntil(Duration.ofMillis(50)) { card()?.documentText?.isShown == true }
        val address = "Erin Moreau\n3 quai Saint-Vincent\n69001 Lyon"
        assertEquals(address, card()!!.documentText.text.toString())
        shoot(details.requireView(), "plain-parcel-address")
        // Tapping this layout copies the address to the clipboard.
        tap(card()!!.constraintLayout5)
        // The clipboard holds the address on one line, with each line break replaced by a space.
        assertEquals(address.replace("\n", " "), activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        // below it, no label to download for a parcel sent with a carrier of the seller's choice, and no button for one
        val card = card()!!
        // The refund info block's title shows the download error text in place of a label.
        assertEquals(activity.getString(R.string.sales_details_download_error), card.refundInfoBlock.title.text.toString())
        // The label button is hidden, not just disabled.
        assertFalse(card.viewInvoiceButton.isShown)
        // Scrolls by the card's bottom edge minus the list's height so the card's bottom lines up
        // with the list's bottom. For example, a card ending at 1500 in a 1200-high list scrolls
        // by 300.
        list(details.requireView()).scrollBy(0, card.root.bottom - list(details.requireView()).height)
        idle()
        shoot(details.requireView(), "plain-parcel-no-label")
        // the carrier's news of the parcel sent
        assertTrue(activity.getString(R.string.order_status__transit) in listTexts(details.requireView()))
        list(details.requireView()).scrollToPosition(0)
        idle()
        shoot(details.requireView(), "plain-parcel")
        // its row opens the parcel's tracking page on the site
        tap(rowOf(details.requireView(), activity.getString(R.string.order_status__transit)) { it }!!)
        // The tracking page opens in the app's web view. The shadow records the last URL it
        // loaded.
        val url = shadowOf(activity.screen<GenericWebViewFragment>().webView).lastLoadedUrl
        // The URL is passed as the failure message so a mismatch shows it.
        assertTrue(url, url.startsWith("${PMConstants.siteUrl}/tracking/8R60060000001"))
        // Reading the URL checks that the stub serves a page with the parcel's transit status.
        assertTrue(URL(url).readText().contains("8R60060000001: InTransit"))
        shoot(activity.shown!!.requireView(), "tracking-page")
    }

    @Test
    @Config(qualifiers = "h640dp")
    fun aPlainParcelInTransitNoLongerOffersHowToProceed() {
        val activity = root("bobby")
        activity.openSale({ photoMandatoryTitleMessageContainer }, "The Little Prince")
        val details = activity.screen<SalesDetailsOnGoingFragment>()
        // Waits for a row with the transit text, since the button's state is decided once that
        // status is known.
        idleUntil(Duration.ofMillis(50)) { rows(details.requireView()).any { activity.getString(R.string.order_status__transit) in texts(it) } }
        // once the carrier's news shows, How to proceed (in view below it) is no longer offered
        shoot(details.requireView(), "plain-parcel-in-transit")
        // The first row showing the proceed label is read. Being disabled means the seller can no
        // longer open the help from it.
        assertFalse(rowOf(details.requireView(), activity.getString(R.string.sales_details_proceed_button)).isEnabled)
    }

    @Test
    fun aPrepaidSalesDropOffButtonOpensTheCarriersPointsInTheBrowser() {
        val activity = root()
        activity.openSale({ photoMandatoryTitleMessageContainer }, activity.getString(R.string.on_going_sales_price_text, 2))
        val details = activity.screen<SalesDetailsOnGoingFragment>()
        // The drop-off button is the MaterialButton in the row that shows the copy label.
        val dropOff = rowOf(details.requireView(), activity.getString(R.string.sales_details_copy_button)) { it as MaterialButton }!!
        shoot(details.requireView(), "drop-off")
        tap(dropOff)
        // The shadow records the intent the activity started. It is null if the tap started
        // nothing.
        val browser = shadowOf(activity).nextStartedActivity
        // A view intent with the stub's drop-off URL, so the device's browser handles it.
        assertEquals(Intent.ACTION_VIEW to "${BackendStub.baseUrl}/carrier/drop-off-points", browser.action to browser.dataString)
        // The stub serves the drop-off page, so its content can be checked.
        assertTrue(URL(browser.dataString).readText().contains("Drop-off points near you"))
    }

    @Test
    fun aPrepaidSalesHelpLeadsToTheDropOffPointsAndTheSalesHelpCentre() {
        val activity = root()
        activity.openSale({ photoMandatoryTitleMessageContainer }, activity.getString(R.string.on_going_sales_price_text, 2))
        val details = activity.screen<SalesDetailsOnGoingFragment>()
        // Each call looks the proceed button up afresh and taps it.
        fun proceed() = tap(rowOf(details.requireView(), activity.getString(R.string.sales_details_proceed_button)) { it as MaterialButton }!!)
        // Returns null once the help dialog is gone, which the wait after closing relies on.
        fun help() = activity.dialogManager.findFragmentByTag(SalesDetailsHelpFragment.TAG) as SalesDetailsHelpFragment?
        proceed()
        idleUntil(Duration.ofMillis(50)) { help()?.dialog?.isShowing == true }
        // its close control, at its top, says Close and closes it
        val close = help()!!.requireBinding().iconView
        assertEquals(activity.getString(R.string.close), close.contentDescription)
        shoot(help()!!.window(), "sale-help-steps")
        tap(close)
        // Waits until the help fragment is removed, so the next proceed tap opens a new one.
        idleUntil(Duration.ofMillis(50)) { help() == null }
        proceed()
        // The fragment is kept so its window stays the same for the lookups that follow.
        val help = help()!!
        idleUntil(Duration.ofMillis(50)) { help.dialog?.isShowing == true }
        // the tracking step's drop-off button opens the carrier's points, as the sale page's own does
        tap(rowOf(help.window(), activity.getString(R.string.sales_see_the_drop_off_points)) { ItemInstructionLayoutBinding.bind(it).dropOffButton }!!)
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "${BackendStub.baseUrl}/carrier/drop-off-points", browser.action to browser.dataString)
        // the last step's link, in words
        val link = rowOf(help.window(), activity.getString(R.string.sal_info_how_help_link_url)) { ItemInstructionLayoutBinding.bind(it).iconInfoBlock.root }!!
        shoot(help.window(), "sale-help")
        tap(link)
        // The link opens a Zendesk bottom sheet, not the browser.
        val centre = activity.dialogManager.findFragmentByTag(ZendeskWebViewBottomSheetFragment.TAG) as ZendeskWebViewBottomSheetFragment
        // The sheet hosts one web view fragment. single fails if there are none or several.
        val page = centre.childFragmentManager.fragments.filterIsInstance<ZendeskWebViewFragment>().single().webView!!
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.startsWith("${PMConstants.siteUrl}/help/sales"))
        // The stub serves the help page, so its title text can be checked.
        assertTrue(URL(shadowOf(page).lastLoadedUrl).readText().contains("Help with your sales"))
        shoot(centre.requireView(), "sale-help-centre")
    }

    @Test
    fun aPrepaidSaleInTransitLeadsItsHowToProceedToTheContactPage() {
        // the carrier has the parcel of the chess set and clock in transit
        listOf(5004L, 5005L).forEach { sale(it).addProperty("trackingTag", "InTransit") }
        val activity = root()
        activity.openSale({ photoMandatoryTitleMessageContainer }, activity.getString(R.string.on_going_sales_price_text, 2))
        val details = activity.screen<SalesDetailsOnGoingFragment>()
        // Waits for the transit text, since proceed only changes its target once that status is
        // shown.
        idleUntil(Duration.ofMillis(50)) { rows(details.requireView()).any { activity.getString(R.string.order_status__transit) in texts(it) } }
        val proceed = rowOf(details.requireView(), activity.getString(R.string.sales_details_proceed_button)) { it as MaterialButton }!!
        shoot(details.requireView(), "prepaid-sale-in-transit")
        // Once the parcel is in transit, proceed opens the contact page instead of the help
        // dialog.
        tap(proceed)
        val contact = activity.dialogManager.findFragmentByTag(ZendeskWebViewBottomSheetFragment.TAG) as ZendeskWebViewBottomSheetFragment
        val page = shadowOf(contact.childFragmentManager.fragments.filterIsInstance<ZendeskWebViewFragment>().single().webView!!).lastLoadedUrl
        // The contact page is loaded from the site's contact-us path.
        assertTrue(page, page.startsWith("${PMConstants.siteUrl}/newhelp/contact-us"))
        assertTrue(URL(page).readText().contains("Contact us about a sale"))
        // The help dialog was not opened on the way.
        assertNull(activity.dialogManager.findFragmentByTag(SalesDetailsHelpFragment.TAG))
    }

    @Test
    fun aParcelOfTwoItemsHandedOverInPersonTakesTheCodeOfTheItemChosen() {
        val activity = root("bobby")
        activity.openSale({ photoMandatoryTitleMessageContainer }, activity.getString(R.string.on_going_sales_price_text, 2))
        // The hand-over button is taken from the sale page once it is shown.
        val handOver = activity.screen<SalesDetailsOnGoingFragment>().requireBinding().actionButton
        idleUntil(Duration.ofMillis(50)) { handOver.isShown && handOver.isEnabled }
        tap(handOver)
        idleUntil(Duration.ofMillis(50)) { activity.dialogManager.findFragmentByTag(SalesDetailsOnGoingPickupBottomSheetFragment.TAG) != null }
        val sheet = activity.dialogManager.findFragmentByTag(SalesDetailsOnGoingPickupBottomSheetFragment.TAG) as SalesDetailsOnGoingPickupBottomSheetFragment
        val stack = sheet.navigationManager!!.fragNavController
        shoot(sheet.window(), "hand-over-items")
        // With two items, the sheet opens on its item list, and the chess set is chosen.
        tap(rowOf((stack.currentFrag as SalesDetailsPickupAdvertSelectionFragment).requireView(), "Chess set in wood"))

        // the item's code starts with its letters, which the backend gives for each item of the parcel
        (stack.currentFrag as SalesDetailsOnGoingSellerInputCodeFragment).requireBinding {
            // The prefix comes from the item chosen, so the second item would show other letters.
            assertEquals("CHE", inputLayout.prefixText.toString())
            shoot(sheet.window(), "item-code")
            codeField.setText("1122")
            tap(submitButton)
        }
        idleUntil(Duration.ofMillis(50)) { sale(5007L).get("status").asString == "FINALIZED" }
        // Only the chosen item is finalized. The other item of the parcel stays ON_GOING.
        assertEquals("FINALIZED" to "ON_GOING", sale(5007L).get("status").asString to sale(5008L).get("status").asString)
    }

    @Test
    fun aFinalizedSaleOfTheSalesHistoryTellsWhenItSoldAndWhenItWasCompleted() {
        val activity = root("bob")
        // The footer card opens the hub on page 2, the finalized sales.
        activity.tapSellTabCard { ftFooterHomeSellingContainer }
        // A lambda so each call re-reads the page. The safe casts yield null until the hub and its
        // page exist.
        val page = { ((activity.shown as? SalesManagementFragment)?.childFragmentManager?.findFragmentByTag("f2") as? FinalizedSalesFragment)?.view }
        // Waits until a row showing the sold phone is laid out.
        idleUntil(Duration.ofMillis(50)) { page()?.let { v -> rows(v).any { "Phone X 128 GB" in texts(it) } } == true }
        tap(rowOf(page()!!, "Phone X 128 GB"))

        val details = activity.screen<FinalizedSaleDetailsFragment>()
        shoot(details.requireView(), "finalized-sale")
        details.requireBinding {
            // The date line nests the date format string inside the row string, as the screen
            // builds it.
            assertEquals(activity.getString(R.string.row_finalized_sale_date, activity.getString(R.string.finalized_sale_detail_date_format, "05/12/2026")),
                actionView.text.toString())
            // The price view's text is the failure message. The completion date appears at its
            // end.
            assertTrue(priceView.text.toString(), priceView.text.endsWith("01 December 2026"))
            // The status line wraps the word Sold in the tracking row string.
            assertEquals(activity.getString(R.string.row_finalized_sale_tracking, "Sold"), statusView.text.toString())
        }
    }
}
