/*
 * Robolectric tests over AccountTestBase, whose logIn, idleUntil, tap, shoot and view lookups
 * drive the screens. SettingsActivity hosts its preference fragment in
 * bottomNavigationContainerFragment, and the tests wait for whichever fragment is there before
 * reading it. Logged out, the screen offers the promotions checkbox; logged in, it offers the
 * notification preferences instead. The notification view model tests fetch, change, submit and
 * then re-read the opt-ins in a new view model. The legal notice tests reach each page from the
 * account tab and follow the web view's loaded URL.
 */
package com.belnolin.buyerapp.feature.settings

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.preference.CheckBoxPreference
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.legalnotice.view.fragment.LegalNoticesFragment
import com.belnolin.buyerapp.feature.login.AccountTestBase
import com.belnolin.buyerapp.feature.settings.view.activity.SettingsActivity
import com.belnolin.buyerapp.feature.settings.view.fragment.SettingsFragment
import com.belnolin.buyerapp.feature.settings.view.fragment.SettingsNotificationsFragment
import com.belnolin.buyerapp.feature.settings.viewmodel.SettingsNotificationsViewModel
import com.belnolin.buyerapp.repository.preferences.SettingsPreferences
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.settings.PushOptIn
import com.belnolin.buyerapp.repository.webservice.model.settings.PushOptInName
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.webview.GenericWebViewFragment
import java.net.URL

/**
 * The app settings (the promotions opt-in of a logged-out user saved; a logged-in user's entry to the
 * notification preferences), the notification preferences saved and read back, and the legal notices' pages opened from
 * the account tab.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : AccountTestBase() {

    /**
     * The fragment is not yet attached after setup, so the helper waits for it before returning
     * the activity with it.
     */
    private fun settingsScreen(): Pair<SettingsActivity, SettingsFragment> {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.bottomNavigationContainerFragment) != null }
        return activity to activity.supportFragmentManager.findFragmentById(R.id.bottomNavigationContainerFragment) as SettingsFragment
    }

    @Test
    fun aLoggedOutUserTurnsThePromotionsOff() {
        val (_, fragment) = settingsScreen()
        val optIn = fragment.findPreference<CheckBoxPreference>(fragment.getString(R.string.settings_push_desactiver_receptionpromotion))!!
        // A logged-out user has no entry to the notification preferences.
        assertNull(fragment.findPreference(fragment.getString(R.string.settings_push_gestion_notifications)))
        // Promotions are on until turned off.
        assertTrue(optIn.isChecked)

        optIn.performClick()
        // The saved setting is polled rather than read at once, since the click alone may not have
        // stored it yet.
        idleUntil { !SettingsPreferences.getMarketingNotificationEnabled() }

        assertFalse(SettingsPreferences.getMarketingNotificationEnabled())
    }

    @Test
    fun aLoggedInUserOpensTheNotificationPreferences() {
        logIn("alice")
        val (activity, fragment) = settingsScreen()
        // Once logged in, the promotions checkbox is replaced by the notification preferences
        // entry.
        assertNull(fragment.findPreference(fragment.getString(R.string.settings_push_desactiver_receptionpromotion)))

        // the screen's toolbar reads its title, which the notification preferences change, above the screen's content
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // Checks that the toolbar is laid out with a height, which the position check below relies
        // on.
        assertTrue(toolbar.isShown && toolbar.height > 0)
        assertEquals(activity.getString(R.string.settings_title), toolbar.title)
        shoot(toolbar, "settings")
        fragment.findPreference<androidx.preference.Preference>(fragment.getString(R.string.settings_push_gestion_notifications))!!.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.bottomNavigationContainerFragment) is SettingsNotificationsFragment }

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.bottomNavigationContainerFragment) is SettingsNotificationsFragment)
        assertEquals(activity.getString(R.string.settings_notifications_title), toolbar.title)
        val content = activity.findViewById<View>(R.id.bottomNavigationContainerFragment)
        // The content's top in the window must be at or below the toolbar's bottom. For example, a
        // toolbar at y 0 with height 56 needs the content at y 56 or lower.
        assertTrue(IntArray(2).also { content.getLocationInWindow(it) }[1] >= IntArray(2).also { toolbar.getLocationInWindow(it) }[1] + toolbar.height)
        shoot(content, "notifications")
        // its back arrow leads back to the settings
        tap(views(toolbar).single { it.contentDescription == activity.getString(androidx.appcompat.R.string.abc_action_bar_up_description) })
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.bottomNavigationContainerFragment) is SettingsFragment }
        assertEquals(activity.getString(R.string.settings_title), toolbar.title)
    }

    @Test
    fun theNotificationPreferencesNeedALoginThenKeepTheChoices() = runBlocking {
        // Before login, the first state emitted is TOKEN_REQUIRED.
        assertEquals(PMWsCallStateEnum.TOKEN_REQUIRED, SettingsNotificationsViewModel().fetchPushOptIns().first())
        logIn("alice")
        val viewModel = SettingsNotificationsViewModel()
        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.fetchPushOptIns().first())
        viewModel.buildItems()
        // The items also hold rows that are not opt-ins, which are filtered out. The
        // all-notifications switch comes first.
        val rows = (0 until viewModel.getItemCount()).map { viewModel.getItemValue(it) }.filterIsInstance<PushOptIn>()
        assertEquals(PushOptInName.ALL_NOTIFICATIONS, rows.first().name)

        rows.first { it.name == PushOptInName.MARKETING_PUSH }.enabled = false
        rows.first { it.name == PushOptInName.PRICE_ALERTS }.enabled = false
        // The marketing opt-in is updated from the changed rows before submitting.
        viewModel.updateMarketingOptIn()
        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.submitOptIns().first())

        // A new view model reads the opt-ins back from the backend, so nothing is kept from the
        // first one.
        val readBack = SettingsNotificationsViewModel()
        readBack.fetchPushOptIns().first()
        readBack.buildItems()
        val all = readBack.getItemValue(0) as PushOptIn
        // With two opt-ins off, the all-notifications row reads off.
        assertFalse(all.enabled!!)
        assertFalse(readBack.areAllOptInsEnabled())
        val read = (0 until readBack.getItemCount()).map { readBack.getItemValue(it) }.filterIsInstance<PushOptIn>()
        // The filter keeps the items' order, so order tracking comes first and stays on, while
        // price alerts stay off.
        assertEquals(listOf(true, false), read.filter { it.name == PushOptInName.ORDER_TRACKING || it.name == PushOptInName.PRICE_ALERTS }.map { it.enabled })
    }

    @Test
    fun theLegalNoticesOpenTheirPagesFromTheAccountTab() {
        val root = startRoot()
        // Each legal label is paired with the path its page must load and a text that page must
        // contain.
        listOf(R.string.usage_conditions to ("/legal/terms" to "Terms of use"), R.string.service_operation to ("/legal/service" to "How the service works"),
            R.string.private_life to ("/legal/privacy" to "Privacy and cookies")).forEach { (label, page) ->
            // the account tab, tapped again, is back at its menu
            tap(root.openAccountTab().row(root.getString(R.string.my_account_legal_notice)))
            idleUntil { root.shownScreen is LegalNoticesFragment }
            val links = root.shownScreen!!.requireView()
            shoot(links, "legal")

            // The screen shown changes after the tap, so web is a lambda that looks it up anew on
            // each poll. lastLoadedUrl stays null until a page loads.
            tap(control(links, root.getString(label)))
            val web = { (root.shownScreen as? GenericWebViewFragment)?.webView?.let { shadowOf(it) } }
            idleUntil { web()?.lastLoadedUrl != null }
            val url = web()!!.lastLoadedUrl
            assertTrue(url, url.startsWith(PMConstants.siteUrl + page.first))
            // The page is fetched over the network at the loaded URL and its text checked.
            assertTrue(URL(url).readText().contains(page.second))
            shoot(root.shownScreen!!.requireView(), "legal-page")
        }
    }

    @Test
    fun theTermsOfUseGoBackToTheLegalNoticesByTheirUpArrow() {
        val root = startRoot()
        tap(root.openAccountTab().row(root.getString(R.string.my_account_legal_notice)))
        idleUntil { root.shownScreen is LegalNoticesFragment }
        tap(control(root.shownScreen!!.requireView(), root.getString(R.string.usage_conditions)))
        idleUntil { root.shownScreen is GenericWebViewFragment }
        val page = root.shownScreen!!.requireView()
        shoot(page, "terms-of-use")

        // the toolbar's up arrow, told by its description, leads back to the legal notices
        val toolbar = page.findViewById<Toolbar>(R.id.toolbar)
        assertNotNull(toolbar.navigationIcon)
        // Here the up arrow is told by the app's own "back" description, not appcompat's.
        tap(views(toolbar).single { it.contentDescription == root.getString(R.string.back) })
        idleUntil { root.shownScreen is LegalNoticesFragment }
        assertTrue(root.shownScreen is LegalNoticesFragment)
    }
}
