/*
 * Each test runs under Robolectric from emptied preferences, no signed-in user and the remote
 * config values it sets. Screens are built with Robolectric controllers, and root() records each
 * root's controller so that @After can tear it down. Assertions read the tab's top fragment from
 * FragNav, the bottom bar's selected item and the texts in the view tree. Waits go through the
 * main looper with idle() or idleUntil, and the condition waited for is then asserted again.
 * Links, push extras, launcher shortcuts and bus events reach the app through the intents and
 * calls that start it.
 */
package com.belnolin.buyerapp.common.activity

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.belnolin.buyerapp.common.fragment.AlertDialogFragment
import com.belnolin.buyerapp.feature.partner.view.fragment.CrewHomeFragment
import android.content.SharedPreferences
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.account.view.fragment.MyAccountFragment
import com.belnolin.buyerapp.feature.cart.view.fragment.CartFragment
import com.belnolin.buyerapp.feature.home.view.fragment.HomeFragment
import com.belnolin.buyerapp.feature.onboarding.view.activity.AppOnboardingActivity
import com.belnolin.buyerapp.feature.product.view.fragment.ProductDetailsFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingHomeFragment
import com.belnolin.buyerapp.feature.version.view.fragment.UpdateAppBottomSheetFragment
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.CampaignPreferences
import com.belnolin.buyerapp.repository.preferences.ConsentPreferences
import com.belnolin.buyerapp.util.RemoteConfigHelper
import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import com.belnolin.buyerapp.common.event.DidomiReadyEvent
import com.belnolin.buyerapp.common.viewmodel.DeepLinkViewModel
import com.belnolin.buyerapp.feature.account.view.event.ForceLogoutEvent
import com.belnolin.buyerapp.feature.account.view.event.LogoutEvent
import com.belnolin.buyerapp.feature.onboarding.view.fragment.PushNotificationBottomSheetFragment
import com.belnolin.buyerapp.feature.purchase.view.fragment.PurchaseFragment
import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletTransferConfirmationViewModel
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.account.ConnectionToken
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.searchtoolbar.view.activity.ScanBarcodeActivity
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.uicomponent.feedback.view.fragment.AskFeedbackBottomSheetFragment
import com.belnolin.buyerapp.repository.preferences.EncryptedDataStoreUtils
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.BannerMessage
import com.google.firebase.inappmessaging.model.Text
import io.didomi.sdk.Didomi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.xmlpull.v1.XmlPullParser
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.robolectric.android.controller.ActivityController
import com.belnolin.buyerapp.extension.displayNps
import com.belnolin.buyerapp.feature.account.viewmodel.MyAccountViewModel
import kotlinx.coroutines.flow.first
import org.junit.Test
import android.content.ClipboardManager
import android.webkit.WebView
import com.batch.android.Batch
import com.batch.android.BatchMessage
import com.batch.android.BatchMessageAction
import com.belnolin.buyerapp.feature.gallery.view.activity.GalleryActivity
import com.belnolin.buyerapp.feature.login.view.activity.UserDeniedActivity
import com.belnolin.buyerapp.webview.GenericWebViewFragment
import com.belnolin.buyerapp.common.fragment.BottomSheetDialogFragment
import com.belnolin.buyerapp.util.PMConstants
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start and the shell: splash, first-run onboarding, the root's tabs, the navigators, consent (and the
 * AppsFlyer deep links that follow it), links, shortcuts, push, banner alerts, the start's push questions, the version
 * gate, logout and the survey, run against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest : RestClientTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test: stored state is cleared first and an empty remote config is set next,
     * so every test starts as a first install with default flags unless it calls remoteConfig
     * itself.
     */
    @Before
    fun reset() {
        freshInstall()
        remoteConfig(emptyMap())
    }

    /** A fresh install: the app's preferences and signed-in user, which its singletons keep across the tests of a JVM, emptied */
    private fun freshInstall() {
        // These two objects reach their SharedPreferences only through a non-public
        // getLazyPreferences, so it is called by reflection; commit rather than apply finishes the
        // clear before anything reads the preferences.
        listOf(AppPreferences, ConsentPreferences).forEach {
            (it.javaClass.getDeclaredMethod("getLazyPreferences").apply { isAccessible = true }.invoke(it) as SharedPreferences)
                .edit().clear().commit()
        }
        // runBlocking makes the user removal finish before the test builds its first screen.
        runBlocking { UserDataPreferences.setUser(null) }
    }

    /**
     * Sets the values the fetch will return, runs the app's fetch, and idles the main looper so
     * its callbacks have run before a screen is built.
     */
    private fun remoteConfig(values: Map<String, String>) {
        FirebaseRemoteConfig.getInstance().setFetchedValues(values)
        RemoteConfigHelper.fetchRemoteConfig()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the launcher and returns the activity it leaves for */
    private fun launch(url: String? = null): Intent {
        // The manifest's launcher intent, so that extras added to it reach the splash as they
        // would from the launcher.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // a link handed in as a push or the start runner hands it
        url?.let { intent.putExtra("push_notification_url", it) }
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
        // The assert repeats the condition, so a wait that ends without the splash finishing fails
        // here.
        idleUntil(Duration.ofMillis(100)) { splash.isFinishing }
        assertTrue(splash.isFinishing)
        // The next entry in Robolectric's queue of started activities, which is the screen the
        // splash left for: the onboarding on a first run, RootActivity after it.
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Filled by root(); closeRoots pauses, stops and destroys each root, so a root from one test
     * does not keep receiving bus events posted by later tests.
     */
    private val roots = mutableListOf<ActivityController<RootActivity>>()

    /**
     * setup runs the root through create, start and resume, and one idle of the main looper then
     * lets work posted during the start (sheets, the first tab's fragment) run before the caller
     * looks.
     */
    private fun root(intent: Intent = Intent(app, RootActivity::class.java)): RootActivity =
        Robolectric.buildActivity(RootActivity::class.java, intent).also { roots += it }.setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    /** A root started with the consent SDK ready (PMApplication posts it; a root takes it once) */
    private fun consentReadyRoot(): RootActivity {
        // The event is sticky, so the root's subscription made during its start still receives it
        // although it was posted first.
        PMRxBusHelper.postSticky(DidomiReadyEvent())
        return root()
    }

    /** The roots are closed: their subscriptions to the app's bus end with them */
    @After
    fun closeRoots() = roots.forEach { runCatching { it.pause().stop().destroy() } }

    /**
     * The fragment on top of the selected tab's stack, or null while there is no FragNav
     * controller.
     */
    private val RootActivity.current get() = fragNavController?.currentFrag

    /**
     * The selected item id of the bottom bar, compared with menu ids such as R.id.home_page.
     */
    private fun RootActivity.selectedTab() = binding!!.rootBottomBar.selectedItemId

    /**
     * Collects the text of every TextView depth first, parent before children, including hidden
     * and empty ones; callers test membership or filter out the empty strings.
     */
    private fun texts(v: View): List<String> =
        (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    /**
     * Stores a user with one MOBILE_LIGHT connection token named after the login; the login
     * decides which account the backend's answers are about.
     */
    private fun signIn(login: String = "bob", id: Long = 2) = runBlocking {
        UserDataPreferences.setUser(PMUser(login = login, id = id, tokens = listOf(ConnectionToken("tok-$login", "MOBILE_LIGHT"))))
    }

    /**
     * Looks in the current fragment's child fragment manager first and the activity's second,
     * since a sheet can be shown from either; returns null when neither holds the tag.
     */
    private fun RootActivity.dialog(tag: String) =
        current?.childFragmentManager?.findFragmentByTag(tag) ?: supportFragmentManager.findFragmentByTag(tag)

    /** The Back key pressed and let go while [sheet] shows, as a user presses it */
    private fun pressBack(sheet: DialogFragment) {
        // The keys go to the dialog's window, which has focus while the sheet shows. A Dialog acts
        // on Back at a key-up that follows a key-down, so both events are sent.
        val window = sheet.requireDialog().window!!.decorView
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        idle()
    }

    /** The launcher's shortcuts as the launcher reads them from the manifest's xml: id -> intent */
    private fun shortcuts(): Map<String, Intent> {
        // The attributes in shortcuts.xml are in the android namespace, so each lookup must name
        // it.
        val ns = "http://schemas.android.com/apk/res/android"
        val xml = app.resources.getXml(R.xml.shortcuts)
        val intents = mutableMapOf<String, Intent>()
        var id = ""
        // A shortcut tag sets the current id, and each intent tag after it maps that id to an
        // intent built from its action and target class only; if a shortcut has several intents,
        // the last one is kept.
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            if (xml.eventType != XmlPullParser.START_TAG) continue
            if (xml.name == "shortcut") id = xml.getAttributeValue(ns, "shortcutId")
            if (xml.name == "intent") intents[id] = Intent(xml.getAttributeValue(ns, "action"))
                .setClassName(xml.getAttributeValue(ns, "targetPackage"), xml.getAttributeValue(ns, "targetClass"))
        }
        return intents
    }

    @Test
    fun firstRunShowsTheOnboardingOnceThenTheSplashLeadsToTheHomeFeed() {
        // The reset leaves the onboarding not completed, so the first launch must go to the
        // onboarding.
        assertFalse(AppPreferences.isAppOnboardingCompleted())
        val first = launch()
        assertEquals(AppOnboardingActivity::class.java.name, first.component?.className)

        val onboarding = Robolectric.buildActivity(AppOnboardingActivity::class.java, first).setup().get()
        val pager = onboarding.binding!!.pager
        // With three pages, the first two taps on next move the pager to index 2, and the third
        // finishes the onboarding, marks it completed and starts RootActivity.
        assertEquals(3, pager.adapter!!.count)
        repeat(3) { tap(onboarding.binding!!.nextButton) }
        assertEquals(2, pager.currentItem)
        assertTrue(onboarding.isFinishing)
        assertTrue(AppPreferences.isAppOnboardingCompleted())
        assertEquals(RootActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // every later start goes from the splash (partner sellers fetched) straight to the root's home tab
        val next = launch()
        assertEquals(RootActivity::class.java.name, next.component?.className)
        val root = root(next)
        assertTrue(root.current is HomeFragment)
        assertEquals(R.id.home_page, root.selectedTab())
        val home = root.current as HomeFragment
        // The home feed fills from the backend asynchronously, so the test waits for at least one
        // item.
        idleUntil(Duration.ofMillis(100)) { (home.binding?.recyclerView?.adapter?.itemCount ?: 0) > 0 }
        assertTrue(home.binding!!.recyclerView.adapter!!.itemCount > 0)
    }

    @Test
    fun aSplashLeftAndComeBackToBeforeTheRemoteSettingsArriveStillLeadsOn() {
        // Built without setup so that the lifecycle steps can be chosen one by one.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
        // left (a call, the app switcher) and come back to before the remote config is activated
        splash.create().start().resume().pause().resume()
        // Passes only if the splash still moves on after being resumed a second time.
        idleUntil(Duration.ofMillis(100)) { splash.get().isFinishing }
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun aLinkGivenToTheFirstStartOpensItsScreenOnceTheOnboardingIsSkipped() {
        // The link goes into the splash's intent and is carried on through the onboarding screen
        // it starts.
        val onboarding = Robolectric.buildActivity(AppOnboardingActivity::class.java, launch("belnolin:/offer/buy/100")).setup().get()
        shoot(onboarding.binding!!.root, "onboarding")
        // Skipping starts RootActivity, which opens the linked product on the home tab.
        tap(onboarding.binding!!.skipButton)
        val root = root(shadowOf(app).nextStartedActivity)
        assertEquals(R.id.home_page, root.selectedTab())
        val product = root.current as ProductDetailsFragment
        idleUntil(Duration.ofMillis(100)) { "The Little Prince" in texts(product.requireView()) }
        shoot(product.requireView(), "linked-product")
        assertTrue("The Little Prince" in texts(product.requireView()))
    }

    @Test
    fun eachTabKeepsItsOwnStack() {
        val root = root()
        val bar = root.binding!!.rootBottomBar
        // The product page is pushed onto the stack of the home tab, which is the tab selected at
        // start.
        root.openLink("belnolin:/offer/buy/100")
        assertTrue(root.current is ProductDetailsFragment)

        // Setting selectedItemId switches tabs as a tap on the bar does.
        bar.selectedItemId = R.id.carte
        assertTrue(root.current is CartFragment)
        bar.selectedItemId = R.id.selling
        // Only the bottom of the selling stack is checked, its root fragment.
        assertTrue(root.fragNavController!!.currentStack!!.first() is SellingHomeFragment)
        bar.selectedItemId = R.id.account
        assertTrue(root.current is MyAccountFragment)
        // back on home, the product page pushed there is still on top
        bar.selectedItemId = R.id.home_page
        assertTrue(root.current is ProductDetailsFragment)
    }

    @Test
    fun aLinkOpensTheProductItNames() {
        val root = root()
        // consent answered first, as a user does: the banner gives its height back to the page
        tap(root.binding!!.rgpdAcceptButton)
        root.openLink("belnolin:/offer/buy/100")
        val product = root.current as ProductDetailsFragment
        idleUntil(Duration.ofMillis(100)) { "The Little Prince" in texts(product.requireView()) }
        assertTrue("The Little Prince" in texts(product.requireView()))
        // its price, below its picture: the page scrolled to it
        val page = product.requireBinding().recyclerView
        // Scrolls to each row in turn, idling after each, until the price text appears; any stops
        // at the first match. Rows far from the scroll position are not laid out, so their texts
        // are missing from the tree until then.
        assertTrue((0 until page.adapter!!.itemCount).any { page.scrollToPosition(it); idle(); "€3.90" in texts(product.requireView()) })
    }

    @Test
    fun anOutsideLinkAsksBeforeItLeavesTheAppWhileASiteLinkStaysIn() {
        val root = root()
        // an address of the site itself opens its screen in the app
        root.openLink(PMConstants.siteUrl + "/offer/buy/100")
        assertTrue(root.current is ProductDetailsFragment)

        // an outside address: the link alert, whose confirmation hands it to the browser
        root.openLink("https://www.example.org/page")
        // The alert is found by the tag that AlertDialogFragment.getClassName() gives.
        val alert = root.supportFragmentManager.findFragmentByTag(AlertDialogFragment.getClassName()) as AlertDialogFragment
        val dialog = alert.requireDialog() as AlertDialog
        shoot(dialog.window!!.decorView, "outside-link")
        // The positive button hands the address on in an ACTION_VIEW intent that carries the same
        // URL.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.example.org/page", browser.dataString)
    }

    @Test
    fun aPhoneLinkOnADeviceWithoutADialerShowsAnErrorAndTheAppStays() {
        val root = root()
        // a tablet: no app takes the dialer's intent
        shadowOf(app).checkActivities(true)
        root.openLink("tel:0102030405")
        // Nothing was started, and the error text is in the root's window, so the app handled the
        // exception itself.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(root.getString(R.string.msg_popup_error) in texts(root.window.decorView))
    }

    @Test
    fun aCrewLinkOpensItsPageInTheCrewTab() {
        val root = root()
        // The xtatc query parameter must be missing from the URL the web view loads, and the path
        // is loaded on the site's host.
        root.openLink("belnolin:/event/club-r-everywhere/partner-42?xtatc=AB-1")
        // exposeLater is the bar item of the crew tab.
        assertEquals(R.id.exposeLater, root.selectedTab())
        val crew = root.current as CrewHomeFragment
        shoot(crew.requireView(), "crew-link")
        val page = shadowOf(crew.requireView().findViewById<WebView>(R.id.web_view_fragment_crew_event_web_view))
        assertEquals(PMConstants.siteUrl + "/event/club-r-everywhere/partner-42", page.lastLoadedUrl)
    }

    @Test
    fun aPushOpensItsScreenAndTracksItsCampaign() {
        // The link's t parameter is stored as the campaign id, here 4242.
        val root = root(Intent(app, RootActivity::class.java).putExtra("push_notification_url", "belnolin:/offer/buy/100?t=4242"))
        assertEquals(R.id.home_page, root.selectedTab())
        assertTrue(root.current is ProductDetailsFragment)
        assertEquals("4242", CampaignPreferences.getCampaignId())
    }

    @Test
    fun anOptionalUpdateIsOfferedOnceAndItsCrossClosesIt() {
        // A version entry that is not blocked: the sheet is offered with its later button shown.
        remoteConfig(mapOf("android_versions" to """{"versions":[{"buildNumber":600,"isBlocked":false,"title":"Update","description":"Better"}]}"""))
        val sheet = root().dialog(UpdateAppBottomSheetFragment.TAG) as UpdateAppBottomSheetFragment
        shoot(sheet.requireView(), "update-sheet")
        assertTrue(sheet.binding!!.btnLaterUpdate.isShown)
        // The cross removes the sheet, and the second root below does not offer it again.
        tap(sheet.binding!!.btnClose)
        assertFalse(sheet.isAdded)
        assertNull(root().dialog(UpdateAppBottomSheetFragment.TAG))
    }

    @Test
    fun aBlockedVersionShowsTheUpdateSheetAndDropsThePush() {
        // The same entry marked as blocked: the sheet cannot be cancelled, and the push link is
        // not opened, so the home tab stays on HomeFragment.
        remoteConfig(mapOf("android_versions" to """{"versions":[{"buildNumber":600,"isBlocked":true,"title":"Update","description":"Required"}]}"""))
        val root = root(Intent(app, RootActivity::class.java).putExtra("push_notification_url", "belnolin:/offer/buy/100"))
        val tag = UpdateAppBottomSheetFragment.TAG
        val sheet = (root.current?.childFragmentManager?.findFragmentByTag(tag) ?: root.supportFragmentManager.findFragmentByTag(tag)) as UpdateAppBottomSheetFragment
        assertFalse(shadowOf(sheet.requireDialog()).isCancelable)
        // nothing closes it: its cross and its "later" are hidden
        assertFalse(sheet.binding!!.btnClose.isShown)
        assertFalse(sheet.binding!!.btnLaterUpdate.isShown)
        assertEquals(R.id.home_page, root.selectedTab())
        assertTrue(root.current is HomeFragment)
        // nor does the Back key
        pressBack(sheet)
        // After Back, the sheet is still added and its dialog is still showing.
        assertTrue(sheet.isAdded && sheet.requireDialog().isShowing)
        shoot(sheet.requireView(), "blocked-update-after-back")
    }

    @Test
    fun usingTheAppWithTheBannerUpCountsAsConsent() {
        val root = consentReadyRoot()
        assertEquals(View.VISIBLE, root.binding!!.rootRgpdLayout.visibility)
        // Any use of the home screen while the banner shows hides it and enables every Didomi
        // vendor.
        root.trackHomeInteraction()
        idle()
        assertEquals(View.GONE, root.binding!!.rootRgpdLayout.visibility)
        assertTrue(Didomi.getInstance().currentUserStatus.vendors.values.all { it.enabled == true })
        // A new DeepLinkViewModel reads the stored consent, so AppsFlyer is on after this implied
        // acceptance.
        assertTrue(DeepLinkViewModel().isAppsFlyerOn())
    }

    @Test
    fun theLauncherShortcutsOpenThePurchasesAndTheScanner() {
        signIn()
        // The intents are read from the manifest's shortcuts, so a changed shortcut id or target
        // class fails getValue.
        val purchases = root(shortcuts().getValue("purchases"))
        assertEquals(R.id.account, purchases.selectedTab())
        assertTrue(purchases.current is PurchaseFragment)

        // A camera with autofocus and the camera permission granted let the scan shortcut go
        // straight to ScanBarcodeActivity, which is started for a result.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scan = root(shortcuts().getValue("scan"))
        assertEquals(ScanBarcodeActivity::class.java.name, shadowOf(scan).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun theConsentBannerTakesARefusalThatAStartKeeps() {
        val root = consentReadyRoot()
        assertEquals(View.VISIBLE, root.binding!!.rootRgpdLayout.visibility)
        tap(root.binding!!.rgpdRefuseButton)
        idle()
        assertEquals(View.GONE, root.binding!!.rootRgpdLayout.visibility)
        // A refusal disables every vendor, and a second root, started with the ready event posted
        // again, finds the refusal stored and keeps the banner hidden.
        assertTrue(Didomi.getInstance().currentUserStatus.vendors.values.all { it.enabled == false })
        // the AppsFlyer deep links follow the stored consent
        assertFalse(DeepLinkViewModel().isAppsFlyerOn())
        // the next start asks no more
        assertEquals(View.GONE, consentReadyRoot().binding!!.rootRgpdLayout.visibility)
    }

    @Test
    fun aConsentGivenInThePreferencesAfterTheAppCameBackClosesTheBanner() {
        // the ready event posted once, as the app posts it
        PMRxBusHelper.removeStickyByClass(DidomiReadyEvent::class.java)
        // Sticky copies left by earlier tests were removed just above, so this root receives
        // exactly the one event consentReadyRoot posts.
        val root = consentReadyRoot()
        // The root goes to the background and comes back, as when the user leaves for the consent
        // preferences; a consent given after that must still hide the banner.
        roots.last().pause().stop().start().resume()
        tap(root.binding!!.rgpdConfigureButton)
        // the preferences' "agree to all"
        Didomi.getInstance().setUserAgreeToAll()
        idle()
        assertEquals(View.GONE, root.binding!!.rootRgpdLayout.visibility)
    }


    @Test
    fun aBannerAlertWaitsForTheScreenItNames() {
        val root = root()
        // The screen key names the account's signed-out screen, so the banner is held until that
        // screen shows.
        FirebaseInAppMessaging.getInstance().displayMessage(
            BannerMessage(Text("Summer sale"), Text("Today only"), Action("belnolin:/offer/buy/103"),
                mapOf("screen" to GTMHelper.MyAccount.EventParamValue.DISCONNECTED, "type" to "INFO"))
        )
        idle()
        // The banner is not shown on the home tab the root opens on.
        assertFalse("Summer sale" in texts(root.window.decorView))
        // the account tab, opened from the bottom bar: the banner shows below its toolbar
        tap(root.binding!!.rootBottomBar.findViewById(R.id.account))
        val account = (root.current as MyAccountFragment).requireView()
        val title = account.findViewById<TextView>(R.id.alertTitle)
        // Waits until the title is shown and laid out with a width, because the banner appears
        // after the fragment's view.
        idleUntil(Duration.ofMillis(20)) { title.isShown && title.width > 0 }
        assertEquals("Summer sale", title.text.toString())
        // its close control and its link, shown and sized; the link opens its page
        val close = account.findViewById<View>(R.id.deleteAlertButton)
        assertTrue(close.isShown && close.width > 0 && close.height > 0)
        val go = account.findViewById<TextView>(R.id.alertGo)
        assertEquals(root.getString(R.string.banner_alert_go), go.text.toString())
        shoot(account, "banner-alert")
        // The banner's link must lead to the product page.
        tap(go)
        idleUntil { root.current is ProductDetailsFragment }
        assertTrue(root.current is ProductDetailsFragment)
    }

    /**
     * The push permission sheet of this root, or null when its start did not offer one.
     */
    private fun RootActivity.pushSheet() = dialog(PushNotificationBottomSheetFragment.className) as PushNotificationBottomSheetFragment?

    @Test
    fun thePushSheetIsPutOffAWeekByLaterThenStoppedByNever() {
        val sheet = root().pushSheet()!!
        shoot(sheet.requireView(), "push-sheet")
        // The view bound as titleText shows the later action's words and is tapped as that
        // action's button.
        val later = sheet.binding!!.titleText
        assertEquals(app.getString(R.string.push_permission_modal_action_later), later.text.toString())
        tap(later)
        // Later closes the sheet, and the next root does not offer it.
        assertFalse(sheet.isAdded)
        // the next start asks no more
        assertNull(root().pushSheet())

        // a week later it comes back once more, offering never to ask again
        AppPreferences.setPushNotificationsBottomSheetTimer(System.currentTimeMillis() - 8 * 86_400_000L)
        val never = root().pushSheet()!!.binding!!.titleText
        assertEquals(app.getString(R.string.push_permission_modal_action_never), never.text.toString())
        tap(never)
        // Each timer is set 8 × 86,400,000 ms back, which is eight days and so more than a week:
        // the first time the sheet returns offering never, and after never it stays away.
        AppPreferences.setPushNotificationsBottomSheetTimer(System.currentTimeMillis() - 8 * 86_400_000L)
        assertNull(root().pushSheet())
    }

    @Test
    fun thePushSheetClosedOrThePermissionGrantedIsNotOfferedAgain() {
        // closed by its cross: not at the next start
        tap(root().pushSheet()!!.binding!!.closeIcon)
        // The cross keeps the sheet away at the next start.
        assertNull(root().pushSheet())

        // closed by the Back key, which counts as ignoring it: not at the next start either
        freshInstall()
        // freshInstall has cleared the stored answer, so this root offers the sheet again.
        val sheet = root().pushSheet()!!
        pressBack(sheet)
        assertFalse(sheet.isAdded)
        assertNull(root().pushSheet())

        // granted: never again
        freshInstall()
        // With POST_NOTIFICATIONS granted, no sheet is offered.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertNull(root().pushSheet())
    }

    @Test
    fun withThePushSheetOffTheStartAsksForTheNotificationPermissionOnceAWeek() {
        // The remote flag switches the sheet off, and the start asks for POST_NOTIFICATIONS
        // directly, as the only permission in that request.
        remoteConfig(mapOf("android_onboarding_push_notifications_disabled" to "true"))
        val root = root()
        assertNull(root.pushSheet())
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(root).lastRequestedPermission.requestedPermissions.single())
        // A second root in the same week asks for nothing.
        assertNull(shadowOf(root()).lastRequestedPermission)
    }

    @Test
    fun logoutAndForcedLogoutClearTheUser() {
        signIn()
        val root = root()
        // the start's fetch of the user has stored the server's answer; landing later, it would store the user again
        idleUntil(Duration.ofMillis(100)) { UserDataPreferences.getCurrentUser()?.email != null }
        // LogoutEvent clears the user and leaves the root on the account tab.
        PMRxBusHelper.postEvent(LogoutEvent())
        idleUntil(Duration.ofMillis(100)) { UserDataPreferences.getCurrentUser() == null && root.current is MyAccountFragment }
        assertNull(UserDataPreferences.getCurrentUser())
        assertEquals(R.id.account, root.selectedTab())

        // the stored user lost (its key gone): the user is cleared with the app's message
        signIn()
        // ForceLogoutEvent clears the user and shows force_logout_message in the root's window.
        PMRxBusHelper.postEvent(ForceLogoutEvent())
        idleUntil(Duration.ofMillis(100)) { UserDataPreferences.getCurrentUser() == null }
        assertNull(UserDataPreferences.getCurrentUser())
        assertTrue(app.getString(R.string.force_logout_message) in texts(root.window.decorView))
    }

    @Test
    fun anEligibleActionBringsTheSurveyOnceADayAfterSignIn() {
        signIn()
        // signed in two days ago, the date kept where the app keeps it
        @Suppress("UNCHECKED_CAST")
        val store = UserDataPreferences::class.java.getDeclaredMethod("getDataStore", Context::class.java)
            .apply { isAccessible = true }.invoke(UserDataPreferences, app) as DataStore<Preferences>
        // The DataStore is reached through the non-public getDataStore(Context) by reflection, so
        // loginDate is written through EncryptedDataStoreUtils in the store the app reads. The
        // value is set 2 × 86,400,000 ms back, which is two days.
        runBlocking { EncryptedDataStoreUtils().setData(store, "loginDate", System.currentTimeMillis() - 2 * 86_400_000L) }
        // a wallet transfer made: the account tab asks once
        WalletTransferConfirmationViewModel(10.0, true)
        // The first read is true and the second is false, so one answer is given per day.
        assertTrue(runBlocking { MyAccountViewModel().mustDisplayNpsFlow().first() })
        assertFalse(runBlocking { MyAccountViewModel().mustDisplayNpsFlow().first() })

        // the survey sheet it opens asks for a store review
        val root = root()
        root.displayNps()
        idle()
        val sheet = root.dialog(AskFeedbackBottomSheetFragment.TAG) as AskFeedbackBottomSheetFragment
        // read top down: the question, its message, then the button
        sheet.binding!!.run { assertTrue(title.bottom <= messageText.top && messageText.bottom <= button.top) }
        shoot(sheet.requireView(), "nps")
        // The button closes the sheet.
        tap(sheet.binding!!.button)
        idle()
        assertFalse(sheet.isAdded)
    }

    @Test
    fun theNavigatorsOpenEachScreenWithItsArguments() {
        val root = root()
        // The root's navigators: common pushes pages, sales shows sheets, and product details
        // starts activities.
        val nav = root.navigationManager
        // a pushed screen: the page it is given, on the site
        nav.getRoot().getCommon().openGenericWebFragment("/help", false, false, "Help", false, false)
        idle()
        val page = root.current as GenericWebViewFragment
        val web = page.requireView().findViewById<WebView>(R.id.web_view)
        // The path is loaded on siteUrl, and the query is cut off before the comparison.
        assertEquals(PMConstants.siteUrl + "/help", shadowOf(web).lastLoadedUrl.substringBefore('?'))

        // a sheet: the choices it is given, the one picked handed back
        var picked = -1
        // The callback receives the index of the tapped row; picked starts at -1, so a callback
        // that never runs fails the check.
        nav.getSales().showTitleListSheet(arrayOf("By parcel", "By hand")) { _, which -> picked = which }
        idle()
        // The sheet is looked up in the fragment manager FragNav uses for dialogs; single() fails
        // if none or more than one is there.
        val sheet = nav.fragNavController.getFragmentManagerForDialog().fragments.filterIsInstance<BottomSheetDialogFragment>().single()
        val rows = sheet.binding!!.recyclerView
        assertEquals(listOf("By parcel", "By hand"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() })
        tap(rows.getChildAt(1).findViewById<TextView>(R.id.title))
        idle()
        assertEquals(1, picked)

        // an activity: the gallery, started on the image asked for
        nav.getProductDetails().openGallery(root, page, arrayListOf("/img/100.png", "/img/101.png"), 1, 100, null, null)
        // Index 1 asks for the second image, so the gallery's pager must open on it.
        val started = shadowOf(root).nextStartedActivityForResult
        assertEquals(GalleryActivity::class.java.name, started.intent.component?.className)
        // use closes the controller when the block ends.
        Robolectric.buildActivity(GalleryActivity::class.java, started.intent).setup().use {
            assertEquals(1, it.get().binding!!.galleryView.zoomedPager.currentItem)
        }
    }

    @Test
    fun aUserTheBackendDeniesIsLoggedOutAndToldSo() {
        // carol is denied by the backend: her first call answers 403 DENIED_AND_MUST_RECONNECT
        signIn("carol", 3)
        val root = root()
        // The denied user is signed out, and the root moves to the account tab.
        idleUntil { UserDataPreferences.getCurrentUser() == null && root.current is MyAccountFragment }
        assertNull(UserDataPreferences.getCurrentUser())
        assertEquals(R.id.account, root.selectedTab())
        // each failed call asks for the screen; it is single top, so a device shows it once
        val started = generateSequence { shadowOf(root).nextStartedActivity }.toList()
        // generateSequence stops at the first null, so it empties the queue of started activities;
        // every entry must be UserDeniedActivity.
        assertTrue(started.isNotEmpty() && started.all { it.component?.className == UserDeniedActivity::class.java.name })
        val denied = app.packageManager.getActivityInfo(started.first().component!!, 0)
        // singleTop in the manifest, so on a device repeated starts reuse one screen.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, denied.launchMode)
        Robolectric.buildActivity(UserDeniedActivity::class.java, started.first()).setup().use {
            val screen = it.get()
            shoot(screen.window.decorView, "user-denied")
            // its words: the account closed, why, and the button that closes the screen (no "try again")
            assertEquals(listOf(R.string.account_deleted_retry_title, R.string.account_deleted_retry_message, R.string.account_deleted_retry_button)
                .map { app.getString(it) }, texts(screen.binding!!.root).filter { it.isNotEmpty() })
            // The button finishes the screen.
            tap(screen.binding!!.button)
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun aBatchMessageWaitsForTheRootThenItsActionsCopyAndTrack() {
        // held back while the splash runs, shown once the root is up
        launch()
        // launch leaves the splash finished; a message received after it is held back with
        // do-not-disturb on until a root starts.
        val group = """[["batch.clipboard",{"t":"CODE10"}],["batch.user.event",{"e":"promo","l":"code_copied"}]]"""
        val message = BatchMessage("m1", listOf(BatchMessageAction("batch.group", JSONObject().put("actions", group))))
        Batch.Messaging.receive(app, message)
        assertTrue(Batch.Messaging.isDoNotDisturbEnabled())
        val root = root()
        // Starting the root turns do-not-disturb off and shows the held message, so none is left
        // pending.
        assertFalse(Batch.Messaging.isDoNotDisturbEnabled())
        assertNull(Batch.Messaging.popPendingMessage())

        // The first action is the group, which runs its inner actions in order: the code is copied
        // to the clipboard, then the user event is recorded with its label.
        Batch.Messaging.triggerAction(message, 0)
        idle()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("CODE10", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("promo" to "code_copied", Batch.User.events.last())
        // The copy also shows the pminfo_3283 string in the root's window.
        assertTrue(app.getString(R.string.pminfo_3283) in texts(root.window.decorView))
    }
}
