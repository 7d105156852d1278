package com.belnolin.buyerapp.feature.account

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.feature.account.viewmodel.MyAccountViewModel
import com.belnolin.buyerapp.feature.account.viewmodel.MyAccountViewTypeEnum
import com.belnolin.buyerapp.feature.buyerpreferences.model.BuyerPreference
import com.belnolin.buyerapp.feature.buyerpreferences.model.BuyerPreferenceTypeEnum
import com.belnolin.buyerapp.feature.buyerpreferences.viewmodel.BuyerAddressFormViewModel
import com.belnolin.buyerapp.feature.buyerpreferences.viewmodel.BuyerMailFormViewModel
import com.belnolin.buyerapp.feature.buyerpreferences.viewmodel.BuyerPasswordFormViewModel
import com.belnolin.buyerapp.feature.buyerpreferences.viewmodel.BuyerPersonalInfoFormViewModel
import com.belnolin.buyerapp.feature.buyerpreferences.viewmodel.BuyerPreferencesViewModel
import com.belnolin.buyerapp.feature.login.AccountTestBase
import com.belnolin.buyerapp.repository.model.LoginRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.BottomBarTabEnum
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.WebserviceUtils
import com.belnolin.buyerapp.webview.GenericWebViewFragment
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 6.6-6.13 and 6.21: the account tab's menu for a logged-out, a logged-in and a pro user; the seller's holiday
 * turned off and read back; the buyer preferences hub and its forms fetched, refused with the server's field errors,
 * saved and read back; the security settings and the referral page on the web.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest : AccountTestBase() {

    private fun MyAccountViewModel.shows(type: MyAccountViewTypeEnum) = indexOfViewType(type) != -1

    /** The root screen, and the web page its current screen loaded once it has loaded one */
    private fun rootShowingWebPage(open: RootActivity.() -> Unit): Pair<RootActivity, org.robolectric.shadows.ShadowWebView> {
        val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        root.open()
        val page = { (root.navigationManager.fragNavController.currentFrag as? GenericWebViewFragment)?.webView?.let { shadowOf(it) } }
        idleUntil { page()?.lastLoadedUrl != null }
        return root to page()!!
    }

    @Test
    fun theAccountMenuFollowsTheUser() {
        Robolectric.buildActivity(RootActivity::class.java).setup().use { controller ->
            val navigator = controller.get().navigationManager.fragNavController
            navigator.switchTab(BottomBarTabEnum.ACCOUNT.ordinal)
            val menu = { navigator.currentFrag?.view?.findViewById<RecyclerView>(R.id.recycler_view_fragment_my_account) }
            idleUntil { (menu()?.childCount ?: 0) > 0 }
            assertTrue(menu()!!.childCount > 0)
        }
        assertTrue(MyAccountViewModel().shows(MyAccountViewTypeEnum.HEADER_NOT_CONNECTED_TYPE))
        logIn("alice")
        MyAccountViewModel().run {
            assertTrue(shows(MyAccountViewTypeEnum.HEADER_CONNECTED_TYPE))
            assertTrue(shows(MyAccountViewTypeEnum.LOGOUT_TYPE))
        }
        logIn("bob")
        assertTrue(MyAccountViewModel().shows(MyAccountViewTypeEnum.HEADER_PRO_TYPE))
    }

    @Test
    fun theSellersHolidayIsShownThenTurnedOff() = runBlocking {
        logIn("alice")
        val viewModel = MyAccountViewModel()
        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.fetchSellerInfoFlow().first())
        assertTrue(viewModel.isOnHoliday)
        viewModel.addHolidayItem()
        assertTrue(viewModel.shows(MyAccountViewTypeEnum.HOLIDAY_TYPE))

        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.disableHolidayFlow().first())
        viewModel.addHolidayItem()
        assertFalse(viewModel.shows(MyAccountViewTypeEnum.HOLIDAY_TYPE))
        val readBack = MyAccountViewModel()
        readBack.fetchSellerInfoFlow().first()
        assertFalse(readBack.isOnHoliday)
    }

    @Test
    fun thePreferencesHubListsTheUsersAddressOnceSaved() = runBlocking {
        logIn("alice")
        val form = BuyerAddressFormViewModel("Save")
        assertEquals(PMWsCallStateEnum.SUCCESS, form.observeForm().filterNotNull().first())
        val values = mapOf("address1" to "1 rue Haute", "zipCode" to "75001", "city" to "Paris")
        assertEquals(PMWsCallStateEnum.SUCCESS, form.submitFlow(values).filterNotNull().first())

        val hub = BuyerPreferencesViewModel()
        assertEquals(PMWsCallStateEnum.SUCCESS, hub.fetchPreferences().first())
        hub.buildItems()
        val address = (0 until hub.getItemCount()).map { hub.getItem(it) }.filterIsInstance<BuyerPreference>()
            .single { it.typeEnum == BuyerPreferenceTypeEnum.ADDRESS }
        assertEquals("1 rue Haute" to "75001 Paris", address.mainText to address.secondaryText)
    }

    @Test
    fun theEmailFormShowsTheServersFieldErrorThenSavesTheNewAddress() = runBlocking {
        logIn("alice")
        val form = BuyerMailFormViewModel("Save", null)
        form.observeForm().first()
        assertEquals("alice@example.org", form.fieldValues["email"])

        assertEquals(PMWsCallStateEnum.ERROR, form.submitFlow(mapOf("email" to "alice.example.org")).first())
        assertEquals("email", form.formErrors?.single()?.field)
        assertEquals(PMWsCallStateEnum.SUCCESS, form.submitFlow(mapOf("email" to "alice@new.example.org")).first())
        val readBack = BuyerMailFormViewModel("Save", null)
        readBack.observeForm().first()
        assertEquals("alice@new.example.org", readBack.fieldValues["email"])
    }

    @Test
    fun thePasswordChangesOnlyWithTheCurrentOne() = runBlocking {
        logIn("alice")
        val form = BuyerPasswordFormViewModel("Save", null)
        form.observeForm().first()
        assertEquals(null, form.fieldValues["password"])

        assertEquals(PMWsCallStateEnum.ERROR, form.submitFlow(mapOf("password" to "not-alice", "newPassword" to "new-secret")).first())
        assertEquals("password", form.formErrors?.single()?.field)
        assertEquals(PMWsCallStateEnum.ERROR, form.submitFlow(mapOf("password" to "alice-pass", "newPassword" to "short")).first())
        assertEquals(PMWsCallStateEnum.SUCCESS, form.submitFlow(mapOf("password" to "alice-pass", "newPassword" to "new-secret")).first())
        assertNotEquals(PMWsCallStateEnum.SUCCESS, LoginRepository().doLogin("alice", "alice-pass", "device", false).state)
        assertEquals(PMWsCallStateEnum.SUCCESS, LoginRepository().doLogin("alice", "new-secret", "device", false).state)
    }

    @Test
    fun thePersonalInfoIsSavedAndReadBack() = runBlocking {
        logIn("alice")
        val form = BuyerPersonalInfoFormViewModel("Save")
        form.observeForm().first()
        assertEquals("Alice", form.fieldValues["firstName"])

        assertEquals(PMWsCallStateEnum.SUCCESS, form.submitFlow(form.fieldValues + ("firstName" to "Alicia")).first())
        val readBack = BuyerPersonalInfoFormViewModel("Save")
        readBack.observeForm().first()
        assertEquals("Alicia", readBack.fieldValues["firstName"])
    }

    @Test
    fun theSecuritySettingsOpenOnTheWebWithTheUsersToken() {
        logIn("alice")
        val (_, page) = rootShowingWebPage { navigationManager.getBuyerPreferences().openSecuritySettings() }

        assertTrue(page.lastLoadedUrl.startsWith(PMConstants.sessionToken + "/usersecure?action=securitypreferences"))
        assertEquals(WebserviceUtils.formatToken("tok-alice"), page.lastAdditionalHttpHeaders["Authorization"])
    }

    @Test
    fun theReferralLinkOpensItsPageInTheAccountTab() {
        val (root, page) = rootShowingWebPage { webManager!!.openUrl(PMConstants.sessionToken + "/offre-parrainage-rakuten", fManager = null) }

        assertTrue(page.lastLoadedUrl.startsWith(PMConstants.sessionToken + "/offre-parrainage-rakuten"))
        assertEquals(BottomBarTabEnum.ACCOUNT.ordinal, root.navigationManager.fragNavController.currentStackIndex)
    }
}
