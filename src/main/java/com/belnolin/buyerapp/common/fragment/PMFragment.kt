package com.belnolin.buyerapp.common.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewAnimator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding

import com.belnolin.buyerapp.R
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ncapdevi.fragnav.FragNavTransactionOptions
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.event.AlertToDisplayEvent
import com.belnolin.buyerapp.common.event.DeleteBannerAlertEvent
import com.belnolin.buyerapp.common.event.UpdateCountsAfterLoginEvent
import com.belnolin.buyerapp.common.helper.ViewBindingHelper
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.common.interfaces.ViewBindingInterface
import com.belnolin.buyerapp.common.model.BannerType
import com.belnolin.buyerapp.common.view.notification.Notification
import com.belnolin.buyerapp.extension.resetMarginsOnInsets
import com.belnolin.buyerapp.navigation.NavigationManager
import com.belnolin.buyerapp.navigation.WebManager
import com.belnolin.buyerapp.repository.db.model.DBBannerAlert
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.ToolbarUtils

import io.reactivex.disposables.CompositeDisposable

/**
 * Base Fragment for this application (factorizes code)
 */
@Suppress("UNCHECKED_CAST")
open class PMFragment<T : ViewBinding> : Fragment(),
    ViewBindingInterface<T> {

    /**
     * Set when the activity is created.
     */
    protected lateinit var navigationManager: NavigationManager

    var webManager: WebManager? = null
        private set

    protected var snackbar: Snackbar? = null

    var transactionOptions: FragNavTransactionOptions? = null

    // If true, the fragment will be popped when resumed
    var resumePending = false

    lateinit var menuProvider: MenuProvider

    private val viewBindingHelper = ViewBindingHelper<T>()
    private val disposables = CompositeDisposable()

    /**
     * Subscribes to the sticky relay, so an alert posted before this subscription is still
     * delivered. Only AlertToDisplayEvent is handled, and only while an activity is attached.
     */
    private fun subscribeBusEvents() {
        disposables.add(
            PMRxBusHelper.stickyRelay.subscribe { event: Any ->
                if (activity != null && event is AlertToDisplayEvent) {
                    showAlert(event, null)
                }
            },
        )
    }

    /**
     * A banner type with no listed color keeps the layout's own background. The delete button only
     * hides the banner and leaves it in the hierarchy, so the check in showAlert still finds it
     * and no second banner is added to this view.
     */
    protected open fun bindAlertView(event: AlertToDisplayEvent, bannerAlert: DBBannerAlert, alertView: View) {
        if (context != null) {
            val bannerType = BannerType.fromType(event.alert.type)
            val bannerTypeColor = when (bannerType) {
                BannerType.GENERAL -> R.color.colors_colorPrimary
                BannerType.IMPORTANT -> R.color.colors_colorActionBlue
                BannerType.INFO -> R.color.colors_mainTextColorHint
                BannerType.WARNING -> R.color.colors_statusExpired
                else -> null
            }
            bannerTypeColor?.let {
                context?.let { ctx -> alertView.findViewById<View>(R.id.bannerAlertLayout).setBackgroundColor(ContextCompat.getColor(ctx, it)) }
            }
            alertView.findViewById<View>(R.id.deleteAlertButton).setOnClickListener { alertView.visibility = View.GONE }
            alertView.findViewById<TextView>(R.id.alertTitle).text = bannerAlert.title
            // With no body, the description row is hidden instead of left empty.
            bannerAlert.body?.let {
                (alertView.findViewById<View>(R.id.alertDescription) as TextView).text = bannerAlert.body
            } ?: run { alertView.findViewById<View>(R.id.alertDescription).visibility = View.GONE }
            // Both the go button and the type icon open the action URL; with no URL, both are
            // hidden.
            bannerAlert.actionUrl?.let {
                alertView.findViewById<View>(R.id.alertGo).setOnClickListener { openBannerAction(bannerAlert) }
                alertView.findViewById<View>(R.id.bannerTypeIcon).setOnClickListener { openBannerAction(bannerAlert) }
            } ?: run {
                alertView.findViewById<View>(R.id.alertGo).visibility = View.GONE
                alertView.findViewById<View>(R.id.bannerTypeIcon).visibility = View.GONE
            }
        }
    }

    protected open fun openBannerAction(bannerMessage: DBBannerAlert) {
        bannerMessage.actionUrl?.let {
            webManager?.openUrl(
                it,
                fManager = parentFragmentManager,
            )
        }
    }

    /**
     * Runs only when the alert's screen name matches this fragment's class and the view exists. A
     * view that already holds a banner gets no new one.
     */
    protected open fun showAlert(event: AlertToDisplayEvent, headerId: Int?) {
        event.alert.screenName?.let { screenName ->
            if (GTMHelper.isFragmentScreenName(screenName, javaClass.name) && view != null) {
                if (view?.findViewById<View>(R.id.bannerAlertLayout) == null) {
                    // Consume the event so the alert is shown once
                    PMRxBusHelper.removeStickyEvent(event)
                    // Removing the sticky event and posting the delete event happen before the
                    // view is built, so a failure while binding still leaves the alert consumed.
                    PMRxBusHelper.postEvent(DeleteBannerAlertEvent(screenName))

                    // With a headerId, the banner goes into the header's parent; without one, it
                    // goes into the fragment's root view, or the content child of a root flipper
                    // (which shows one child at a time: a child added to it stays hidden).
                    var compView: ViewGroup? = null
                    headerId?.let {
                        val viewToAttach = view?.findViewById<View>(it)
                        compView = viewToAttach?.parent as? ViewGroup
                    } ?: run {
                        if (view is ViewGroup) {
                            compView = (view as? ViewAnimator)?.getChildAt(LoadingFlipperInterface.CONTENT) as? ViewGroup ?: view as ViewGroup
                        }
                    }

                    // Passing compView as root with attachToRoot false gives the banner layout
                    // params of compView's type, which addAlertView casts to. When compView is
                    // null, no when branch matches and nothing is added.
                    val alertView = LayoutInflater.from(context)
                        .inflate(R.layout.component_banner_alert, compView, false)

                    bindAlertView(event, event.alert, alertView)

                    addAlertView(headerId, compView, alertView)
                }
            }
        }
    }

    protected open fun addAlertView(headerId: Int?, compView: ViewGroup?, alertView: View) {
        // CollapsingToolbarLayout extends FrameLayout, so its branch must come before the
        // FrameLayout one. These two types add the banner to the fragment's root view, not to
        // compView. Any other ViewGroup type gets no banner.
        when (compView) {
            is CollapsingToolbarLayout, is CoordinatorLayout -> {
                (view as ViewGroup?)?.addView(alertView)
            }
            is LinearLayout -> {
                // Index 1 places the banner right after the first child, for example below a
                // header.
                compView.addView(alertView, 1)
            }
            is RelativeLayout -> {
                val relParam = alertView.layoutParams as RelativeLayout.LayoutParams
                // Without a headerId, no rule is set and the banner sits at the top of the
                // RelativeLayout.
                headerId?.let { relParam.addRule(RelativeLayout.BELOW, it) }
                alertView.layoutParams = relParam
                compView.addView(alertView)
            }
            is FrameLayout -> {
                val frameParam = alertView.layoutParams as FrameLayout.LayoutParams
                frameParam.topMargin = ToolbarUtils.getTopMargin(context)
                alertView.layoutParams = frameParam
                compView.addView(alertView)
            }
            is ConstraintLayout -> {
                // get constraintlayout and connect
                val constraintParam = alertView.layoutParams as ConstraintLayout.LayoutParams
                constraintParam.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                constraintParam.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                // The banner spans the parent's width and sits below the header, or at the
                // parent's top when there is no header.
                headerId?.let { constraintParam.topToBottom = it } ?: run {
                    constraintParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                }
                alertView.layoutParams = constraintParam
                compView.addView(alertView)
            }
        }
    }

    open fun onInitialized() {}

    /**
     * Handle back navigation.
     * If the stack is empty, or holds a single entry on stack index 1, then finish
     * Otherwise navigate to previous entry
     */
    open fun handleBackNavigation() {
        dismissSnackbar()
        dismissNotification()

        // navigationManager is set only when the host is a RootActivity or PMActivity. With any
        // other host, back navigation does nothing.
        if (this::navigationManager.isInitialized) {
            if (navigationManager.getStackSize() == 0 ||
                (navigationManager.getStackSize() == 1 && navigationManager.getCurrentStackIndex() == 1)
            ) {
                activity?.finish()
            } else {
                navigationManager.popFragment()
            }
        }
    }

    /**
     * The device back button, as NavigationManager.handleBackPress hands it to the current fragment: it
     * replaces the pop, so a screen that overrides it pops itself when it wants to. By default it is the
     * toolbar's back navigation.
     */
    open fun onBackPressed() = handleBackNavigation()

    /**
     * The request code must stay 110 to match the check in onActivityResult.
     */
    fun navigateToLogin(event: String? = null) {
        // 110 is the login request code
        navigationManager.getRoot().openLoginForResult(this, 110, event = event)
    }

    /**
     * With any requestCode other than 110, onActivityResult does not call onLoginSucceeded or
     * onLoginCancelled.
     */
    fun loginActivityForResultRequired(requestCode: Int = 110, forceResult: Boolean = false) {
        navigationManager.getRoot().openLoginForResult(this, requestCode, event = null, allowResult = forceResult)
    }

    open fun onLoginResult(requestCode: Int, data: Intent?) {
        // Does nothing by default
    }

    /**
     * Handles the result of the login request
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 110) {
            if (Activity.RESULT_OK == resultCode) {
                onLoginSucceeded()
            } else {
                onLoginCancelled()
            }
        }
    }

    protected open fun onLoginSucceeded() {
        // clear() disposes the current subscription but keeps the container usable, so exactly one
        // bus subscription exists after re-subscribing.
        disposables.clear()
        subscribeBusEvents()
        postLoginCountsUpdate()
        onRefresh()
    }

    /** The user has just logged in from this screen: a screen that needs a user loads its content now. */
    open fun onRefresh() {}

    /** A screen that offers adding its item to the cart resumes here once that add has been asked for. */
    open fun onAddToCartAction() {}

    protected open fun onLoginCancelled() {}

    fun dismissNotification() {
        Notification.dismiss()
    }

    fun showNotification(
        message: String = getString(R.string.common_error_title),
        style: Int = 1,
        duration: Int = 2750,
        isSticky: Boolean = true,
        autoDismiss: Boolean = true,
    ) {
        Notification.showInActivity(activity, message, isSticky, style, duration, autoDismiss)
    }

    fun showLoginMessage(responseMsg: String?) {
        responseMsg?.let {
            // Response messages stay on screen until the user dismisses them.
            showNotification(message = it, autoDismiss = false)
        }
    }

    /**
     * Shows the message, when there is one, as a notification with the default style.
     */
    @JvmName("showNotificationMessage")
    fun showMessage(message: String?) {
        message?.let { showNotification(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseCrashlytics.getInstance().log("${javaClass.name} onCreate")
        // The provider is built here so a subclass override is in place before onViewCreated
        // registers it. Reading menuProvider before onCreate throws.
        menuProvider = createMenuProvider()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FirebaseCrashlytics.getInstance().log("${javaClass.name} onViewCreated")

        val activity = activity as? RootActivity
        activity?.setDrawerEnabled(isAlertEnabled())

        // Bound to the view lifecycle: the menu is active only while the fragment is resumed and
        // is removed when the view is destroyed.
        this.activity?.addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)

        subscribeBusEvents()
    }

    protected open fun createMenuProvider(): MenuProvider {
        return object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == android.R.id.home) {
                    handleBackNavigation()
                    return true
                }

                return false
            }
        }
    }

    override fun onStop() {
        hideKeyboard()
        FirebaseCrashlytics.getInstance().log("${javaClass.name} onStop")
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        FirebaseCrashlytics.getInstance().log("${javaClass.name} onStart")
    }

    override fun onResume() {
        super.onResume()
        // The flag is reset before popping, so one resume pops only once.
        if (resumePending) {
            // Pop this fragment from the navigation stack when it is resumed
            resumePending = false
            navigationManager.popFragment()
        }
    }

    /** The navigator could not pop this screen now (its manager's state is saved): it pops on its next resume. */
    fun onFragmentNotFound(popOnResume: Boolean) {
        resumePending = popOnResume
    }

    /** The root activity came back from a shared-element activity; a screen without its own transition starts it at once. */
    open fun onActivityReenter(resultCode: Int, data: Intent?) {
        activity?.supportStartPostponedEnterTransition()
    }

    /** The tabs are reset to home (after a logout): the screen leaves no keyboard or message behind. */
    open fun onBackToHome() {
        hideKeyboard()
        dismissSnackbar()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity
        if (activity is RootActivity) {
            // The host must be a RootActivity or PMActivity; otherwise reading navigationManager
            // below throws.
            navigationManager = activity.navigationManager
        } else if (activity is PMActivity<*>) {
            navigationManager = activity.navigationManager
        }

        context?.let {
            webManager = WebManager(it, navigationManager)
        }
    }

    override fun onDestroyView() {
        // The subscription is cleared first so no bus event reaches a view that is being torn
        // down.
        disposables.clear()
        super.onDestroyView()
        releaseBinding()
        dismissSnackbar()
        dismissNotification()
    }
    /// Functions to mangage keyboard

    /**
     * Flags of the root activity while this screen shows: its action bar hidden or shown, and whether its
     * root layout makes room for the keyboard itself (off while a screen resizes for the keyboard on its own).
     */
    protected fun setRootActivityFlags(isToolbarGone: Boolean? = null, adjustResize: Boolean? = null) {
        val activity = activity as? PMActivity<*> ?: return
        isToolbarGone?.let { if (it) activity.supportActionBar?.hide() else activity.supportActionBar?.show() }
        adjustResize?.let { resize ->
            (activity as? RootActivity)?.binding?.rootLayout?.let {
                it.fitsSystemWindows = resize
                it.requestApplyInsets()
            }
        }
    }

    /** Lays the screen under the system bars (false) or within them (true), as a full-screen picture needs. */
    protected fun setImmersive(fitsSystemWindows: Boolean) {
        activity?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, fitsSystemWindows) }
    }

    protected fun setSoftInputMode(value: Int) {
        activity?.window?.setSoftInputMode(value)
    }

    /**
     * Hide keyboard
     */
    fun hideKeyboard() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let {
            // Uses the root view's window token; when there is no view, the token is null.
            val binder = view?.rootView?.windowToken
            it.hideSoftInputFromWindow(binder, 0)
        }
    }

    protected fun toggleKeyboard() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let {
            it.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }
    }

    /*
     * Show keyboard
     */
    fun showKeyboardFor(view: View) {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let {
            it.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    protected open fun isAlertEnabled() = true

    /**
     * Does nothing unless the context is a RootActivity.
     */
    fun showBottomBar(fullscreen: Boolean, hideToolbar: Boolean = false) {
        (context as? RootActivity)?.applyBottomBarVisibilityDefault(fullscreen, hideToolbar)
    }

    /**
     * Show a basic snackbar
     */
    fun showSnackbar(message: String? = null, duration: Int = Snackbar.LENGTH_INDEFINITE, alwaysInSafeArea: Boolean = false, action: (() -> Unit)? = null) {
        // Does nothing without a view. A null message falls back to the generic error title, and
        // the default duration keeps the snackbar up until it is dismissed.
        view?.let {
            snackbar = Snackbar.make(it, message ?: getString(R.string.common_error_title), duration)
            val rootActivity = activity as? RootActivity
            val isFullscreen = rootActivity != null && rootActivity.isBottomBarShown()
            // When the bottom bar is shown or a safe area is requested, the snackbar's margins
            // follow the window insets.
            if (isFullscreen || alwaysInSafeArea) {
                snackbar?.view?.resetMarginsOnInsets()
            }
            // The tint and the action are set only while an activity is attached; otherwise the
            // snackbar shows with neither.
            activity?.let { activity ->
                snackbar?.setBackgroundTint(ContextCompat.getColor(activity, R.color.colors_mainTextColor))
                // A custom action replaces the default one, so the snackbar reference is kept
                // after that action runs.
                action?.let { callback ->
                    snackbar?.setAction(R.string.common_ok) {
                        callback.invoke()
                    }
                } ?: run {
                    snackbar?.setAction(R.string.common_ok) {
                        clearSnackbar()
                    }
                }
            }
            snackbar?.show()
        }
    }

    fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    /**
     * Only drops the reference, because the action button has already dismissed the snackbar.
     */
    protected open fun clearSnackbar() {
        snackbar = null
    }

    override fun findViewInBinding(binding: T, viewName: String, actions: (T.() -> Unit)?): View {
        return viewBindingHelper.findViewInBinding(binding, viewName, actions)
    }

    /**
     * Keeps the binding made in onCreateView under the given name and returns its root.
     */
    fun initBinding(binding: T, viewName: String): View = findViewInBinding(binding, viewName)

    /**
     * Runs the actions on the binding and returns it; throws outside initBinding..releaseBinding.
     */
    fun requireBinding(actions: (T.() -> Unit)? = null): T = viewBindingHelper.requireBinding(actions)

    /**
     * The binding is valid from initBinding until releaseBinding, which onDestroyView calls.
     */
    open val binding: T?
        get() = viewBindingHelper.binding

    /**
     * Release binding
     */
    open fun releaseBinding() {
        viewBindingHelper.clear()
    }

    protected fun postLoginCountsUpdate() {
        PMRxBusHelper.postEvent(UpdateCountsAfterLoginEvent())
    }
}
