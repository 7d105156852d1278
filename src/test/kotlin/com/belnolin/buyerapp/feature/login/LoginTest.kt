package com.belnolin.buyerapp.feature.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.belnolin.buyerapp.feature.account.view.event.ForceLogoutEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import org.junit.Assert.assertNull
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.feature.login.view.activity.LoginActivity
import com.belnolin.buyerapp.feature.login.view.activity.UserDeniedActivity
import com.belnolin.buyerapp.feature.login.view.fragment.CheckTFAWebViewFragment
import com.belnolin.buyerapp.feature.login.view.fragment.FormSingleEmailFragment
import com.belnolin.buyerapp.feature.login.view.fragment.LoginFragment
import com.belnolin.buyerapp.feature.login.view.fragment.MultipleAccountFragment
import com.belnolin.buyerapp.feature.login.viewmodel.LoginViewModel
import com.belnolin.buyerapp.repository.model.LoginRepository
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager
import stub.backend.BackendStub

/**
 * The login screen refuses empty fields with its own messages; the backend refuses a wrong password and
 * a right one stores the user; an e-mail behind several accounts opens the account chooser; a new device is checked
 * on the web first; a new user creates an account from the account tab's login (the single e-mail form) and is back on it signed in;
 * a blocked account is sent to the blocked screen.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AccountTestBase() {

    private fun loginScreen(): Pair<LoginActivity, LoginFragment> {
        // a device without a credential service (Robolectric's stand-in binder for it never answers a saved password)
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("login") != null }
        return activity to activity.supportFragmentManager.findFragmentByTag("login") as LoginFragment
    }

    /** The login screen with [email] and [password] typed in and submitted */
    private fun submitted(email: String, password: String): Pair<LoginActivity, LoginFragment> = loginScreen().also { (_, fragment) ->
        fragment.requireBinding().emailInput.setText(email)
        fragment.requireBinding().passwordInput.setText(password)
        fragment.submit()
    }

    @Test
    fun emptyFieldsAreRefusedWithTheFormsMessages() {
        val (activity, fragment) = loginScreen()

        fragment.submit()

        val binding = fragment.requireBinding()
        assertEquals(activity.getString(R.string.login_error_empty_email), binding.emailInputLayout.error)
        assertEquals(activity.getString(R.string.login_error_empty_password), binding.passwordInputLayout.error)
        // the toolbar's back arrow leaves the login, cancelled
        tap(views(binding.toolbar).single { it.contentDescription == activity.getString(R.string.back) })
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneStoresTheUser() = runBlocking {
        val viewModel = LoginViewModel("device", autoLogin = false, passwordSaveEnabled = false, credentialManager = null)

        assertEquals(PMWsCallStateEnum.BAD_PARAMETERS, viewModel.doLogin("alice", "wrong", "device").first())
        assertFalse(viewModel.hasVerificationData())
        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.doLogin("alice", "alice-pass", "device").first())
        assertEquals("alice", UserDataPreferences.getCurrentUser()?.login)
    }

    @Test
    fun anEmailOfSeveralAccountsOpensTheChooserAndThePickedOneLogsIn() {
        val (activity, _) = submitted("bob@example.org", "bob-pass")
        idleUntil { activity.supportFragmentManager.findFragmentByTag("multipleAccount") != null }
        val chooser = activity.supportFragmentManager.findFragmentByTag("multipleAccount") as MultipleAccountFragment
        // its title says what to do; each account is a row that takes the tap
        shoot(chooser.requireView(), "chooser")
        shownText(chooser.requireView(), activity.getString(R.string.login_multiple_account_title))
        assertEquals(2, chooser.requireBinding().recyclerView.adapter!!.itemCount)
        tap(control(chooser.requireView(), "bobby"))
        idleUntil { activity.isFinishing }

        assertEquals("bobby", UserDataPreferences.getCurrentUser()?.login)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aNewDeviceIsCheckedOnTheWebBeforeTheLogin() {
        val (activity, _) = submitted("erin", "erin-pass")
        idleUntil { activity.supportFragmentManager.findFragmentByTag("checkTfa")?.view != null }
        val check = activity.supportFragmentManager.findFragmentByTag("checkTfa") as CheckTFAWebViewFragment
        val webView = check.webView!!
        assertTrue(shadowOf(webView).lastLoadedUrl!!.contains("/connect?action=checkdevice&token=check-erin"))
        assertEquals(null, UserDataPreferences.getCurrentUser())
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "http://127.0.0.1/connect?action=loginverification")
        // The user is saved on a background thread: the screen may finish before it is in memory.
        idleUntil { activity.isFinishing && UserDataPreferences.getCurrentUser() != null }

        assertEquals("erin", UserDataPreferences.getCurrentUser()?.login)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aNewUserCreatesAnAccountFromTheAccountTabAndIsBackOnItSignedIn() {
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        val root = startRoot()
        val menu = root.openAccountTab()
        tap(menu.row(root.getString(R.string.my_account_not_logged_in)).findViewById(R.id.button))
        val request = shadowOf(root).nextStartedActivityForResult
        val login = started(Robolectric.buildActivity(LoginActivity::class.java, request.intent))
        idleUntil { login.supportFragmentManager.findFragmentByTag("login")?.view != null }
        val loginView = login.supportFragmentManager.findFragmentByTag("login")!!.requireView()
        shoot(loginView, "login")

        tap(control(loginView, login.getString(R.string.login_create_account)))
        val formView = { (login.supportFragmentManager.findFragmentByTag("singleAccount") as? FormSingleEmailFragment)?.view }
        idleUntil { formView()?.let { form -> views(form).any { it is EditText && it.contentDescription == "email" } } == true }
        val form = formView()!!
        shoot(form, "create-account")
        val field = { name: String -> views(form).filterIsInstance<EditText>().single { it.contentDescription == name } }
        // the form's send button, scrolled to as the user scrolls down to it
        val list = views(form).filterIsInstance<RecyclerView>().single()
        val save = { control(list.row("Save"), "Save") }
        field("firstName").setText("Dan")
        field("lastName").setText("Moreau")
        field("email").setText("dan.example.org")
        tap(save())
        list.row("Invalid e-mail")

        field("email").setText("dan@example.org")
        tap(save())
        // the account made, the site signs the new user in (its web session) and the screen hands back
        idleUntil { login.isFinishing && UserDataPreferences.getCurrentUser() != null }
        assertEquals("dan@example.org" to "Moreau", UserDataPreferences.getCurrentUser()?.let { it.email to it.lastName })
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(BackendStub.requests.any { it.method == "POST" && it.path == "/connect" })

        // back on the account tab: the new user's menu
        shadowOf(root).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        menu.row("dan")
        shoot(menu, "signed-in")
        menu.row(root.getString(R.string.my_account_logout))
    }

    @Test
    fun aBlockedAccountIsSentToTheBlockedScreen() {
        logIn("carol")
        Robolectric.buildActivity(RootActivity::class.java).setup()
        val started = mutableListOf<String?>()

        runBlocking { LoginRepository().fetchUserInfo() }
        idleUntil {
            generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.forEach { started += it.component?.className }
            UserDeniedActivity::class.java.name in started
        }

        assertTrue(UserDeniedActivity::class.java.name in started)
    }

    @Test
    fun theStartLoadsTheStoredUserAgainAndLogsOutOneThatCannotBeRead() {
        logIn("alice")
        // a new process: no user in memory until the application's start reads the store
        UserDataPreferences::class.java.getDeclaredField("currentUser").apply { isAccessible = true }.set(UserDataPreferences, null)
        RuntimeEnvironment.getApplication().onCreate()
        assertEquals("alice", UserDataPreferences.getCurrentUser()?.login)

        // the stored user no longer decrypts (its IV spoilt): the start drops it and forces a logout
        @Suppress("UNCHECKED_CAST")
        val store = UserDataPreferences::class.java.getDeclaredMethod("getDataStore", Context::class.java)
            .apply { isAccessible = true }.invoke(UserDataPreferences, RuntimeEnvironment.getApplication()) as DataStore<Preferences>
        runBlocking { store.edit { it[stringPreferencesKey("userIV")] = "AAAAAAAAAAAAAAAA" } }
        RuntimeEnvironment.getApplication().onCreate()
        assertNull(UserDataPreferences.getCurrentUser())
        assertTrue(PMRxBusHelper.stickyRelay.values.any { it is ForceLogoutEvent })
        PMRxBusHelper.removeStickyByClass(ForceLogoutEvent::class.java)
        runBlocking { UserDataPreferences.setUser(null) }
    }
}
