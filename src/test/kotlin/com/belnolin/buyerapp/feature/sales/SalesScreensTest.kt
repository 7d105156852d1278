package com.belnolin.buyerapp.feature.sales

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.feature.sales.management.view.fragment.SalesManagementFragment
import com.belnolin.buyerapp.feature.sales.ongoingsales.view.fragment.OnGoingSalesFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsConfirmationDeclineBottomSheetFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsConfirmationDeclineFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsConfirmationDeclineOtherFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsOnGoingPickupBottomSheetFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsOnGoingSellerInputCodeFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.SalesDetailsPickupAdvertSelectionFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.account.ConnectionToken
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.account.PMUserTypeEnum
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
import org.robolectric.android.controller.ActivityController
import stub.backend.BackendStub
import java.time.Duration

/**
 * The sales screens opened the way the app opens them (the navigator in RootActivity), as alice: the sales hub on
 * its new sales (8.1, 8.2), the decline sheet with a reason of the seller's own (8.8) and the hand-over sheet (8.10, 8.11).
 */
@RunWith(RobolectricTestRunner::class)
class SalesScreensTest : RestClientTestBase() {

    private var controller: ActivityController<RootActivity>? = null

    private fun root(): RootActivity {
        runBlocking {
            UserDataPreferences.setUser(PMUser(login = "alice", type = PMUserTypeEnum.SELLER_PART, tokens = listOf(ConnectionToken("tok-alice", "MOBILE_LIGHT"))))
        }
        controller = Robolectric.buildActivity(RootActivity::class.java).setup()
        return controller!!.get().also { idle() }
    }

    /** A running RootActivity keeps its consent listeners on the process-wide consent SDK. */
    @After
    fun closeRoot() {
        controller?.close()
    }

    /** Runs the main looper with its frames (the pager lays out its pages) and lets the backend answer. */
    override fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theSalesHubOpensOnTheNewSalesTabWithTheBackendsNewSale() {
        val activity = root()
        activity.navigationManager.account.openNewSales()
        idle()

        val hub = activity.navigationManager.fragNavController.currentFrag as SalesManagementFragment
        assertEquals(1, hub.requireBinding().viewPager.currentItem)
        val page = hub.childFragmentManager.findFragmentByTag("f1") as OnGoingSalesFragment
        idleUntil(Duration.ofMillis(50)) { "The Little Prince" in texts(page.requireView()) }
        assertTrue("The Little Prince" in texts(page.requireView()))
        assertFalse("Phone Y 64 GB" in texts(page.requireView()))
    }

    @Test
    fun aSaleDeclinedForAReasonOfTheSellersOwnNeedsTenCharactersThenIsCancelled() {
        val activity = root()
        activity.navigationManager.sales.showDeclineSheet(longArrayOf(5001L))
        idle()
        val sheet = activity.navigationManager.fragNavController.getFragmentManagerForDialog()
            .findFragmentByTag(SalesDetailsConfirmationDeclineBottomSheetFragment.TAG) as SalesDetailsConfirmationDeclineBottomSheetFragment
        val reasons = sheet.navigationManager!!.fragNavController.currentFrag as SalesDetailsConfirmationDeclineFragment
        reasons.requireBinding().optionGroup.check(R.id.option_six)
        idle()

        val other = sheet.navigationManager!!.fragNavController.currentFrag as SalesDetailsConfirmationDeclineOtherFragment
        other.requireBinding {
            inputField.setText("  no  ")
            assertFalse(submitButton.isEnabled)
            inputField.setText("Sold elsewhere already")
            assertTrue(submitButton.isEnabled)
            submitButton.performClick()
        }
        val sale = BackendStub.array("sales").map { it.asJsonObject }.first { it.get("itemId").asLong == 5001L }
        idleUntil(Duration.ofMillis(50)) { sale.get("status").asString == "CANCELLED" }
        assertEquals("CANCELLED" to "Sold elsewhere already", sale.get("status").asString to sale.get("refusalReason")?.asString)
    }

    @Test
    fun theHandOverSheetTakesTheBuyersCodeForTheChosenAdvert() {
        val activity = root()
        activity.navigationManager.sales.showPickupSheet(listOf(
            SalesDetailsProductData(itemId = 5001L, title = "The Little Prince"), SalesDetailsProductData(itemId = 5002L, title = "Phone Y 64 GB")))
        idle()
        val dialogs = activity.navigationManager.fragNavController.getFragmentManagerForDialog()
        val delivered = mutableListOf<Long>()
        dialogs.setFragmentResultListener("PICKUP_LISTENER", activity) { _, result -> delivered += result.getLong("ITEM_DELIVERED") }
        val sheet = dialogs.findFragmentByTag(SalesDetailsOnGoingPickupBottomSheetFragment.TAG) as SalesDetailsOnGoingPickupBottomSheetFragment
        val stack = sheet.navigationManager!!.fragNavController
        val adverts = stack.currentFrag as SalesDetailsPickupAdvertSelectionFragment
        adverts.requireBinding().advertList.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()

        (stack.currentFrag as SalesDetailsOnGoingSellerInputCodeFragment).requireBinding {
            codeField.setText("1234")
            submitButton.performClick()
            idleUntil(Duration.ofMillis(50)) { titleText.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, titleText.visibility)
            codeField.setText("8765")
            submitButton.performClick()
        }
        idleUntil(Duration.ofMillis(50)) { delivered.isNotEmpty() }
        assertEquals(listOf(5002L), delivered)
        // 5001 is still to hand over: the sheet is back on its list
        assertTrue(stack.currentFrag is SalesDetailsPickupAdvertSelectionFragment)
        assertEquals("FINALIZED", BackendStub.array("sales").map { it.asJsonObject }.first { it.get("itemId").asLong == 5002L }.get("status").asString)
    }
}
