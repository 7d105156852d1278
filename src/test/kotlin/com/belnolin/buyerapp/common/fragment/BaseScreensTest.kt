/*
 * Drives a fresh RootActivity through its navigationManager and checks the toolbar title, an
 * in-app banner, up navigation, per-tab back stacks, a bottom sheet leading to another sheet, and
 * a loading screen's error state. Each test gets its activity from root(), which records the
 * controller so the @After hook can close it. The idleUntil calls after each navigation let posted
 * fragment transactions and startup work run before currentFrag or bindings are read. shoot and
 * tap capture and click views.
 */
package com.belnolin.buyerapp.common.fragment

import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.feature.help.view.fragment.HelpBottomSheetFragment
import com.belnolin.buyerapp.feature.legalnotice.view.fragment.LegalNoticesFragment
import com.belnolin.buyerapp.feature.seller.view.fragment.SellerLegalNoticeFragment
import com.belnolin.buyerapp.feature.zendesk.view.fragment.ZendeskWebViewBottomSheetFragment
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.model.BannerMessage
import com.google.firebase.inappmessaging.model.Text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The base screens (PMActivity, PMFragment, ToolbarFragment) running the app's screens in the root activity. */
@RunWith(RobolectricTestRunner::class)
class BaseScreensTest : RestClientTestBase() {

    /**
     * Holds every controller built by root() in this test, so close() can shut down each one.
     */
    private val opened = mutableListOf<ActivityController<RootActivity>>()

    /**
     * setup() takes the activity to resumed, and the controller is recorded before the 300 ms
     * idle, so it is closed even if later steps throw.
     */
    private fun root() = Robolectric.buildActivity(RootActivity::class.java).setup().also { opened += it }.get().also { idleUntil(Duration.ofMillis(300)) }

    /** A running RootActivity keeps its consent listeners on the process-wide consent SDK: closed after each test */
    @After
    fun close() = opened.forEach { it.close() }

    @Test
    fun toolbarScreenShowsItsTitleAndItsBannerAndBackLeavesIt() {
        val root = root()
        root.navigationManager.getAccount().openLegalNotices()
        idleUntil(Duration.ofMillis(300))
        // The cast throws if any other screen is on top after the navigation.
        val screen = root.navigationManager.fragNavController.currentFrag as LegalNoticesFragment
        assertEquals(root.getString(R.string.legal_mentions), root.supportActionBar!!.title)
        shoot(screen.requireView(), "legal")

        // an in-app banner for this screen is kept and handed over the event bus; it shows under the toolbar
        FirebaseInAppMessaging.getInstance().displayMessage(
            BannerMessage(Text("Maintenance tonight"), null, null, mapOf("screen" to "mentions-legales", "type" to "INFO"))
        )
        idleUntil(Duration.ofMillis(300))
        // Takes the banner as the screen root's second child, so this depends on where the banner
        // is inserted in that layout.
        val banner = (screen.requireView() as ViewGroup).getChildAt(1)
        assertEquals("Maintenance tonight", banner.findViewById<TextView>(R.id.alertTitle).text.toString())

        root.onSupportNavigateUp()
        idleUntil(Duration.ofMillis(300))
        assertTrue(root.navigationManager.fragNavController.currentFrag !is LegalNoticesFragment)
        // A null binding after leaving shows that the screen releases its view binding once its
        // view is gone.
        assertNull(screen.binding)
    }

    @Test
    fun eachTabKeepsItsOwnStackUntilItIsCleared() {
        val nav = root().navigationManager
        nav.getRoot().openAccount()
        nav.getAccount().openLegalNotices()
        idleUntil(Duration.ofMillis(300))
        // Two entries: the account tab's first screen plus the legal notices pushed on it.
        assertEquals(2, nav.getStackSize())
        nav.getRoot().openHome()
        idleUntil(Duration.ofMillis(300))
        // openHome selects stack index 0, moving away from the account tab without popping it.
        assertEquals(0, nav.fragNavController.currentStackIndex)
        nav.getRoot().openAccount()
        idleUntil(Duration.ofMillis(300))
        // Back on the account tab the legal notices are still on top, so switching tabs kept that
        // stack.
        assertTrue(nav.fragNavController.currentFrag is LegalNoticesFragment)
        nav.getRoot().getCommon().openAccountTab()
        idleUntil(Duration.ofMillis(300))
        // openAccountTab clears the account stack back to its single first screen.
        assertEquals(1, nav.getStackSize())
    }

    @Test
    fun sheetRunsWithItsBindingAndLeadsOn() {
        val nav = root().navigationManager
        nav.getAccount().openHelp(true, "")
        idleUntil(Duration.ofMillis(300))
        // Bottom sheets live in the dialog fragment manager, not the activity's, so both sheets
        // are looked up there.
        val dialogs = nav.fragNavController.getFragmentManagerForDialog()
        val sheet = dialogs.findFragmentByTag(HelpBottomSheetFragment.TAG) as HelpBottomSheetFragment
        assertTrue(sheet.dialog is CustomBottomSheetDialog)
        val help = sheet.binding!!
        // Both section texts are compared as one list, so a mismatch shows the two values
        // together.
        assertEquals(listOf(R.string.help_center_title, R.string.contact_help_label).map { sheet.getString(it) },
            listOf(help.firstSectionText, help.secondSectionText).map { it.text.toString() })
        shoot(help.root, "help")
        tap(help.firstSection)
        idleUntil(Duration.ofMillis(300))
        // the sheet leaves, its binding released, and the help centre opens in its own sheet
        assertNull(sheet.binding)
        assertTrue(dialogs.findFragmentByTag(ZendeskWebViewBottomSheetFragment.TAG) != null)
    }

    @Test
    fun loadingScreenShowsItsErrorStateWhenTheCallFails() {
        val root = root()
        root.navigationManager.getSeller().openLegalNotice("nobody", root.window.decorView)
        // as? keeps the wait condition false while another fragment or no binding is current,
        // instead of throwing.
        idleUntil(Duration.ofMillis(300)) { (root.navigationManager.fragNavController.currentFrag as? SellerLegalNoticeFragment)?.binding != null }
        // The binding's root is a ViewFlipper whose displayed child index stands for the loading
        // state.
        val flipper = (root.navigationManager.fragNavController.currentFrag as SellerLegalNoticeFragment).binding!!.root as ViewFlipper
        // The test relies on the seller legal notice request for "nobody" failing; the assertion
        // after the wait fails if the flipper ended on another child.
        idleUntil(Duration.ofMillis(300)) { flipper.displayedChild == LoadingFlipperInterface.ERROR }
        assertEquals(LoadingFlipperInterface.ERROR, flipper.displayedChild)
    }
}
