package com.belnolin.buyerapp.feature.club

import android.app.Activity
import android.view.View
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
import com.belnolin.buyerapp.repository.model.ClubRepository
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.club.ClubInfoResult
import com.belnolin.buyerapp.util.NumberUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Club R page opened as the account opens it (10.12), as alice (Gold, 1,250 points) or bobby (not a member): its
 * rank and points from the backend, its level opening the rank's advantages (10.15), its reward block the reward info
 * (10.17), its bank offer the offer's page (10.16), and joining the club from it (10.13).
 */
@RunWith(RobolectricTestRunner::class)
class ClubScreensTest : RootScreenTestBase() {

    private fun clubPage(login: String): Pair<RootActivity, FragmentClubBinding> {
        val activity = root(login)
        activity.navigationManager.account.openClubPage()
        idle()
        val binding = (activity.shown as ClubFragment).requireBinding()
        idleUntil { !binding.levelText.text.isNullOrEmpty() || binding.actionText.visibility == View.VISIBLE }
        return activity to binding
    }

    @Test
    fun theClubPageShowsTheRankAndPointsAndOpensTheAdvantagesAndTheRewardInfo() {
        val (activity, binding) = clubPage("alice")
        assertEquals(ClubRankEnum.GOLD.value, binding.levelText.text.toString())
        assertEquals(NumberUtils.formatNumber(1250.0), binding.pointsText.text.toString())

        binding.rewardLayout.performClick()
        idle()
        assertNotNull(activity.navigationManager.fragNavController.getFragmentManagerForDialog().findFragmentByTag(InfoRewardBottomSheetFragment.TAG))

        binding.levelText.performClick()
        idle()
        assertTrue(activity.shown is AdvantagesDetailsFragment)
    }

    @Test
    fun theBankOfferShowsItsPageAndClosesOnTheWayBackToTheClub() {
        val (activity, binding) = clubPage("alice")
        binding.footerText.performClick()
        idle()
        val dialogs = activity.navigationManager.fragNavController.getFragmentManagerForDialog()
        val page = find<WebView>((dialogs.findFragmentByTag(BankRewardBottomSheetFragment.TAG) as BankRewardBottomSheetFragment).requireView()).single()
        assertEquals("$site/user/club", shadowOf(page).lastLoadedUrl?.substringBefore('?'))

        @Suppress("DEPRECATION")
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "$site/user/club/operations"))
        idle()
        assertNull(dialogs.findFragmentByTag(BankRewardBottomSheetFragment.TAG))
    }

    @Test
    fun aSellerJoinsTheClubFromTheClubPage() {
        val (activity, binding) = clubPage("bobby")
        binding.actionText.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ClubOnboardingActivity::class.java.name, intent.component?.className)

        val onboarding = started(Robolectric.buildActivity(ClubOnboardingActivity::class.java, intent))
        find<Button>(onboarding.window.decorView).first { it.text == onboarding.getString(R.string.club_join_action) }.performClick()
        idleUntil { onboarding.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).resultCode)
        assertTrue(UserDataPreferences.isClubSubscribed())
        assertEquals(ClubRankEnum.REGULAR, (runBlocking { ClubRepository().fetchClubInfo() }.body as ClubInfoResult).rank)
    }
}
