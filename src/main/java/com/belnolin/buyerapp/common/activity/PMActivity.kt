/*
 * Base activity for screens that own a view binding, a fragment navigation stack and an in-screen
 * login flow. onCreate enables edge-to-edge drawing and builds the navigation chain
 * (FragNavController, then NavigationManager, then WebManager). It then reads the launch intent
 * for campaign tracking, sets the task description and subscribes to the event bus. A
 * UserDeniedFromWSEvent on the bus leads to finishOnUserDenied. That method either finishes a
 * non-root activity, or logs the root activity out, deferring the logout to onResume through
 * pendingLoginRedirect when the activity is not resumed. Login callbacks swap fragments in
 * loginFragmentContainer, and softInputVisible, progressDialog and disposables are shared state
 * that the lifecycle methods clean up.
 */
package com.belnolin.buyerapp.common.activity

import android.app.ActivityManager
import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.batch.android.Batch
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ncapdevi.fragnav.FragNavController
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.event.ForcedLogoutEvent
import com.belnolin.buyerapp.common.event.UserDeniedFromWSEvent
import com.belnolin.buyerapp.common.helper.ViewBindingHelper
import com.belnolin.buyerapp.common.interfaces.ViewBindingInterface
import com.belnolin.buyerapp.common.listener.TouchEventListener
import com.belnolin.buyerapp.common.view.notification.Notification
import com.belnolin.buyerapp.common.viewmodel.AtInternetViewModel
import com.belnolin.buyerapp.extension.applyMarginInsets
import androidx.core.graphics.drawable.toBitmap
import com.belnolin.buyerapp.feature.login.view.fragment.CheckTFAWebViewFragment
import com.belnolin.buyerapp.feature.login.view.fragment.FormSingleEmailFragment
import com.belnolin.buyerapp.feature.login.view.fragment.LoginFragment
import com.belnolin.buyerapp.feature.login.view.fragment.MultipleAccountFragment
import com.belnolin.buyerapp.feature.login.view.interfaces.OnLoginFragmentInteractionListener
import com.belnolin.buyerapp.feature.product.view.fragment.ProductDetailsFragment
import com.belnolin.buyerapp.navigation.NavigationManager
import com.belnolin.buyerapp.navigation.WebManager
import com.belnolin.buyerapp.push.BatchManager
import com.belnolin.buyerapp.repository.preferences.GcmPreferences
import com.belnolin.buyerapp.repository.preferences.SettingsPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.temp.BadgesTempDataSource
import com.belnolin.buyerapp.tracking.PMATInternetHelper
import com.belnolin.buyerapp.util.CampaignTrackingHelper
import com.belnolin.buyerapp.util.CookieUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PushNotificationsUtils
import com.belnolin.buyerapp.util.WebViewConnectionHelper
import com.valvilio.tech.mobile.analytics.AnalyticsManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * T is the concrete binding type of the subclass; the binding itself is stored in
 * viewBindingHelper, not in a field of this class.
 */
open class PMActivity<T : ViewBinding> : AppCompatActivity(),
    OnLoginFragmentInteractionListener,
    ViewBindingInterface<T>{

    /**
     * Set in initNavigation; callers use safe calls, so a null manager makes URL opening a silent
     * no-op.
     */
    var webManager: WebManager? = null
    /**
     * Assigned only in initNavigation, which onCreate calls early; onResume, onSupportNavigateUp
     * and navigateToRoot throw if an overriding initNavigation leaves it unset.
     */
    lateinit var navigationManager: NavigationManager
    var fragNavController: FragNavController? = null
    /**
     * The class keeps its own record of keyboard visibility, updated by its keyboard methods and
     * updateKeyboardVisibility; onStop trusts it to decide whether to hide the keyboard.
     */
    private var softInputVisible = false
    /**
     * Created on first use and reused, so at most one dialog exists; it is set to null in
     * onDestroy.
     */
    private var progressDialog: ProgressDialog? = null
    open var toolbar: Toolbar? = null
    lateinit var webViewConnectionHelper: WebViewConnectionHelper
    private var touchListener: TouchEventListener? = null
    /**
     * Set by finishOnUserDenied when the logout cannot run yet; onResume consumes it once.
     */
    private var pendingLoginRedirect = false

    private val viewBindingHelper = ViewBindingHelper<T>()

    protected val atInternetViewModel: AtInternetViewModel = AtInternetViewModel()

    /**
     * Requests dark status bar icons, which suit the light background drawn behind the bars in
     * edge-to-edge mode.
     */
    private fun applyLightStatusBarStyle() {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }

    private fun applyLightNavigationBarStyle() {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = true
    }

    /**
     * Passes showCloseButton through as addLandingImage and cancelOnTapOutside as autoDismiss,
     * with type 1 and a display duration of 2750 unless overridden.
     */
    fun showNotification(
        message: String = getString(R.string.generic_technical_error),
        type: Int = 1,
        duration: Int = 2750,
        cancelOnTapOutside: Boolean = true,
        showCloseButton: Boolean = true
    ) {
        Notification.showInActivity(
            activity = this,
            text = message,
            addLandingImage = showCloseButton,
            type = type,
            displayDuration = duration,
            autoDismiss = cancelOnTapOutside
        )
    }
    override fun onRegisterRequested() {
        showProgressDialog(getString(R.string.text_login_progress))
    }

    /**
     * Does nothing while the activity is finishing. Repeated calls update the message of the
     * single existing dialog instead of stacking dialogs, and because it is not cancelable only
     * dismissProgressDialog closes it.
     */
    fun showProgressDialog(message: String?) {
        if (!isFinishing) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(this, R.style.Pingonnect)
            }
            progressDialog?.setCancelable(false)
            progressDialog?.setMessage(message)
            progressDialog?.show()
        }
    }
    /**
     * Only closes the progress dialog; it opens no screen of its own.
     */
    override fun onForgotPasswordRequested() {
        dismissProgressDialog()
    }
    /**
     * Opens soft keyboard.
     * @param view view requiring keyboard.
     */
    protected fun showKeyboard(view: View) {
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        // Set to true even if the input method ignores the implicit request.
        softInputVisible = true
    }

    /**
     * Records whether the soft keyboard is shown (see observeKeyboardVisibility).
     */
    fun updateKeyboardVisibility(visible: Boolean) {
        softInputVisible = visible
    }

    /**
     * Toggles soft keyboard.
     */
    protected fun toggleKeyboard() {
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        // Flips the flag on the assumption that the toggle took effect; if the keyboard changed
        // elsewhere the flag drifts until updateKeyboardVisibility corrects it.
        softInputVisible = !softInputVisible
    }


    /**
     * A null url returns RESULT_OK with an empty intent to the caller; otherwise the url is opened
     * through webManager. The activity finishes in both cases.
     */
    override fun onEmailEntered(url: String?) {
        if (url == null) {
            setResult(RESULT_OK, Intent())
        } else {
            webManager?.openUrl(url, false, false, supportFragmentManager)
        }
        finish()
    }

    /**
     * Shows the two-factor authentication web view in the login container.
     *
     * @param url The url to load
     * @param tag The tag of the new fragment
     */
    override fun onCredentialsSubmitted(url: String?, tag: String) {
        // Create new fragment and transaction
        val newFragment = CheckTFAWebViewFragment.newInstance(url)
        val transaction = supportFragmentManager.beginTransaction()
        // Enter slides in from the right and pop-exit slides back, with no animation for exit and
        // pop-enter.
        transaction.setCustomAnimations(
            R.anim.slide_from_right_to_left,
            0,
            0,
            R.anim.slide_from_left_to_right
        )

        // Replace whatever is in the login container with this fragment,
        // and add the transaction to the back stack
        transaction.replace(R.id.loginFragmentContainer, newFragment, tag)
        // Named "login", the same name as LOGIN_TAG, so pressing back returns to the previous
        // login screen.
        transaction.addToBackStack("login")

        // Commit the transaction
        transaction.commit()
    }

    /**
     * Closes the dialog opened by onRegisterRequested or other callers.
     */
    override fun onLoginFinished() {
        dismissProgressDialog()
    }

    /**
     * Shows the single email form unless it is already displayed.
     * @param isLoading The loading state passed to the form
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        // The guard stops repeated loading changes from stacking several single email forms.
        if (!isFragmentAdded(LOGIN_SINGLE_ACCOUNT_TAG)) {
            val formSingleEmailFragment = FormSingleEmailFragment.newInstance(isLoading)
            formSingleEmailFragment.setTargetFragment(
                null, 82
            )


            // A back stack entry is added only when the login fragment exists, as
            // replaceLoginFragment shows.
            replaceLoginFragment(
                LOGIN_TAG, formSingleEmailFragment, LOGIN_SINGLE_ACCOUNT_TAG
            )
        }
    }

    companion object {

        /**
         * The tags both identify fragments and, for LOGIN_TAG, name the back stack entry used by
         * replaceLoginFragment.
         */
        private const val LOGIN_MULTIPLE_ACCOUNT_TAG = "multipleAccount"
        private const val LOGIN_SINGLE_ACCOUNT_TAG = "singleAccount"
        private const val LOGIN_TAG = "login"
        /**
         * Kept in the companion and given the activity explicitly; every event other than
         * UserDeniedFromWSEvent is ignored.
         */
        private fun handleRxEvent(activity: PMActivity<*>, event: Any?) {
            if (event is UserDeniedFromWSEvent) {
                activity.finishOnUserDenied()
            }
        }
    }

    /**
     * The listener only observes the event and cannot consume it; the return value always comes
     * from normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (touchListener != null) {
            touchListener!!.dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Releases the view binding.
     */
    open fun releaseBinding() = viewBindingHelper.clear()



    override fun findViewInBinding(
        binding: T,
        viewName: String,
        actions: (T.() -> Unit)?
    ): View = viewBindingHelper.findViewInBinding(binding, viewName, actions)

    /**
     * Keeps the binding of this activity under the given name.
     */
    fun initBinding(binding: T, viewName: String) = findViewInBinding(binding, viewName)

    fun requireBinding(actions: (T.() -> Unit)? = null): T = viewBindingHelper.requireBinding(actions)

    /**
     * Shows the account chooser unless it is already displayed.
     */
    override fun onLoginSucceeded(list: List<*>, email: String?, password: String?) {
        // Prevents a second account chooser when the callback fires again while the chooser is
        // shown.
        if (!isFragmentAdded(LOGIN_MULTIPLE_ACCOUNT_TAG)) {
            replaceLoginFragment(LOGIN_TAG, MultipleAccountFragment.newInstance(list, email, password), LOGIN_MULTIPLE_ACCOUNT_TAG)
        }
    }

    /**
     * Safe to call before any dialog was shown; the dialog is kept for reuse, not set to null.
     */
    fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * Keys the binding by the runtime class name, so each subclass stores its binding under its
     * own name.
     */
    open fun inflateBinding(inflateMethod: (LayoutInflater) -> T) =
        initBinding(inflateMethod(layoutInflater), javaClass.name)

    open val binding: T? get() = viewBindingHelper.binding

    /**
     * The generic error message, for an action that could not be done (e.g. no app opens a link).
     */
    fun showErrorPopup() = showNotification(getString(R.string.msg_popup_error))

    /**
     * A null message shows nothing; otherwise the notification uses the default type and duration.
     */
    fun showMessage(message: String?) {
        message?.let { showNotification(message) }
    }
    /**
     * Order matters: edge-to-edge is enabled before super.onCreate, and navigation is built before
     * handleLaunchIntent and the bus subscription, which may use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Enable edge-to-edge display
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)
        FirebaseCrashlytics.getInstance().log("${javaClass.name} onCreate")
        initNavigation()
        webViewConnectionHelper = WebViewConnectionHelper(this)
        handleLaunchIntent()

        // Set Task Description
        val labelString = this.getString(R.string.app_name)
        val whiteColor = ContextCompat.getColor(this, android.R.color.white)

        // Three paths because the Builder exists from API 33, the resource-id constructor from API
        // 28, and older levels need a Bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // For API 33+
            val taskDescription = ActivityManager.TaskDescription.Builder().apply {
                setLabel(labelString)
                setIcon(R.drawable.ic_notification_badge)
                setBackgroundColor(whiteColor)
            }.build()
            setTaskDescription(taskDescription)

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // For API 28-32
            val taskDesc = ActivityManager.TaskDescription(
                labelString,
                R.drawable.ic_notification_badge,
                whiteColor
            )
            setTaskDescription(taskDesc)

        } else {
            // For older API levels
            val originalIcon = ContextCompat.getDrawable(this, R.drawable.ic_notification_badge)
            // Renders the drawable to a 192 by 192 bitmap for the Bitmap-based constructor; a
            // missing drawable gives a null icon.
            val iconBitmap = originalIcon?.toBitmap(
                192,
                192
            )

            setTaskDescription(
                ActivityManager.TaskDescription(
                    labelString,
                    iconBitmap,
                    whiteColor
                )
            )

            iconBitmap?.recycle()
        }

        atInternetViewModel.apply {
            // The debugger chip is only created when the view model says it should be shown.
            if (shouldShowChip()) {
                PMATInternetHelper.getInstance()
                PMATInternetHelper.createDebugger(this@PMActivity)
            }
        }
        applyLightStatusBarStyle()
        applyLightNavigationBarStyle()
        // Subscribed last, once the activity state it may touch is initialised.
        subscribeToRxBus()
    }

    /**
     * Disposables are cleared first so bus events stop reaching a destroyed activity; the dialog
     * is dismissed and dropped before super runs.
     */
    override fun onDestroy() {
        disposables.clear()
        dismissProgressDialog()
        progressDialog = null
        super.onDestroy()
        releaseBinding()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Batch.onNewIntent(this, intent)
        // Replacing the intent makes handleLaunchIntent read the new extras instead of those that
        // first launched the activity.
        setIntent(intent)
        handleLaunchIntent()
    }

    override fun onPause() {
        super.onPause()
        // Marks the debugger hidden while paused; onResume sets it back when the chip should show.
        if (PMATInternetHelper.isDebuggerVisible) {
            PMATInternetHelper.isDebuggerVisible = false
        }
    }

    override fun onResume() {
        super.onResume()
        atInternetViewModel.apply {
            if (shouldShowChip() && !PMATInternetHelper.isDebuggerVisible) {
                PMATInternetHelper.isDebuggerVisible = true
            }
        }
        // The flag is cleared before acting, so a later resume does not repeat the logout and the
        // user-denied screen.
        if (pendingLoginRedirect) {
            pendingLoginRedirect = false
            (this as? RootActivity)?.doLogout()
            navigationManager.getRoot().openUserDenied(this)
        }
    }

    override fun onStart() {
        super.onStart()
        FirebaseCrashlytics.getInstance().log("${javaClass.name} onStart")
    }

    override fun onStop() {
        super.onStop()
        FirebaseCrashlytics.getInstance().log("${javaClass.name} onStop")
        // hideKeyboard needs a focused view; without one the flag stays true.
        if (softInputVisible) {
            hideKeyboard()
        }
    }

    /**
     * Always reports the event as handled. Non-root activities use normal back handling, and the
     * root activity routes through its navigation manager.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (this !is RootActivity) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            // With product details on top, the manager pops its stack; the back dispatcher is used
            // only when it has nothing to pop.
            if (navigationManager.fragNavController.currentFrag is ProductDetailsFragment) {
                if (!navigationManager.popFragment()) {
                    onBackPressedDispatcher.onBackPressed()
                }
            } else {
                navigationManager.handleBackPress(this)
            }
        }
        return true
    }

    /**
     * Uses the focused view's window token; when nothing has focus it neither hides the keyboard
     * nor changes the flag.
     */
    fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            softInputVisible = false
        }
    }

    /**
     * Each object depends on the one built before it. An override must still assign
     * navigationManager, or later uses throw.
     */
    open fun initNavigation() {
        fragNavController = FragNavController(supportFragmentManager, R.id.mainScreenFragmentContainer)
        navigationManager = NavigationManager(fragNavController!!, this)
        webManager = WebManager(this, navigationManager)
    }

    /**
     * A null or empty title falls back to the app name. The title is set only when both the
     * toolbar and the action bar exist, and bottom insets are then applied as margin.
     */
    protected fun setupToolbar(title: String?) {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        if (toolbar != null && ab != null) {
            ab.setTitle(
                if (title != null && title.length > 0) title else getString(R.string.app_name)
            )
        }
        toolbar?.applyMarginInsets(insetBottom = true)
    }

    fun navigateToRoot() {
        navigationManager.getRoot().openLoginActivity(this, 110)
    }

    /**
     * Clears the session in order. Campaign tracking is reset only if a user was logged in, and
     * cookies and the stored user are cleared. runBlocking makes the user removal finish before
     * analytics and Batch are updated with no user.
     */
    open fun onLoginRequired(message: Int, messageContent: String?, isCyberWeek: Boolean, isThankYou: Boolean) {
        if (UserDataPreferences.getCurrentUser() != null) {
            CampaignTrackingHelper.getInstance().reset()
        }
        CookieUtils.clearCookies(null)
        runBlocking {
            UserDataPreferences.setUser(null)
        }
        AnalyticsManager.getInstance()?.setUserId(null)
        BatchManager.updateUser(null, SettingsPreferences.getMarketingNotificationEnabled())
        // Re-registration runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            val deviceId = GcmPreferences.registrationId
            PushNotificationsUtils.registerDeviceToPushServer(deviceId)
        }
        BadgesTempDataSource.clearBadges()
        BadgesTempDataSource.clearCache()
        // The login fragment is added once; repeated calls still redo the clean-up and post the
        // event.
        if (!isFragmentAdded(LOGIN_TAG)) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.loginFragmentContainer,
                    LoginFragment.newInstance(messageContent, isCyberWeek, isThankYou),
                    LOGIN_TAG)
                .commit()
        }
        // Posted sticky, so subscribers that attach later still receive the forced logout.
        PMRxBusHelper.postSticky(ForcedLogoutEvent())
    }

    /**
     * push_notification_url wins over LANDING_URL. With extras but neither key, or a blank value,
     * nothing is tracked, even in RootActivity. With no extras, only RootActivity tracks the
     * campaign.
     */
    private fun handleLaunchIntent() {
        val pmTracker = CampaignTrackingHelper.getInstance()
        val extras = intent.extras
        if (extras != null && extras.size() > 0) {
            var landingUrl = intent.getStringExtra("push_notification_url")
            if (landingUrl == null) {
                landingUrl = intent.getStringExtra("LANDING_URL")
            }
            if (!landingUrl.isNullOrBlank()) {
                pmTracker.landingUrl = landingUrl
                atInternetViewModel.apply {
                    trackCampaign(pmTracker.campaign, pmTracker.source, pmTracker.medium)
                }
            }
        } else if (this is RootActivity) {
            atInternetViewModel.apply {
                trackCampaign(pmTracker.campaign, pmTracker.source, pmTracker.medium)
            }
        }
    }

    /**
     * A fragment that is found by tag but is not added counts as absent.
     */
    private fun isFragmentAdded(tag: String): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        return fragment != null && fragment.isAdded
    }

    /**
     * Replaces the container content and adds a back stack entry named backStackTag only when a
     * fragment with that tag exists, so back can return to it.
     */
    private fun replaceLoginFragment(backStackTag: String, fragment: Fragment, newTag: String) {
        val prevFragment = supportFragmentManager.findFragmentByTag(backStackTag)
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.loginFragmentContainer, fragment, newTag)
        if (prevFragment != null) {
            transaction.addToBackStack(backStackTag)
        }
        transaction.commit()
    }

    /**
     * Events are delivered on the main thread so handlers can touch views; the disposable is
     * cleared in onDestroy.
     */
    private fun subscribeToRxBus() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> handleRxEvent(this, event) }
        )
    }

    /**
     * Calls AppCompatActivity.finish directly, so finish overrides in subclasses are not run.
     */
    private fun finishOnUserDenied() {
        if (this !is RootActivity) {
            super.finish()
            return
        }
        // Log out now if resumed, otherwise defer it to onResume.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            doLogout()
            navigationManager.getRoot().openUserDenied(this)
        } else {
            pendingLoginRedirect = true
        }
    }

    /**
     * Although declared last, it is initialised during construction, before onCreate subscribes
     * with it.
     */
    private val disposables = CompositeDisposable()
}
