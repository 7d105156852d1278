package com.belnolin.buyerapp.feature.partner

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.feature.partner.view.activity.BankAuthorizationWebViewActivity
import com.belnolin.buyerapp.feature.partner.view.activity.FastRegisterFinalizationWebViewActivity
import com.belnolin.buyerapp.feature.partner.view.activity.PartnerWebViewActivity
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPayAmountFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPayBottomSheetFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPayConfirmationFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPayDeleteCardFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPayValidationFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPayVirtualCardWebViewFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.CrewConfirmationBottomSheetFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.CrewHomeFragment
import com.belnolin.buyerapp.feature.wallet.RootScreenTestBase
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The Club R Everywhere hub, the bottom bar's crew tab, and the partner site it opens with its cashback confirmed
 * and Club R Pay's first steps on it; a Club R Pay payment checked on the bank's 3-D Secure page,
 * then paid with its one-time virtual card or told it failed; and the fast-registered account's finalisation page
 * (which no control of the app opens), opened as the app opens them.
 */
@RunWith(RobolectricTestRunner::class)
class PartnerScreensTest : RootScreenTestBase() {

    /** A link followed in a page, as the web view hands it to the app's client */
    private fun click(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun theCrewTabShowsClubREverywhereAndAPartnersSiteWithItsCashbackAndClubRPay() {
        val activity = root()
        assertEquals("Crew", activity.binding!!.rootBottomBar.menu.findItem(R.id.exposeLater).title.toString())
        activity.tapTab(R.id.exposeLater)
        val hub = activity.shown as CrewHomeFragment
        shoot(hub.requireView(), "crew")
        val page = find<WebView>(hub.requireView()).single()
        assertEquals("$site/event/club-r-everywhere", shadowOf(page).lastLoadedUrl)

        val link = "https://www.awin1.com/cread.php?awinmid=1&app_partner_name=travel&p=1"
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, click(link)))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PartnerWebViewActivity::class.java.name, intent.component?.className)
        assertEquals(link, intent.getStringExtra("EXTRA_LOAD_URL"))

        // the partner's site: its cashback confirmed in words, and Club R Pay offered
        val partner = started(Robolectric.buildActivity(PartnerWebViewActivity::class.java, intent))
        val dialogs = partner.navigationManager.fragNavController.getFragmentManagerForDialog()
        idleUntil { dialogs.findFragmentByTag(CrewConfirmationBottomSheetFragment.TAG) != null }
        val confirmation = dialogs.findFragmentByTag(CrewConfirmationBottomSheetFragment.TAG)!!.requireView()
        shoot(confirmation, "crew-confirmation")
        val words = find<TextView>(confirmation).map { it.text.toString() }
        assertTrue(words.any { "Travel Co" in it } && words.none { "%" in it })

        val sheet = partner.supportFragmentManager.findFragmentByTag(ClubRPayBottomSheetFragment.TAG) as ClubRPayBottomSheetFragment
        shoot(sheet.requireView(), "club-r-pay")
        val start = sheet.requireBinding().startButton
        assertEquals(partner.getString(R.string.club_r_pay_start), start.getText().toString())
        tap(start)
        // alice has a favourite card: the amount comes next, then the payment to check
        val step = { partner.navigationManager.fragNavController.currentFrag }
        idleUntil { step() is ClubRPayAmountFragment }
        with((step() as ClubRPayAmountFragment).requireBinding()) {
            shoot(root, "club-r-pay-amount")
            assertEquals(partner.getString(R.string.club_r_pay_continue), actionButton.text.toString())
            amountInput.setText("50")
            tap(actionButton)
        }
        idleUntil { step() is ClubRPayValidationFragment }
        with((step() as ClubRPayValidationFragment).requireBinding()) {
            shoot(root, "club-r-pay-validation")
            assertEquals("**** ... 42", firstTextView.text.toString()) // the card's number shortened
            assertTrue(loadingButton.isShown && loadingButton.getText().toString() == partner.getString(R.string.club_r_pay_validation_button))
        }

        // the card's delete step (which no control of the app opens yet): its title above the card and its button
        partner.navigationManager.getClubRPay().openDeleteCard(partner.window.decorView)
        idleUntil { step() is ClubRPayDeleteCardFragment }
        with((step() as ClubRPayDeleteCardFragment).requireBinding()) {
            shoot(root, "club-r-pay-delete")
            assertEquals("**** 4242", cardText.text.toString())
            assertTrue(titleText.bottom <= cardText.top && cardText.bottom <= deleteButton.top && deleteButton.height > 0)
        }
        // the partner's site, its steps left (they cover it), left by its close control once the leave dialog is answered
        partner.navigationManager.fragNavController.clearStack()
        idle()
        tap(partner.binding!!.closeButton)
        val leave = partner.navigationManager.fragNavController.getFragmentManagerForDialog().findFragmentByTag("CRP_LEAVE") as DialogFragment
        tap((leave.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(partner.isFinishing)
    }

    @Test
    fun crewLinksHandedInOneAfterTheOtherWhileTheCrewTabShowsEachLoadTheirPage() {
        val activity = root()
        activity.tapTab(R.id.exposeLater)
        val hub = activity.shown as CrewHomeFragment
        activity.openLink("belnolin:/event/club-r-everywhere?offer=fashion")
        assertEquals("$site/event/club-r-everywhere?offer=fashion", loadedUrl(hub.requireView()))
        activity.openLink("belnolin:/event/club-r-everywhere?offer=sports")
        shoot(hub.requireView(), "crew-second-link")
        assertEquals("$site/event/club-r-everywhere?offer=sports", loadedUrl(hub.requireView()))
    }

    @Test
    fun aProSellerIsToldTheHubIsNotForHim() {
        val activity = root("bob")
        activity.tapTab(R.id.exposeLater)
        assertEquals(activity.getString(R.string.crew_pro_unavailable), (activity.shown as CrewHomeFragment).requireBinding().errorLayout.errorTitle.text.toString())
    }

    /**
     * alice on the partner's site, through Club R Pay's sheet and an amount of 50 to the payment to check, whose Validate
     * opens the bank's page over the partner's screen, which stops under it: the partner's screen, its steps and the page
     */
    private fun bankPageOverTheCheckStep(intent: Intent = Intent(RuntimeEnvironment.getApplication(), PartnerWebViewActivity::class.java)
        .putExtra("EXTRA_LOAD_URL", "https://travel.example/shop?app_partner_name=travel&p=1").also { signIn("alice") }
    ): Triple<ActivityController<PartnerWebViewActivity>, () -> Fragment?, WebView> {
        val controller = Robolectric.buildActivity(PartnerWebViewActivity::class.java, intent)
        val partner = started(controller)
        val sheet = { partner.supportFragmentManager.findFragmentByTag(ClubRPayBottomSheetFragment.TAG) as? ClubRPayBottomSheetFragment }
        idleUntil { sheet() != null }
        tap(sheet()!!.requireBinding().startButton)
        val step = { partner.navigationManager.fragNavController.currentFrag }
        idleUntil { step() is ClubRPayAmountFragment }
        with((step() as ClubRPayAmountFragment).requireBinding()) { amountInput.setText("50"); tap(actionButton) }
        idleUntil { step() is ClubRPayValidationFragment }
        tap((step() as ClubRPayValidationFragment).requireBinding().loadingButton)
        idleUntil { shadowOf(partner).peekNextStartedActivity() != null }
        controller.pause()
        val bank = started(Robolectric.buildActivity(BankAuthorizationWebViewActivity::class.java, shadowOf(partner).nextStartedActivity))
        controller.stop().saveInstanceState(Bundle())
        idle()
        val page = find<WebView>(bank.window.decorView).single()
        assertTrue(shadowOf(page).lastLoadedUrl.startsWith("$site/buyers/clubrpay/3ds?crpt=crp-"))
        return Triple(controller, step, page)
    }

    /** The bank's page answers [result], closes, and the partner's screen is back */
    private fun ActivityController<PartnerWebViewActivity>.bankAnswers(page: WebView, result: String) {
        @Suppress("DEPRECATION")
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "$site/buyers/clubrpay/3ds/$result"))
        idle()
        assertTrue((page.context as Activity).isFinishing)
        restart().resume()
        idle()
    }

    @Test
    fun theBanksSuccessIsConfirmedOnThePartnersSiteAndTheVirtualCardsDoneEndsTheFlow() {
        val (partner, step, page) = bankPageOverTheCheckStep()
        partner.bankAnswers(page, "success")
        val confirmation = partner.get().navigationManager.fragNavController.getFragmentManagerForDialog()
            .findFragmentByTag(ClubRPayConfirmationFragment.KEY) as ClubRPayConfirmationFragment
        with(confirmation.requireBinding()) {
            shoot(root, "club-r-pay-confirmation")
            // read top down: its title, its words, then its buttons
            assertTrue(titleText.bottom <= messageText.top && messageText.bottom <= firstButton.top)
            tap(firstButton)
        }
        idleUntil { step() is ClubRPayVirtualCardWebViewFragment }
        with((step() as ClubRPayVirtualCardWebViewFragment).requireBinding()) {
            shoot(root, "club-r-pay-virtual-card")
            tap(button)
        }
        // the flow's steps are gone: the partner's site, to pay with the card
        idle()
        assertEquals(Fragment::class.java, step()!!.javaClass)
    }

    @Test
    fun theBanksFailureLeavesTheUserOnTheCheckStepToldThePaymentFailed() {
        val (partner, step, page) = bankPageOverTheCheckStep()
        partner.bankAnswers(page, "failure")
        assertTrue(step() is ClubRPayValidationFragment)
        shoot(step()!!.requireView(), "club-r-pay-bank-failure")
        val told = partner.get().getString(R.string.order_payment_error)
        assertTrue(find<TextView>(partner.get().window.decorView).any { it.isShown && it.text.toString() == told })
    }

    @Test
    fun aCrewLinkAfterAClubRPayPaymentTheBankRefusedLoadsItsPage() {
        signIn("alice")
        val root = Robolectric.buildActivity(RootActivity::class.java)
        val activity = started(root).also { idle() }
        activity.tapTab(R.id.exposeLater)
        val hub = activity.shown as CrewHomeFragment
        val crew = find<WebView>(hub.requireView()).single()
        assertTrue(shadowOf(crew).webViewClient.shouldOverrideUrlLoading(crew, click("https://www.awin1.com/cread.php?awinmid=1&app_partner_name=travel&p=1")))
        root.pause().stop()
        val (partner, _, page) = bankPageOverTheCheckStep(shadowOf(activity).nextStartedActivity)
        partner.bankAnswers(page, "failure")
        // back on the Crew tab, a crew link handed to the router
        partner.pause().stop()
        root.restart().resume()
        activity.openLink("belnolin:/event/club-r-everywhere?offer=sports")
        shoot(hub.requireView(), "crew-link-after-bank-failure")
        assertEquals("$site/event/club-r-everywhere?offer=sports", loadedUrl(hub.requireView()))
    }

    @Test
    fun theFinalisedAccountIsStoredAndTheScreenEndsOk() {
        signIn("alice")
        val activity = started(Robolectric.buildActivity(FastRegisterFinalizationWebViewActivity::class.java))
        idle()
        val page = find<WebView>(activity.window.decorView).single()
        assertEquals("$site/finalizerakutenaccount", shadowOf(page).lastLoadedUrl?.substringBefore('?'))
        // its toolbar shows the close icon that the page gives
        assertNotNull(activity.findViewById<Toolbar>(R.id.toolbar).navigationIcon)

        @Suppress("DEPRECATION")
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "$site/user"))
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Alice", UserDataPreferences.getCurrentUser()?.firstName)
    }
}
