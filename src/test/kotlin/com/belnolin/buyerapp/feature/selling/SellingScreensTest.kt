package com.belnolin.buyerapp.feature.selling

import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.feature.login.AccountTestBase
import com.belnolin.buyerapp.feature.selling.model.SellingAdvertInfo
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingOnBoardingFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepConfirmationBottomSheetFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.TinDeclarationWebViewFragment
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingScanBarcodeViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.PMConstants
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Job 7.2 (the selling onboarding's pages), 7.3 (a scanned code gives the product to sell), 7.5 (the "advert published" sheet) and 7.14 (the tax-ID
 * declaration page), for alice.
 */
@RunWith(RobolectricTestRunner::class)
class SellingScreensTest : AccountTestBase() {

    @Before
    fun logInAlice() = logIn("alice")

    private fun <T> withRoot(block: (RootActivity) -> T): T = Robolectric.buildActivity(RootActivity::class.java).setup().use { block(it.get()) }

    @Test
    fun aScannedCodeGivesItsProductAndAnUnknownOneNothing() = runBlocking {
        val scan = SellingScanBarcodeViewModel()
        assertEquals(PMWsCallStateEnum.SUCCESS, scan.fetchProduct("100").first())
        assertEquals("The Little Prince", scan.getLastProduct()?.product?.headline)

        assertEquals(PMWsCallStateEnum.NO_DATA, scan.fetchProduct("999").first())
        assertEquals("The Little Prince", scan.getLastProduct()?.product?.headline)
    }

    @Test
    fun thePublishedSheetTellsTheShopIsOpenAndClosesAfterThreeSeconds() = withRoot { root ->
        root.navigationManager.selling.showConfirmationSheet(true, SellingAdvertInfo(1002L, 100L), "depot", root.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = root.supportFragmentManager.fragments.filterIsInstance<SellingStepConfirmationBottomSheetFragment>().single()
        assertEquals(root.getString(R.string.pm_selling_advert_confirmation_shop_message),
            sheet.requireView().findViewById<TextView>(R.id.messageView).text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(root.supportFragmentManager.fragments.filterIsInstance<SellingStepConfirmationBottomSheetFragment>().firstOrNull())
    }

    @Test
    fun theTaxIdDeclarationPageOpensForASignedInSeller() = withRoot { root ->
        root.navigationManager.selling.openTinDeclaration()
        idleUntil { root.navigationManager.fragNavController.currentFrag is TinDeclarationWebViewFragment }
        val page: Fragment = root.navigationManager.fragNavController.currentFrag!!
        val web = page.requireView().findViewById<WebView>(R.id.web_view)

        assertTrue(shadowOf(web).lastLoadedUrl.orEmpty().contains("/seller/tin-declaration"))
        assertTrue(shadowOf(web).lastLoadedUrl.orEmpty().startsWith(PMConstants.sessionToken))
    }

    @Test
    fun theOnboardingLeadsPageByPageToItsLastActions() = withRoot { root ->
        val screen = { root.navigationManager.fragNavController.currentFrag }
        root.navigationManager.selling.openSellingOnBoarding()
        idleUntil { screen() is SellingOnBoardingFragment && screen()?.view != null }
        val onboarding = screen()!!.requireView()
        val next = onboarding.findViewById<View>(R.id.vpSellingOnboardingTabdotsChevron)

        repeat(3) { next.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(3, onboarding.findViewById<ViewPager>(R.id.vpSellingOnboarding).currentItem)
        assertEquals(View.INVISIBLE, next.visibility)
        onboarding.findViewById<View>(R.id.onboarding_selling_title_message).performClick()
        idleUntil { screen() !is SellingOnBoardingFragment }
        assertFalse(screen() is SellingOnBoardingFragment)
    }
}
