package com.belnolin.buyerapp.feature.partner

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.partner.view.activity.BankAuthorizationWebViewActivity
import com.belnolin.buyerapp.feature.partner.view.activity.FastRegisterFinalizationWebViewActivity
import com.belnolin.buyerapp.feature.partner.view.activity.PartnerWebViewActivity
import com.belnolin.buyerapp.feature.partner.view.fragment.ClubRPayConfirmationFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.CrewHomeFragment
import com.belnolin.buyerapp.feature.wallet.RootScreenTestBase
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.account.PMUserTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Club R Everywhere hub (tab 1) and the partner sites it opens (10.18), a Club R Pay payment's 3-D Secure page
 * (10.23) and the fast-registered account's finalisation page (10.24), opened as the app opens them.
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
    fun theCrewTabShowsClubREverywhereAndOpensAPartnersSiteInItsOwnScreen() {
        val activity = root()
        activity.navigationManager.account.openCrewTab()
        idle()
        val page = find<WebView>((activity.shown as CrewHomeFragment).requireView()).single()
        assertEquals("$site/event/club-r-everywhere", shadowOf(page).lastLoadedUrl)

        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, click("https://www.awin1.com/cread.php?awinmid=1")))
        val partner = shadowOf(activity).nextStartedActivity
        assertEquals(PartnerWebViewActivity::class.java.name, partner.component?.className)
        assertEquals("https://www.awin1.com/cread.php?awinmid=1", partner.getStringExtra("EXTRA_LOAD_URL"))
    }

    @Test
    fun aProSellerIsToldTheHubIsNotForHim() {
        val activity = root("bob", PMUserTypeEnum.PRO)
        activity.navigationManager.account.openCrewTab()
        idle()
        assertEquals(activity.getString(R.string.crew_pro_unavailable), (activity.shown as CrewHomeFragment).requireBinding().errorLayout.errorTitle.text.toString())
    }

    @Test
    fun theBanksPageAuthorisesTheTokenAndThePaymentIsConfirmedOnThePartnersSite() {
        signIn("alice")
        val partner = started(Robolectric.buildActivity(PartnerWebViewActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PartnerWebViewActivity::class.java)
                .putExtra("EXTRA_LOAD_URL", "https://travel.example/shop?app_partner_name=travel")))
        idle()
        partner.navigationManager.clubRPay.openBankAuthorization(partner, "crp-1", "1700", "travel")
        val bank = started(Robolectric.buildActivity(BankAuthorizationWebViewActivity::class.java, shadowOf(partner).nextStartedActivity))
        idle()
        val page = find<WebView>(bank.window.decorView).single()
        assertEquals("$site/buyers/clubrpay/3ds?crpt=crp-1&crper=1700", shadowOf(page).lastLoadedUrl)

        @Suppress("DEPRECATION")
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "$site/buyers/clubrpay/3ds/success"))
        idle()
        assertTrue(bank.isFinishing)
        assertNotNull(partner.navigationManager.fragNavController.getFragmentManagerForDialog().findFragmentByTag(ClubRPayConfirmationFragment.KEY))
    }

    @Test
    fun theFinalisedAccountIsStoredAndTheScreenEndsOk() {
        signIn("alice")
        val activity = started(Robolectric.buildActivity(FastRegisterFinalizationWebViewActivity::class.java))
        idle()
        val page = find<WebView>(activity.window.decorView).single()
        assertEquals("$site/finalizerakutenaccount", shadowOf(page).lastLoadedUrl?.substringBefore('?'))

        @Suppress("DEPRECATION")
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "$site/user"))
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Alice", UserDataPreferences.getCurrentUser()?.firstName)
    }
}
