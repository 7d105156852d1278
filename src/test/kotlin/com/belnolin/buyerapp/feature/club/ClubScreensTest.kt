/*
 * Runs the real RootActivity under Robolectric using RootScreenTestBase helpers such as root, tap,
 * idleUntil and find. clubPage signs alice in, taps the account header and waits until the
 * ClubFragment has bound its data, so every club test starts from a loaded page. bankOffer builds
 * on clubPage by opening the footer's sheet and returning it with its single WebView. Bottom
 * sheets are looked up by tag in the navigation controller's dialog fragment manager. The join
 * test follows the started intent into a separately built ClubOnboardingActivity, then checks its
 * result code, the stored subscription flag and the rank the backend returns afterwards.
 */
package com.belnolin.buyerapp.feature.club

import android.app.Activity
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Button
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.databinding.FragmentClubBinding
import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import com.belnolin.buyerapp.feature.club.view.activity.ClubOnboardingActivity
import com.belnolin.buyerapp.feature.club.view.fragment.AdvantagesDetailsFragment
import com.belnolin.buyerapp.feature.club.view.fragment.BankRewardBottomSheetFragment
import com.belnolin.buyerapp.feature.club.view.fragment.ClubFragment
import com.belnolin.buyerapp.feature.club.view.fragment.InfoRewardBottomSheetFragment
import com.belnolin.buyerapp.feature.wallet.RootScreenTestBase
import com.belnolin.buyerapp.uicomponent.feedback.view.fragment.AskFeedbackBottomSheetFragment
import com.belnolin.buyerapp.repository.model.ClubRepository
import com.belnolin.buyerapp.repository.model.MyAccountRepository
import com.belnolin.buyerapp.repository.preferences.NPSPreference
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.club.ClubInfoResult
import com.belnolin.buyerapp.util.NumberUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Club R page as a member reaches it, the account tab's header: alice is a Gold member with 1,250 points;
 * its level opening the rank's advantages, its reward block the reward info, its bank offer the offer's
 * page; a visit of it counted for the NPS survey of the account tab. bobby, not a member, is led from the same
 * header to join the club.
 */
@RunWith(RobolectricTestRunner::class)
class ClubScreensTest : RootScreenTestBase() {

    /** Taps the account tab's header, the signed-in user's name */
    private fun RootActivity.tapAccountHeader() = tapAccountRow(UserDataPreferences.getCurrentUser()!!.loginOrFullName!!)

    /**
     * levelText stays empty until the fetched club info is bound, so polling on it keeps the
     * asserts from reading unfilled views.
     */
    private fun clubPage(): Pair<RootActivity, FragmentClubBinding> {
        val activity = root("alice")
        activity.tapAccountHeader()
        // The cast fails if the header led to any screen other than the club page.
        val binding = (activity.shown as ClubFragment).requireBinding()
        idleUntil { !binding.levelText.text.isNullOrEmpty() }
        return activity to binding
    }

    @Test
    fun aMembersClubPageShowsTheRankAndPointsAndOpensTheAdvantagesAndTheRewardInfo() {
        val (activity, binding) = clubPage()
        shoot(binding.root, "club")
        assertEquals(activity.getString(R.string.club_status_member), binding.statusText.text.toString())
        assertEquals(ClubRankEnum.GOLD.value, binding.levelText.text.toString())
        // The expected points go through the app's NumberUtils, so the comparison follows the same
        // number formatting the screen uses rather than a literal.
        assertEquals(NumberUtils.formatNumber(1250.0), binding.pointsText.text.toString())

        tap(binding.rewardLayout)
        // Bottom sheets are not the shown fragment; they are found by their TAG in the dialog
        // fragment manager, and null here means the tap opened nothing.
        val reward = activity.navigationManager.fragNavController.getFragmentManagerForDialog().findFragmentByTag(InfoRewardBottomSheetFragment.TAG)
        assertNotNull(reward)
        // closed by its close control
        tap(reward!!.requireView().findViewById(R.id.back_button))
        // Dismissal is not immediate, so the looper is run until the sheet is detached before the
        // next tap.
        idleUntil { !reward.isAdded }

        tap(binding.levelText)
        assertTrue(activity.shown is AdvantagesDetailsFragment)
    }

    /** The club page's bank offer, opened by its footer: its sheet and the sheet's page */
    private fun bankOffer(): Pair<BankRewardBottomSheetFragment, WebView> {
        val (activity, binding) = clubPage()
        tap(binding.footerText)
        val sheet = activity.navigationManager.fragNavController.getFragmentManagerForDialog().findFragmentByTag(BankRewardBottomSheetFragment.TAG)
        // single() fails unless the sheet holds exactly one WebView.
        return (sheet as BankRewardBottomSheetFragment) to find<WebView>(sheet.requireView()).single()
    }

    @Test
    fun theBankOfferShowsItsPageAndClosesOnTheWayBackToTheClub() {
        val (sheet, page) = bankOffer()
        // The query string is dropped, so only the loaded path is compared.
        assertEquals("$site/user/club", shadowOf(page).lastLoadedUrl?.substringBefore('?'))
        // the page leads back itself: the sheet's close control waits for a page that fails
        assertFalse(sheet.requireBinding().imageView.isShown)

        // This is the deprecated String overload of shouldOverrideUrlLoading; true means the
        // client handled the URL itself instead of loading it.
        @Suppress("DEPRECATION")
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "$site/user/club/operations"))
        // Idling lets the dismissal the client triggered run before isAdded is checked.
        idle()
        assertFalse(sheet.isAdded)
    }

    @Test
    fun aBankOfferWhosePageFailsIsClosedByItsCloseControl() {
        val (sheet, page) = bankOffer()
        // A minimal main-frame GET request for the page's last loaded URL, built by hand because
        // the error callback needs a request object.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(shadowOf(page).lastLoadedUrl)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A 500 response is passed to the page's client directly, as the WebView would report an
        // HTTP error.
        shadowOf(page).webViewClient.onReceivedHttpError(page, request, WebResourceResponse("text/html", "utf-8", 500, "Error", emptyMap(), null))
        idle()
        shoot(sheet.requireView(), "bank-offer-error")
        // This is the same image view the previous test found hidden while the page loaded
        // normally; tapping it must remove the sheet.
        tap(sheet.requireBinding().imageView)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun aVisitOfTheClubIsCountedForTheSurveyOfTheAccountTabAndAsksNothingOnTheClubPage() {
        val (activity, _) = clubPage()
        // Leaving for the home tab and returning to the account tab is what the app counts as a
        // visit.
        activity.tapTab(R.id.home_page)
        activity.tapTab(R.id.account) // back on the club page of the account tab
        assertTrue(activity.shown is ClubFragment)
        assertTrue(activity.dialogs.none { it is AskFeedbackBottomSheetFragment })
        // The visit is recorded under the class-name string of MyAccountRepository, not under the
        // club fragment.
        assertEquals(MyAccountRepository::class.java.toString(), NPSPreference.displayScreenNpsCard)
    }

    @Test
    fun aSellerJoinsTheClubFromTheAccountHeader() {
        val activity = root("bobby")
        activity.tapAccountHeader()
        // For a non-member, the header starts an activity instead of showing a fragment, so the
        // intent is taken from the shadow.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ClubOnboardingActivity::class.java.name, intent.component?.className)

        // The onboarding activity is built from the captured intent so that it gets the same
        // extras the app passed.
        val onboarding = started(Robolectric.buildActivity(ClubOnboardingActivity::class.java, intent))
        shoot(onboarding.window.decorView, "join")
        // The join button is picked by its resource text, and first() fails if no button shows it.
        tap(find<Button>(onboarding.window.decorView).first { it.text == onboarding.getString(R.string.club_join_action) })
        // The activity finishes only once the join call has completed, so polling on isFinishing
        // waits for it.
        idleUntil { onboarding.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).resultCode)
        assertTrue(UserDataPreferences.isClubSubscribed())
        // A fresh fetch from the backend confirms the new member starts at the REGULAR rank.
        assertEquals(ClubRankEnum.REGULAR, (runBlocking { ClubRepository().fetchClubInfo() }.body as ClubInfoResult).rank)
    }
}
