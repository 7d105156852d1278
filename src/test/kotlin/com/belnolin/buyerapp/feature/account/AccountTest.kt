/*
 * Drives the account tab and the buyer preferences end to end under Robolectric, logging in as
 * users that BackendStub serves through AccountTestBase. The UI tests start RootActivity, open the
 * account tab and wait with idleUntil for answers that arrive later before they read rows. The
 * view-model tests run their flows in runBlocking and take the first state emitted. Web
 * destinations are checked through the ShadowWebView of the GenericWebViewFragment shown: the
 * loaded URL must start with PMConstants.siteUrl plus a path, and the page text is fetched through
 * URL. Tests that change the stub's data then read the change back, either from BackendStub or
 * from a new view model.
 */
package com.belnolin.buyerapp.feature.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.event.UserInfoUpdatedEvent
import com.belnolin.buyerapp.feature.account.viewmodel.MyAccountViewModel
import com.belnolin.buyerapp.feature.account.viewmodel.MyAccountViewTypeEnum
import com.belnolin.buyerapp.feature.buyerpreferences.model.BuyerPreference
import com.belnolin.buyerapp.feature.buyerpreferences.model.BuyerPreferenceTypeEnum
import com.belnolin.buyerapp.feature.buyerpreferences.view.fragment.BuyerMailFormFragment
import com.belnolin.buyerapp.feature.buyerpreferences.view.fragment.BuyerPreferencesFragment
import com.belnolin.buyerapp.feature.buyerpreferences.viewmodel.BuyerAddressFormViewModel
import com.belnolin.buyerapp.feature.buyerpreferences.viewmodel.BuyerPasswordFormViewModel
import com.belnolin.buyerapp.feature.buyerpreferences.viewmodel.BuyerPersonalInfoFormViewModel
import com.belnolin.buyerapp.feature.buyerpreferences.viewmodel.BuyerPreferencesViewModel
import com.belnolin.buyerapp.feature.login.AccountTestBase
import com.belnolin.buyerapp.feature.login.view.activity.LoginActivity
import com.belnolin.buyerapp.feature.login.view.fragment.LoginFragment
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.model.LoginRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.BottomBarTabEnum
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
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
import org.robolectric.shadows.ShadowServiceManager
import stub.backend.BackendStub
import stub.backend.bool
import stub.backend.str
import java.net.URL

/**
 * The account tab for a logged-out, a logged-in and a pro user; the seller's holiday ended from
 * its banner, managed on the web with the seller preferences; the buyer preferences hub and its forms fetched, refused
 * with the server's field errors, saved and read back; the security settings and the referral page on the web.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest : AccountTestBase() {

    /**
     * True when the view model's list holds a row of the given type, since indexOfViewType answers
     * -1 when the type is absent.
     */
    private fun MyAccountViewModel.shows(type: MyAccountViewTypeEnum) = indexOfViewType(type) != -1

    /** The root screen, and the web page its current screen loaded once it has loaded one */
    private fun rootShowingWebPage(open: RootActivity.() -> Unit): Pair<RootActivity, org.robolectric.shadows.ShadowWebView> {
        val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        root.open()
        // page is a lambda, so each poll looks up the current fragment and its WebView again while
        // navigation settles; the final page()!! runs only after idleUntil has seen a loaded URL.
        val page = { (root.navigationManager.fragNavController.currentFrag as? GenericWebViewFragment)?.webView?.let { shadowOf(it) } }
        idleUntil { page()?.lastLoadedUrl != null }
        return root to page()!!
    }

    /** The web page the root screen shows once it has loaded one */
    private fun RootActivity.webPage() = { (shownScreen as? GenericWebViewFragment)?.webView?.let { shadowOf(it) } }.let { page ->
        idleUntil { page()?.lastLoadedUrl != null }
        // Works like rootShowingWebPage, but for a root that is already running, and it reads
        // shownScreen; the lookup lambda is built first so the wait and the return use the same
        // lookup.
        page()!!
    }

    @Test
    fun theAccountTabFollowsTheUser() {
        // Logged out, the header row is found by its not-logged-in text, and it must show a login
        // button that is both visible and enabled.
        val loggedOut = startRoot().openAccountTab()
        shoot(loggedOut, "logged-out")
        val header = loggedOut.row(loggedOut.context.getString(R.string.my_account_not_logged_in))
        shownText(header, loggedOut.context.getString(R.string.login_button))
        assertTrue(header.findViewById<View>(R.id.button).let { it.isShown && it.isEnabled })

        // alice, a club member: her header names her, then shows her points instead of its Loading... once the club answers
        logIn("alice")
        val alice = startRoot().openAccountTab()
        val aliceHeader = alice.row("1250 points")
        shoot(alice, "alice")
        shownText(aliceHeader, "alice")
        // None of the header's TextViews may still show the loading text, which proves the club's
        // answer has been bound.
        assertTrue(views(aliceHeader).filterIsInstance<TextView>().none { it.text == alice.context.getString(R.string.my_account_loading) })
        alice.row(alice.context.getString(R.string.my_account_logout))

        logIn("bob")
        val bob = startRoot().openAccountTab()
        bob.row("bob")
        // After logIn("bob"), a new MyAccountViewModel built for the current user must contain a
        // HEADER_PRO_TYPE row.
        assertTrue(MyAccountViewModel().shows(MyAccountViewTypeEnum.HEADER_PRO_TYPE))
    }

    @Test
    fun aClubMemberWhoSignsInFromTheHeaderSeesHerPointsAndLevel() {
        // Marks the credential service as unavailable in Robolectric before the root starts, so
        // the login runs without it.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        val root = startRoot()
        val menu = root.openAccountTab()
        tap(menu.row(root.getString(R.string.my_account_not_logged_in)).findViewById(R.id.button))
        // The header's login button starts LoginActivity for a result; that request's intent
        // builds the login activity here and later carries RESULT_OK back to the root.
        val request = shadowOf(root).nextStartedActivityForResult
        val login = started(Robolectric.buildActivity(LoginActivity::class.java, request.intent))
        idleUntil { login.supportFragmentManager.findFragmentByTag("login")?.view != null }
        val form = (login.supportFragmentManager.findFragmentByTag("login") as LoginFragment).requireBinding()
        form.emailInput.setText("alice")
        form.passwordInput.setText("alice-pass")
        tap(form.loadingButton)
        // Waits until the login activity is finishing and a current user has also been stored.
        idleUntil { login.isFinishing && UserDataPreferences.getCurrentUser() != null }

        // The result is handed to the root by hand; after it, the same menu must show the
        // signed-in header.
        shadowOf(root).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        // the header row is bound again when the club's answer comes: it is looked up by the points it then shows
        val header = menu.row("1250 points")
        shoot(menu, "signed-in-club-member")
        shownText(header, "alice")
        shownText(header, "Gold")
    }

    @Test
    fun aSellerOnHolidayEndsItFromTheBannerAndManagesItAndTheSellerPreferencesOnTheWeb() {
        logIn("alice")
        // Subscribes to the bus before the root starts, so the UserInfoUpdatedEvent sent during
        // start-up is recorded; the subscription is disposed once a value has arrived.
        val userInfo = PMRxBusHelper.eventRelay.filter { it is UserInfoUpdatedEvent }.test()
        val root = startRoot()
        // the start's user info rebuilds the account menu without the seller rows its seller answer adds:
        // the menu is opened once the app has it, as on a slow line a user waits for the app to load
        idleUntil { userInfo.values().isNotEmpty() }
        userInfo.dispose()
        val menu = root.openAccountTab()
        val banner = menu.row(root.getString(R.string.my_account_holiday))
        shoot(menu, "holiday")

        tap(control(banner, root.getString(R.string.my_account_holiday_action)))
        // Waits for two things: user 1's isOnHoliday flag in BackendStub must clear, and the
        // banner text must leave the menu; the asserts below check each condition on its own.
        idleUntil { !BackendStub.user(1)!!.bool("isOnHoliday") && views(menu).none { (it as? TextView)?.text == root.getString(R.string.my_account_holiday) } }
        assertFalse(BackendStub.user(1)!!.bool("isOnHoliday"))
        assertTrue(views(menu).none { (it as? TextView)?.text == root.getString(R.string.my_account_holiday) })

        tap(menu.row(root.getString(R.string.my_account_manage_holiday)))
        val holidays = root.webPage()
        shoot(root.shownScreen!!.requireView(), "holidays-page")
        // The loaded URL is the failure message; the page must sit under siteUrl +
        // /seller/holidays, and its fetched text must contain the holidays heading.
        assertTrue(holidays.lastLoadedUrl, holidays.lastLoadedUrl.startsWith(PMConstants.siteUrl + "/seller/holidays"))
        assertTrue(URL(holidays.lastLoadedUrl).readText().contains("Your holidays"))

        // the account tab, tapped again, is back at its menu
        tap(root.openAccountTab().row(root.getString(R.string.my_account_seller_preferences)))
        val preferences = root.webPage()
        assertTrue(preferences.lastLoadedUrl, preferences.lastLoadedUrl.startsWith(PMConstants.siteUrl + "/seller/shipping-conditions"))
        assertTrue(URL(preferences.lastLoadedUrl).readText().contains("Your shipping conditions"))
    }

    @Test
    fun aUserWithoutANameIsAskedToFinishTheAccountOnTheSite() {
        logIn("gina")
        val root = startRoot()
        val menu = root.openAccountTab()
        // A user without a username gets the edit-username banner row in the menu.
        menu.row(root.getString(R.string.action_banner_edit_username_title))
        shoot(menu, "nameless")

        // her information is reached once her account is finished: the dialog leads to the site's page for it
        tap(menu.row(root.getString(R.string.my_account_buyer_preferences)))
        // For such a user, buyer preferences open a dialog tagged PERSONAL_INFO_TAG instead of the
        // hub; its button is found by the upper-cased call-to-action string.
        val dialog = root.navigationManager.fragNavController.getFragmentManagerForDialog().findFragmentByTag("PERSONAL_INFO_TAG") as DialogFragment
        tap(control(dialog.requireDialog().window!!.decorView, root.getString(R.string.user_info_update_popup_cta).uppercase()))
        val page = root.webPage()
        assertTrue(page.lastLoadedUrl, page.lastLoadedUrl.startsWith(PMConstants.siteUrl + "/finalizerakutenaccount"))
        assertTrue(URL(page.lastLoadedUrl).readText().contains("Finish creating your account"))
    }

    @Test
    fun thePreferencesHubListsTheUsersAddressOnceSaved() = runBlocking {
        logIn("alice")
        // Loads the address form, then submits three fields; each flow is read up to its first
        // non-null state, which must be SUCCESS.
        val form = BuyerAddressFormViewModel("Save")
        assertEquals(PMWsCallStateEnum.SUCCESS, form.observeForm().filterNotNull().first())
        val values = mapOf("address1" to "1 rue Haute", "zipCode" to "75001", "city" to "Paris")
        assertEquals(PMWsCallStateEnum.SUCCESS, form.submitFlow(values).filterNotNull().first())

        val hub = BuyerPreferencesViewModel()
        assertEquals(PMWsCallStateEnum.SUCCESS, hub.fetchPreferences().first())
        // buildItems is called after fetchPreferences, and the single ADDRESS item must carry the
        // street as main text and zip and city joined by a space as secondary text, for example
        // 75001 Paris.
        hub.buildItems()
        val address = (0 until hub.getItemCount()).map { hub.getItem(it) }.filterIsInstance<BuyerPreference>()
            .single { it.typeEnum == BuyerPreferenceTypeEnum.ADDRESS }
        assertEquals("1 rue Haute" to "75001 Paris", address.mainText to address.secondaryText)
    }

    @Test
    fun theEmailFormShowsTheServersFieldErrorThenSavesTheNewAddress() {
        logIn("alice")
        val root = startRoot()
        tap(root.openAccountTab().row(root.getString(R.string.my_account_buyer_preferences)))
        // Waits until the preferences screen shows the user's current email, because the next tap
        // targets that text.
        idleUntil { (root.shownScreen as? BuyerPreferencesFragment)?.view?.let { textShown(it, "alice@example.org") } != null }
        val preferences = root.shownScreen!!.requireView()
        shoot(preferences, "preferences")
        tap(control(preferences, "alice@example.org"))
        idleUntil { (root.shownScreen as? BuyerMailFormFragment)?.view?.let { form -> views(form).filterIsInstance<EditText>().any { it.contentDescription == "email" } } == true }
        val form = root.shownScreen!!.requireView()
        // Both lambdas find the field and the Save control again on every call rather than holding
        // views, and Save is reached through the list row that shows it.
        val email = { views(form).filterIsInstance<EditText>().single { it.contentDescription == "email" } }
        // the form's send button, scrolled to as the user scrolls down to it
        val list = views(form).filterIsInstance<RecyclerView>().single()
        val save = { control(list.row("Save"), "Save") }
        assertEquals("alice@example.org", email().text.toString())

        email().setText("alice.example.org")
        // An address without @ is sent; the server's field error must appear as a row, and Save
        // must stay enabled for another try.
        tap(save())
        // the backend's field error is shown on its field, and Save can be tapped again
        list.row("Invalid e-mail")
        shoot(form, "email-refused")
        assertTrue(save().isEnabled)

        email().setText("alice@new.example.org")
        tap(save())
        // After a valid address, the form goes back to the preferences screen, and BackendStub's
        // user 1 holds the new email.
        idleUntil { root.shownScreen is BuyerPreferencesFragment }
        assertEquals("alice@new.example.org", BackendStub.user(1)!!.str("email"))
        assertTrue(root.shownScreen is BuyerPreferencesFragment)
    }

    @Test
    fun thePasswordChangesOnlyWithTheCurrentOne() = runBlocking {
        logIn("alice")
        // The current-password field starts empty. A wrong current password fails with a single
        // error on the password field, and a new password that is too short also fails; only the
        // right current password with a valid new one succeeds.
        val form = BuyerPasswordFormViewModel("Save", null)
        form.observeForm().first()
        assertEquals(null, form.fieldValues["password"])

        assertEquals(PMWsCallStateEnum.ERROR, form.submitFlow(mapOf("password" to "not-alice", "newPassword" to "new-secret")).first())
        assertEquals("password", form.formErrors?.single()?.field)
        assertEquals(PMWsCallStateEnum.ERROR, form.submitFlow(mapOf("password" to "alice-pass", "newPassword" to "short")).first())
        assertEquals(PMWsCallStateEnum.SUCCESS, form.submitFlow(mapOf("password" to "alice-pass", "newPassword" to "new-secret")).first())
        // Afterwards the old password no longer logs in and the new one does, checked directly
        // through LoginRepository.
        assertNotEquals(PMWsCallStateEnum.SUCCESS, LoginRepository().doLogin("alice", "alice-pass", "device", false).state)
        assertEquals(PMWsCallStateEnum.SUCCESS, LoginRepository().doLogin("alice", "new-secret", "device", false).state)
    }

    @Test
    fun thePersonalInfoIsSavedAndReadBack() = runBlocking {
        logIn("alice")
        val form = BuyerPersonalInfoFormViewModel("Save")
        // observeForm().first() fills fieldValues from the server. The submit sends all of them
        // with only firstName replaced, and a second view model reads the change back.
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
        // Opens the security settings through the buyer preferences navigation. The page must load
        // with the user's token, formatted by WebserviceUtils, in the Authorization header.
        val (_, page) = rootShowingWebPage { navigationManager.getBuyerPreferences().openSecuritySettings() }

        assertTrue(page.lastLoadedUrl.startsWith(PMConstants.siteUrl + "/usersecure?action=securitypreferences"))
        assertEquals(WebserviceUtils.formatToken("tok-alice"), page.lastAdditionalHttpHeaders["Authorization"])
    }

    @Test
    fun theReferralLinkOpensItsPageInTheAccountTab() {
        // Opening the referral URL with fManager = null must land in the account tab:
        // currentStackIndex equals the ACCOUNT tab's ordinal.
        val (root, page) = rootShowingWebPage { webManager!!.openUrl(PMConstants.siteUrl + "/offre-parrainage-rakuten", fManager = null) }

        assertTrue(page.lastLoadedUrl.startsWith(PMConstants.siteUrl + "/offre-parrainage-rakuten"))
        assertEquals(BottomBarTabEnum.ACCOUNT.ordinal, root.navigationManager.fragNavController.currentStackIndex)
    }
}
