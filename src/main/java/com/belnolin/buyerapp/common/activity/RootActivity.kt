/*
 * Hosts the app's main screen: a menu drawer, a bottom bar whose five tabs map to FragNav root
 * fragments, and a consent banner driven by Didomi. Events arrive from two Rx relays and from view
 * model call states, all observed on the main thread. Handlers then update tab badges, cart
 * content, banner alerts, ad tracking and the logout flow. setupFragmentNavigation rebuilds
 * fragNavController, navigationManager and webManager, and most handlers depend on those three.
 * Two flags hold back the startup flow and the navigation reset until the activity is resumed. The
 * companion keeps a weak reference to the last instance that registered itself as Batch's
 * messaging lifecycle listener.
 */
package com.belnolin.buyerapp.common.activity

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast

import com.batch.android.Batch
import com.batch.android.BatchMessageAction
import com.google.android.material.navigation.NavigationBarItemView
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.model.BannerMessage
import com.google.firebase.inappmessaging.model.MessageType
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavSwitchController
import com.ncapdevi.fragnav.FragNavTransactionOptions
import com.ncapdevi.fragnav.tabhistory.UniqueTabHistoryStrategy
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.event.AlertToDisplayEvent
import com.belnolin.buyerapp.common.event.DeleteBannerAlertEvent
import com.belnolin.buyerapp.common.event.DidomiReadyEvent
import com.belnolin.buyerapp.common.event.DisplayNotificationEvent
import com.belnolin.buyerapp.common.event.KycUpdatedEvent
import com.belnolin.buyerapp.common.event.SendRAdHeadlineTagEvent
import com.belnolin.buyerapp.common.event.SendRAdTagEvent
import com.belnolin.buyerapp.common.event.UpdateCountsAfterLoginEvent
import com.belnolin.buyerapp.common.event.UpdateUserInfoEvent
import com.belnolin.buyerapp.common.event.UserInfoUpdatedEvent
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.common.listener.OnKeyboardVisibilityChangeListener
import com.belnolin.buyerapp.common.view.layout.CustomLinearLayoutManager
import com.belnolin.buyerapp.common.viewmodel.RootViewModel
import com.belnolin.buyerapp.databinding.ActivityRootBinding
import com.belnolin.buyerapp.extension.applyMarginInsets
import com.belnolin.buyerapp.feature.account.view.event.ForceLogoutEvent
import com.belnolin.buyerapp.feature.account.view.event.LogoutEvent
import com.belnolin.buyerapp.feature.account.view.fragment.MyAccountFragment
import com.belnolin.buyerapp.feature.cart.helper.CartHelper
import com.belnolin.buyerapp.feature.cart.view.event.CartItemRemovedEvent
import com.belnolin.buyerapp.feature.cart.view.event.UpdateCartItemCountEvent
import com.belnolin.buyerapp.feature.cart.view.fragment.CartFragment
import com.belnolin.buyerapp.feature.category.model.DealsEnum
import com.belnolin.buyerapp.feature.category.model.MenuDrawerItem
import com.belnolin.buyerapp.feature.category.view.adapter.MenuDrawerAdapter
import com.belnolin.buyerapp.feature.category.view.event.MenuDrawerItemClickEvent
import com.belnolin.buyerapp.feature.category.viewmodel.MenuDrawerViewModel
import com.belnolin.buyerapp.feature.home.view.event.HomeInteractionEvent
import com.belnolin.buyerapp.feature.home.view.fragment.HomeFragment
import com.belnolin.buyerapp.feature.messaging.event.UpdateNewMessageCountEvent
import com.belnolin.buyerapp.feature.partner.view.fragment.CrewHomeFragment
import com.belnolin.buyerapp.feature.payment.view.event.PaymentValidatedEvent
import com.belnolin.buyerapp.feature.selling.view.event.UpdateSellingPageNewSalesCountEvent
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingHomeFragment
import com.belnolin.buyerapp.navigation.NavigationManager
import com.belnolin.buyerapp.navigation.WebManager
import com.belnolin.buyerapp.push.BatchManager
import com.belnolin.buyerapp.repository.db.model.DBBannerAlert
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.tracking.RatHelper
import com.belnolin.buyerapp.tracking.didomi.DidomiHelper
import com.belnolin.buyerapp.util.BottomBarTabEnum
import com.belnolin.buyerapp.util.CookieUtils
import com.belnolin.buyerapp.util.KeyboardUtils
import com.belnolin.buyerapp.util.LogEnum
import com.belnolin.buyerapp.util.LogUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PermissionsUtils

import io.didomi.sdk.Didomi
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference
import java.util.Locale

import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.webservice.model.input.RAdPlacement
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Also acts as the drawer listener (only the opened callback does anything) and as Batch's in-app
 * message lifecycle listener, which onCreate registers.
 */
class RootActivity : PMActivity<ActivityRootBinding>(), DrawerLayout.DrawerListener, Batch.Messaging.LifecycleListener {

    /**
     * Listener notified when the soft keyboard is shown or hidden
     */
    private var keyboardVisibilityListener: OnKeyboardVisibilityChangeListener? = null

    /**
     * Keyboard layout listener, removed in onDestroy
     */
    private lateinit var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener

    // ViewModel
    private val rootViewModel = RootViewModel()
    /**
     * Shared with MenuDrawerAdapter in setupMenuDrawer and read again for the deals URL when a
     * drawer item is chosen.
     */
    private val menuDrawerViewModel = MenuDrawerViewModel()

    /**
     * Collects the bus and view model subscriptions plus the disposables returned by fetch, store
     * and delete calls; clear() in onDestroy disposes them all at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts, as
     * the Activity Result API requires; it is only the settings launcher for the notification
     * permission, and its result is dropped.
     */
    private val notificationActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onActivityResultIgnored
    )

    /**
     * Closes the menu drawer if open, otherwise delegates the back navigation
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        // The callback is created disabled and is only enabled in registerBackPressed; an open
        // drawer takes priority over back navigation.
        override fun handleOnBackPressed() {
            requireBinding {
                if (rootDrawerLayout.isDrawerOpen(rootMenuDrawer)) {
                    rootDrawerLayout.closeDrawer(rootMenuDrawer)
                } else {
                    navigationManager.handleBackPress(this@RootActivity)
                }
            }
        }
    }

    /**
     * Properly clean observables
     */
    override fun onDestroy() {
        // clear() disposes every held subscription but leaves the container usable, unlike
        // dispose().
        disposables.clear()
        findViewById<View>(android.R.id.content)?.apply {
            keyboardVisibilityListener = null
            // The listener was attached to this same content view in registerKeyboardListener.
            viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener)
        }

        // Unregisters the camera launchers explicitly; the other launchers are left to the
        // registry's lifecycle handling.
        cameraPermissionLauncher.unregister()
        cameraActivityLauncher.unregister()

        // Drops the controller's reference to its transaction listener so nothing runs into a
        // destroyed activity.
        fragNavController?.transactionListener = null

        // A root started before this one ends (a restart) holds the listener by then; it is left set.
        if (batchListenerOwner?.get() === this) Batch.Messaging.setLifecycleListener(null)

        // super is called last so the cleanup above still sees a live activity.
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val rootBinding = ActivityRootBinding.inflate(layoutInflater)
        // The class name is handed over as the binding's tag for the base activity.
        initBinding(rootBinding, RootActivity::class.java.name)

        setContentView(binding?.root)
        setupBindingViews()
        // The bus is subscribed before the fetches below start, so events posted in reaction to
        // their results (such as the new message count) already have a receiver.
        subscribeBusEvents()
        subscribeViewModel()
        setupMenuDrawer()
        setupBottomNavigation()
        // Must run before handleLaunchIntent and checkAppVersion, which use navigationManager and
        // webManager created here; 0 adds no tab selection beyond the default.
        setupFragmentNavigation(0)
        registerKeyboardListener()
        handleLaunchIntent()
        updateSalesManagementCount()
        updateNewSalesCount()
        updateUserInfo()
        refreshViewModelState()
        // Starts the cart count request; its outcome arrives through getCartState in
        // subscribeViewModel.
        disposeBannerSubscription()
        // Loads stored banner alerts; a SUCCESS state on getBannerState then posts them.
        disposables.add(rootViewModel.fetchBannerAlerts())

        // Starts the messaging info refresh; its outcome arrives through getMessagingState.
        disposeSalesSubscription()

        Batch.Messaging.setLifecycleListener(this)
        // Recorded so onDestroy only clears Batch's listener if no newer root has replaced it.
        batchListenerOwner = WeakReference(this)

        // Enable webTracking on app start
        RatHelper.enableWebTracking()

        // Runs after handleLaunchIntent, so a notification URL whose result sets checkVersion to
        // false suppresses the update sheet.
        checkAppVersion()

        // In onCreate the activity is never resumed yet, so this always sets pendingStartupFlow
        // and the flow actually runs on the first onResume.
        checkStartupFlow()

        registerBackPressed()
    }

    override fun onResume() {
        super.onResume()

        // Update account tab
        updateAccountBadge(rootViewModel.getAccountBadgeCount())

        // Listen to inAppMessages
        observeInAppMessages()

        // Track event on app resume
        GTMHelper.logEvent(this, "appForeground", GTMHelper.getTouchBundle())

        // Display any pending batch inApp message
        showPendingBatchMessage()

        if (pendingStartupFlow) {
            // The flag is cleared before running the flow so that it runs once per request.
            pendingStartupFlow = false
            resumeStartupFlow()
        }

        if (pendingNavigationReset) {
            pendingNavigationReset = false
            // Reset deferred by resetNavigationState because it ran while not resumed; 4 opens the
            // account tab.
            setupFragmentNavigation(4)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // FragNav writes its tab stacks into the bundle first.
        navigationManager.fragNavController.onSaveInstanceState(outState)

        // Navigation state is handled by FragNav, the instance state itself is not kept
        outState.clear()
    }

    override fun onStart() {
        super.onStart()
        // The listeners are only re-added while the consent banner is on screen, matching what
        // configureRgpdBanner registered.
        val bannerShown = binding?.rootRgpdLayout?.visibility == View.VISIBLE
        // didomiEventListener is only set once configureRgpdBanner has shown the banner, so before
        // that nothing is added.
        didomiEventListener?.takeIf { bannerShown }?.let {
            Didomi.getInstance().addEventListener(it)
            Didomi.getInstance().addEventListener(rgpdEventListener)
        }
    }

    override fun onStop() {
        super.onStop()
        didomiEventListener?.let {
            // Removed on every stop, whether or not the banner is shown; onStart adds them back if
            // the banner is still visible.
            Didomi.getInstance().removeEventListener(it)
        }
        Didomi.getInstance().removeEventListener(rgpdEventListener)
    }

    /**
     * Forwards the reenter transition to the displayed fragment
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        // Postponed so the displayed fragment can start the shared element transition once its
        // views are ready.
        supportPostponeEnterTransition()
        // The cast is nullable, so an empty container just skips the forwarding.
        val fragment = supportFragmentManager.findFragmentById(R.id.root_fragment_content) as PMFragment<*>?
        fragment?.onActivityReenter(resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 140 ends this activity either way; on RESULT_OK it first starts a fresh copy
        // with the same launch intent.
        if (requestCode == 140) {
            if (resultCode == Activity.RESULT_OK) {
                finish()
                startActivity(intent)
                return
            }
            finish()
            return
        }
        // Request 9001 with a "barcode" extra runs a global search over all categories ("ALL")
        // using the scanned value.
        if (requestCode == 9001 && data != null) {
            if (data.extras?.containsKey("barcode") == true) {
                val customUrl = data.getStringExtra("barcode")
                navigationManager.getRoot().openGlobalSearch(customUrl, null, null, "ALL", false)
                return
            }
        }
        // Request 67 with RESULT_OK moves the user to the cart tab.
        if (requestCode == 67 && resultCode == Activity.RESULT_OK) {
            selectBottomTab(BottomBarTabEnum.CART)
        }
    }

    // region LIFECYCLE_LISTENER (Batch.Messaging.LifecycleListener methods)

    fun resetNavigation() {
        // Rebuilds the whole tab navigation and leaves the home tab selected, because index 0 adds
        // no extra tab selection.
        setupFragmentNavigation(0)
    }

    override fun onBatchMessageShown(messageIdentifier: String?) {
        // not used
    }

    /**
     * Two action names are handled here and return early; any other action goes to the interface's
     * default implementation.
     */
    override fun onBatchMessageActionTriggered(messageIdentifier: String?, ctaIndex: Int, action: BatchMessageAction) {
        when (action.action) {
            "batch.clipboard" -> {
                // For "batch.clipboard" the text is the "t" argument; without it nothing is
                // copied.
                val text = if (action.args?.has("t") == true) {
                    action.args?.get("t") as String?
                } else null

                text?.let {
                    copyToClipboard(it)
                }
                return
            }

            "batch.group" -> {
                // For "batch.group", "actions" is a JSON string holding an array of [name, args]
                // pairs, e.g.
                // [["batch.clipboard",{"t":"ABC"}],["batch.user.event",{"e":"tap","l":"promo"}]]
                // copies ABC and tracks tap/promo.
                val actions = if (action.args?.has("actions") == true) {
                    action.args?.getString("actions")
                } else null

                val jsonArray = actions?.let { Gson().fromJson(it, JsonArray::class.java) }
                jsonArray?.forEach { element ->
                    val item = element.asJsonArray
                    // Entries with fewer than two elements are skipped; names other than the two
                    // below are ignored.
                    if (item.size() > 1) {
                        if (item[0].asString == "batch.clipboard") {
                            (item[1] as JsonObject?)?.get("t")?.asString?.let { text ->
                                copyToClipboard(text)
                            }
                        } else if (item[0].asString == "batch.user.event") {
                            val data = item[1] as JsonObject?
                            val name = data?.get("e")?.asString
                            val label = data?.get("l")?.asString

                            // A user event is tracked only when both the "e" name and the "l"
                            // label are present.
                            if (name != null && label != null) {
                                BatchManager.trackUserAction(name, label)
                            }
                        }
                    }
                }
                return
            }
        }
        super<Batch.Messaging.LifecycleListener>.onBatchMessageActionTriggered(messageIdentifier, ctaIndex, action)
    }

    override fun onBatchMessageClosed(messageIdentifier: String?) {
        // not used
    }

    /**
     * Turns Batch's do-not-disturb mode off and shows the one message it held back while the mode
     * was on, if there is one.
     */
    private fun showPendingBatchMessage() {
        Batch.Messaging.setDoNotDisturbEnabled(false)
        val pendingMessage = Batch.Messaging.popPendingMessage()
        pendingMessage?.let {
            Batch.Messaging.show(this, it)
        }
    }

    // endregion

    /**
     * Handles all events from RxBus
     * Should only do minimal tasks and delegate to dedicated private methods
     */
    private fun subscribeBusEvents() {
        // Plain bus events go to dispatchBusEvent; sticky events go to dispatchDidomiEvent; both
        // run on the main thread.
        disposables.add(
            PMRxBusHelper
                .eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event: Any? ->
                    dispatchBusEvent(event)
                }
        )
        // ForceLogoutEvent is handled from both relays, so either a plain or a sticky post
        // triggers the logout.
        disposables.add(
            PMRxBusHelper
                .stickyRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event: Any? ->
                    dispatchDidomiEvent(event)
                }
        )
    }

    private fun dispatchBusEvent(event: Any?) {
        // Events of any other type are ignored.
        when (event) {
            is HomeInteractionEvent -> onHomeInteraction()
            is UpdateCartItemCountEvent -> updateCartBadge()
            is CartItemRemovedEvent -> onCartItemRemoved()
            is UpdateCountsAfterLoginEvent -> refreshAfterLogin()
            is UpdateUserInfoEvent -> onUserInfoUpdated()
            is UpdateSellingPageNewSalesCountEvent -> onSellingCountUpdated(event)
            is UpdateNewMessageCountEvent -> updateMessageBadge()
            is MenuDrawerItemClickEvent -> onMenuDrawerItemClick(event)
            is DeleteBannerAlertEvent -> deleteBannerAlert(event)
            is DisplayNotificationEvent -> showNotification(
                event.message,
                event.type,
                event.duration,
            )
            is SendRAdTagEvent -> handleRAdTagEvent(event)
            is SendRAdHeadlineTagEvent -> handleRAdHeadlineEvent(event)
            is PaymentValidatedEvent -> onPaymentValidated()
            is ForceLogoutEvent -> forceLogout(event)
            is LogoutEvent -> onLogout()
        }
    }

    private fun dispatchDidomiEvent(event: Any?) {
        // Only the Didomi ready event and a forced logout are read from the sticky relay.
        when (event) {
            is DidomiReadyEvent -> onDidomiReady(event)
            is ForceLogoutEvent -> forceLogout(event)
        }
    }

    private fun forceLogout(event: ForceLogoutEvent) {
        // The logout and the message (type 2, shown for 5000 ms) wait for the cookie clearing
        // callback.
        CookieUtils.clearCookies {
            rootViewModel.forceLogout()
            showNotification(getString(R.string.force_logout_message), 2, 5000)
        }
        // The sticky event is removed right away, before that callback runs, so it is not handled
        // a second time from the sticky relay.
        PMRxBusHelper.removeStickyEvent(event)
    }

    /**
     * Gates the fragment container's bottom inset in configureRootViews.
     */
    private fun isBottomBarVisible(binding: ActivityRootBinding) = binding.rootBottomBar.visibility == View.VISIBLE

    /**
     * Sets-up RxJava subscriptions
     */
    private fun subscribeViewModel() {
        // SUCCESS saves the fetched cart, ERROR only logs, DEPRECATED shows the view model's error
        // message, and loading or other states are ignored.
        disposables.add(
            rootViewModel
                .getCartState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    when (state) {
                        PMWsCallStateEnum.SUCCESS -> updateCartTotal()
                        PMWsCallStateEnum.ERROR -> onCartCountError()
                        PMWsCallStateEnum.DEPRECATED -> showMessage(rootViewModel.errorMessage)
                        else -> { }
                    }
                }
        )

        disposables.add(
            rootViewModel
                .getBannerState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    if (state == PMWsCallStateEnum.SUCCESS) {
                        // Posted only on SUCCESS; a failed load shows nothing.
                        showPendingBannerAlerts()
                    }
                }
        )

        // On SUCCESS the count is not read here: the event posted in onMessageCountSuccess comes
        // back through dispatchBusEvent to updateMessageBadge.
        disposables.add(
            rootViewModel
                .getMessagingState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    when (state) {
                        PMWsCallStateEnum.SUCCESS -> onMessageCountSuccess()
                        PMWsCallStateEnum.DEPRECATED -> showMessage(rootViewModel.errorMessage)
                        else -> { }
                    }
                }
        )
    }

    /**
     * Asks subscribers to refresh the new message count
     */
    private fun onMessageCountSuccess() {
        PMRxBusHelper.postEvent(UpdateNewMessageCountEvent())
    }

    private fun onCartCountError() {
        LogUtils.log(TAG, LogEnum.ERROR, "An error occurred during cartItemCount service call")
    }

    /**
     * Displays pending BannerAlerts
     */
    private fun showPendingBannerAlerts() {
        // Each stored alert is posted as its own sticky event, so screens subscribing later still
        // receive it.
        for (banner in rootViewModel.getBannerAlerts()) {
            PMRxBusHelper.postSticky(AlertToDisplayEvent(banner))
        }
    }

    /**
     * Updates cart tab badge
     */
    private fun updateCartBadge() {
        // R.id.carte is the cart item of the bottom bar.
        updateTabBadge(R.id.carte, rootViewModel.getCartItemsCount())
    }

    /**
     * Updates cart content kept by CartHelper
     */
    private fun updateCartTotal() {
        // CartHelper keeps the cart for other screens; the badge itself is refreshed through
        // UpdateCartItemCountEvent.
        CartHelper.saveCart(rootViewModel.getCart())
    }

    var isBannerVisible = false

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        // Handles the notification extras for the tab and URL to open.
        handleNotificationExtras()
    }

    private fun refreshAfterLogin() {
        // After login, the cart count and the new sales count are fetched again.
        disposeBannerSubscription()
        updateNewSalesCount()
    }

    /**
     * Stores and displays Firebase banner in-app messages
     */
    private fun observeInAppMessages() {
        // Replaces Firebase's default display with this handler: suppressed or non-banner messages
        // are dropped without an impression.
        val inAppMessaging = FirebaseInAppMessaging.getInstance()
        inAppMessaging.setMessageDisplayComponent { inAppMessage, callbacks ->
            if (inAppMessaging.areMessagesSuppressed() || inAppMessage.messageType != MessageType.BANNER) {
                return@setMessageDisplayComponent
            }

            val dbBannerAlert = DBBannerAlert(inAppMessage as BannerMessage)
            // Only banners carrying a screen name are stored and posted; an impression is recorded
            // for every banner that gets past the check above.
            if (dbBannerAlert.screenName != null) {
                disposables.add(rootViewModel.storeBannerAlert(dbBannerAlert))
                PMRxBusHelper.postSticky(AlertToDisplayEvent(dbBannerAlert))
            }

            callbacks.impressionDetected()
        }
    }

    private fun updateMessageBadge() {
        updateAccountBadge(rootViewModel.getAccountBadgeCount())
    }

    private fun updateAccountBadge(count: Int) {
        updateTabBadge(R.id.account, count)
    }

    private fun updateSellingBadge(count: Int) {
        updateTabBadge(R.id.selling, count)
    }

    private fun updateTabBadge(
        id: Int,
        count: Int,
    ) {
        // A positive count creates or reuses the badge; zero or a negative count hides an existing
        // badge without creating one.
        requireBinding {
            if (count > 0) {
                // Display badge
                val badge = rootBottomBar.getOrCreateBadge(id)
                badge.number = count
                // With at most 3 characters the Material badge caps the text, so a count of 150
                // shows as "99+".
                badge.maxCharacterCount = 3
                badge.backgroundColor = ContextCompat.getColor(this@RootActivity, R.color.danger)
                // The offset is in pixels and moves the badge down toward the icon.
                badge.verticalOffset = 20
                badge.isVisible = true
            } else {
                // Hide badge
                val badge = rootBottomBar.getBadge(id)
                badge?.isVisible = false
            }
        }
    }

    private fun handleRAdTagEvent(event: SendRAdTagEvent) {
        // A deferred event records an ad view; a non-deferred one records a click.
        if (event.isDeferred) {
            showRAdTag(event)
        } else {
            sendRAdTag(event)
        }
    }

    private fun handleRAdHeadlineEvent(event: SendRAdHeadlineTagEvent) {
        if (event.isDeferred) {
            showRAdHeadline(event)
        } else {
            sendRAdHeadlineTag(event)
        }
    }

    private fun sendRAdTag(event: SendRAdTagEvent) {
        // A tracking id is ensured only before clicks, not before views.
        rootViewModel.ensureTrackingUuid()
        // The timestamp is in milliseconds and a null ad id is sent as an empty string; the
        // placement is always sponsored product.
        rootViewModel.sendRAdClick(
            System.currentTimeMillis(),
            event.adId.orEmpty(),
            event.pageType,
            RAdPlacement.SPONSORED_PRODUCT,
            event.position,
            event.campaignId
        )
    }

    private fun showRAdTag(event: SendRAdTagEvent) {
        rootViewModel.sendRAdView(
            System.currentTimeMillis(),
            event.adId.orEmpty(),
            event.pageType,
            RAdPlacement.SPONSORED_PRODUCT,
            event.position,
            event.campaignId
        )
    }

    private fun showRAdHeadline(event: SendRAdHeadlineTagEvent) {
        rootViewModel.sendRAdHeadlineView(
            event.advertInfos.orEmpty(),
            event.pageType,
            event.adSource
        )
    }

    private fun sendRAdHeadlineTag(event: SendRAdHeadlineTagEvent) {
        rootViewModel.sendRAdHeadlineClick(
            event.advertInfos.orEmpty(),
            event.pageType,
            event.adSource
        )
    }

    /**
     * Copies text to the clipboard and shows a confirmation message
     */
    private fun copyToClipboard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "clipboard_action" is the clip's label, not its content.
        val clip = ClipData.newPlainText("clipboard_action", text)
        clipboard.setPrimaryClip(clip)

        val notificationMessage = getString(R.string.pminfo_3283)
        // Notification type 0, shown for 2750 ms.
        showNotification(notificationMessage, 0, 2750)
    }

    private fun onCartItemRemoved() {
        // Removing a cart item triggers a fresh cart count request.
        disposeBannerSubscription()
    }

    private fun disposeBannerSubscription() {
        // The call can return null; only a real disposable is added to the container.
        rootViewModel.fetchCartCount()?.let { disposable ->
            disposables.add(disposable)
        }
    }

    private fun disposeSalesSubscription() {
        // Same pattern for the messaging info refresh, which is also rerun on every tab switch.
        rootViewModel.refreshMessagingInfo()?.let { disposable ->
            disposables.add(disposable)
        }
    }

    private fun refreshViewModelState() {
        rootViewModel.refreshUserData()
    }

    private fun onSalesCountErrorCallback() {
        LogUtils.log(TAG, LogEnum.ERROR, "An error occurred during salesCount service call")
    }

    private fun onSalesCountSuccessCallback() {
        updateAccountBadge(rootViewModel.getAccountBadgeCount())
    }

    /**
     * Fetches the new sales count once and handles the result while started
     */
    private fun updateNewSalesCount() {
        // Collects the first state only, then suspends until the activity is at least STARTED, so
        // the badge is updated only while it is on screen.
        lifecycleScope.launch {
            val state = rootViewModel.getSellingPageInformation().take(1).first()
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    // NO_DATA updates the selling badge as SUCCESS does, from whatever count the
                    // view model holds.
                    PMWsCallStateEnum.SUCCESS, PMWsCallStateEnum.NO_DATA -> onSalesCountUpdated()
                    PMWsCallStateEnum.ERROR -> onSellingInfoError()
                    PMWsCallStateEnum.DEPRECATED -> showMessage(rootViewModel.errorMessage)
                    else -> { }
                }
            }
        }
    }

    /**
     * Fetches the sales management count once and handles the result while started
     */
    private fun updateSalesManagementCount() {
        lifecycleScope.launch {
            // On SUCCESS the account badge is refreshed, because the account count is computed
            // from these figures.
            val state = rootViewModel.updateSalesManagementCount().take(1).first()
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    PMWsCallStateEnum.SUCCESS -> onSalesCountSuccessCallback()
                    PMWsCallStateEnum.ERROR -> onSalesCountErrorCallback()
                    PMWsCallStateEnum.DEPRECATED -> showMessage(rootViewModel.errorMessage)
                    else -> { }
                }
            }
        }
    }

    private fun onSalesCountUpdated() {
        updateSellingBadge(rootViewModel.getSellingPageNewSales())
    }

    private fun onSellingInfoError() {
        // A Crashlytics log line is only attached to a later crash report; it does not report
        // anything on its own.
        FirebaseCrashlytics.getInstance().log("An error occurred during sellingPageInformation service call")
    }

    private fun onSellingCountUpdated(event: UpdateSellingPageNewSalesCountEvent) {
        // The count carried by the event is stored first, so the badge reads the new value.
        rootViewModel.updateSellingPageNewSales(event.count)
        onSalesCountUpdated()
    }

    /**
     * Refresh user info
     */
    private fun onUserInfoUpdated() {
        updateUserInfo()
    }

    /**
     * Fetches the user info once and handles the result while started
     */
    private fun updateUserInfo() {
        lifecycleScope.launch {
            // On SUCCESS, notifyUserInfoUpdated informs other screens and may also post a KYC
            // change.
            val state = rootViewModel.updateUserInfo().take(1).first()
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    PMWsCallStateEnum.SUCCESS -> notifyUserInfoUpdated()
                    PMWsCallStateEnum.DEPRECATED -> showMessage(rootViewModel.errorMessage)
                    else -> { }
                }
            }
        }
    }

    private fun onLogout() {
        // The message is shown before the logout starts.
        showMessage(getString(R.string.pminfo_3290))
        doLogout()
    }

    /**
     * Clears cookies, then removes the session and resets the navigation
     */
    fun doLogout() {
        // Cookies are cleared first; the server logout starts in their callback and only its first
        // emitted state is considered.
        CookieUtils.clearCookies {
            lifecycleScope.launch {
                when (rootViewModel.doLogout().first()) {
                    PMWsCallStateEnum.SUCCESS -> resetNavigationState()
                    // ERROR still resets navigation after logging; any state other than SUCCESS or
                    // ERROR goes to the retrying handler.
                    PMWsCallStateEnum.ERROR -> onTokenDeleteFailedCallback()
                    else -> onTokenDeleteErrorCallback()
                }
            }
        }
    }

    private fun onTokenDeleteFailedCallback() {
        LogUtils.log(TAG, LogEnum.ERROR, "Error deleting token server side")
        // Local state is reset even though the server did not delete the token.
        resetNavigationState()
    }

    private fun onTokenDeleteErrorCallback() {
        LogUtils.log(TAG, LogEnum.ERROR, "Error deleting token server side")
        // Starts another logout while the view model still reports a session, then resets
        // navigation anyway, so the reset can run more than once.
        if (rootViewModel.isConnected()) {
            doLogout()
        }
        resetNavigationState()
    }

    private fun onPaymentValidated() {
        rootViewModel.onPaymentValidated()
    }

    /**
     * Set from the result of opening a notification URL and read in checkAppVersion; true unless
     * that result says otherwise.
     */
    private var checkVersion = true
    /**
     * Set by checkStartupFlow and consumed in onResume.
     */
    private var pendingStartupFlow = false
    /**
     * Set by resetNavigationState and consumed in onResume.
     */
    private var pendingNavigationReset = false

    fun setDrawerEnabled(enable: Boolean) {
        requireBinding {
            // LOCK_MODE_LOCKED_CLOSED also closes the drawer and blocks the swipe that would open
            // it.
            rootDrawerLayout.setDrawerLockMode(
                if (enable) {
                    DrawerLayout.LOCK_MODE_UNLOCKED
                } else {
                    DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                },
            )
        }
    }

    fun getDrawerLayout(): DrawerLayout? = binding?.rootDrawerLayout

    /**
     * Initializes the tab fragments and optionally selects a tab
     */
    private fun setupFragmentNavigation(selectTab: Int) {
        // Each call builds a new controller and replaces navigationManager and webManager, so
        // references held from an earlier call belong to the discarded stack.
        fragNavController = FragNavController(supportFragmentManager, R.id.root_fragment_content)
        // When back navigation returns to another tab, the strategy moves the bottom bar selection
        // to match through switchTab.
        fragNavController?.navigationStrategy =
            UniqueTabHistoryStrategy(
                object : FragNavSwitchController {
                    override fun switchTab(index: Int, transactionOptions: FragNavTransactionOptions?) {
                        requireBinding { selectTabFromIndex(index) }
                    }
                },
            )

        fragNavController?.let { navigationManager = NavigationManager(it, this) }
        webManager = WebManager(this, navigationManager)
        // List order is the tab index: 0 home, 1 crew, 2 cart, 3 selling, 4 account, the same
        // numbering as selectTab below.
        fragNavController?.rootFragments =
            listOf(
                HomeFragment.newInstance(),
                CrewHomeFragment.newInstance(),
                CartFragment.newInstance(),
                SellingHomeFragment.newInstance(),
                MyAccountFragment.newInstance(),
            )

        // Always starts on index 0 with no saved state; a selectTab of 1 to 4 then opens that tab,
        // so resetNavigationState's 4 ends on the account tab.
        fragNavController?.initialize(0, null)

        // Auto select tab if needed
        when (selectTab) {
            1 -> {
                navigationManager.getRoot().openCrew()
                navigationManager.getRoot().selectBottomBarTab(BottomBarTabEnum.CREW)
            }
            2 -> {
                navigationManager.getRoot().openCart()
                navigationManager.getRoot().selectBottomBarTab(BottomBarTabEnum.CART)
            }
            3 -> {
                navigationManager.getRoot().openSelling()
                navigationManager.getRoot().selectBottomBarTab(BottomBarTabEnum.SELL)
            }
            4 -> {
                navigationManager.getRoot().openAccount()
                navigationManager.getRoot().selectBottomBarTab(BottomBarTabEnum.ACCOUNT)
            }
        }
    }

    /**
     * Selects the bottom bar item matching a tab index
     */
    private fun ActivityRootBinding.selectTabFromIndex(tabIndex: Int) {
        // Setting selectedItemId goes through the bar's selection listeners as a tap would.
        rootBottomBar.selectedItemId = BottomBarTabEnum.getItemIdFromIndex(tabIndex)
    }

    /**
     * Posts UserInfoUpdatedEvent on both buses, and KycUpdatedEvent when needed
     */
    private fun notifyUserInfoUpdated() {
        // Posted as sticky for screens that subscribe later and as a plain event for those already
        // listening.
        PMRxBusHelper.postSticky(UserInfoUpdatedEvent())
        PMRxBusHelper.postEvent(UserInfoUpdatedEvent())

        // KycUpdatedEvent is posted only when the view model reports the KYC status changed.
        if (rootViewModel.isKycChanged()) {
            PMRxBusHelper.postEvent(KycUpdatedEvent())
        }
    }

    /**
     * Resets cart, badges, session and navigation after logout
     */
    /**
     * The chat session of the user who left.
     */
    private fun clearSession() = AppPreferences.clearMessagingSession()

    /**
     * Order matters: cart, badges and messaging session are cleared before the navigation is
     * rebuilt, so the new tabs start from empty state.
     */
    private fun resetNavigationState() {
        // Cart
        CartHelper.resetCart()

        // Counters
        updateAccountBadge(0)
        // Forcing 0 hides the selling badge; the cart badge is not reset here.
        updateSellingBadge(0)
        clearSession()

        // Fragments & tabs
        val visibleFragment = supportFragmentManager.fragments.firstOrNull { it.isVisible }
        if (visibleFragment is PMFragment<*>) {
            // The visible fragment gets a chance to clean up before the stacks are dropped.
            visibleFragment.onBackToHome()
        }

        val currentStack = fragNavController?.rootFragments
        // The root fragments are cleared only if there are any.
        if (!currentStack.isNullOrEmpty()) {
            fragNavController?.rootFragments = null
        }

        // Navigation State
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // Rebuilding needs a resumed activity; otherwise pendingNavigationReset makes onResume
            // do it.
            setupFragmentNavigation(4)
        } else {
            pendingNavigationReset = true
        }
    }

    private fun setupMenuDrawer() {
        requireBinding {
            // The drawer list's size does not depend on its contents.
            rootMenuDrawer.setHasFixedSize(true)
            rootMenuDrawer.layoutManager = CustomLinearLayoutManager(this@RootActivity)
            rootMenuDrawer.adapter = MenuDrawerAdapter(menuDrawerViewModel)
            // Only onDrawerOpened reacts, by counting the opening as a home interaction.
            rootDrawerLayout.addDrawerListener(this@RootActivity)
        }
    }

    private fun onMenuDrawerItemClick(event: MenuDrawerItemClickEvent) {
        onMenuDrawerItemSelected(event.item)
    }

    /**
     * Closes the drawer, tracks the tap and opens the chosen category
     */
    private fun onMenuDrawerItemSelected(item: MenuDrawerItem) {
        // The drawer is closed before any navigation starts.
        requireBinding { rootDrawerLayout.closeDrawer(rootMenuDrawer) }
        val bundle = GTMHelper.getTouchBundle()
        // Lowercased with Locale.ROOT so the tracked value does not depend on the device language,
        // e.g. "Informatique" becomes "informatique".
        bundle.putString("categorie", item.name.lowercase(Locale.ROOT))
        bundle.putString("screen", "liste-categories")
        trackEvent("tapCategorie", bundle)

        // Item names are compared with the DealsEnum ids; any other name opens the category home
        // for that name.
        when (item.name) {
            DealsEnum.RAKUTEN_DEALS.id -> {
                // A blank deals URL from the view model falls back to the fixed event path.
                val dealsUrl = menuDrawerViewModel.getRakutenDealsUrl().takeUnless { it.isBlank() }
                webManager?.openUrl(dealsUrl ?: "/event/rakuten-deals", false, fManager = null)
            }
            DealsEnum.BEST_USED.id -> {
                webManager?.openUrl("/event/acheter-produits-occasion", false, fManager = null)
            }
            DealsEnum.CREW.id -> {
                navigationManager.getRoot().selectBottomBarTab(BottomBarTabEnum.CREW)
            }
            DealsEnum.GIFTCARD_HUB.id -> {
                // The account tab is selected first so the gift card shop opens in the account
                // stack.
                navigationManager.getRoot().selectBottomBarTab(BottomBarTabEnum.ACCOUNT)
                navigationManager.getAccount().openGiftCardShop()
            }
            else -> {
                navigationManager.getHome().openCategoryHome(item.name, null, null, null, rootViewModel.isJahiaEnabled())
            }
        }
    }

    fun deleteBannerAlert(event: DeleteBannerAlertEvent) {
        // The disposable of the delete call joins the others and is cleared in onDestroy.
        disposables.add(rootViewModel.deleteBannerAlert(event.bannerAlert))
    }

    /**
     * Public entry used for the cart result of request 67; it changes the selection, which runs
     * onBottomTabSelected.
     */
    fun selectBottomTab(bottomBarTab: BottomBarTabEnum) {
        requireBinding { applyBottomTabSelection(bottomBarTab) }
    }

    private fun ActivityRootBinding.applyBottomTabSelection(item: BottomBarTabEnum) {
        rootBottomBar.selectedItemId = item.itemId
    }

    /**
     * Registers listeners for bottom navigation
     * SelectedListener: when clicking an icon
     * ReselectedListener: when clicking the already selected icon
     */
    private fun setupBottomNavigation() {
        requireBinding {
            rootBottomBar.run {
                // Select default tab
                selectedItemId = BottomBarTabEnum.HOME_PAGE.itemId

                // Set icon tint to null to display colored icons
                itemIconTintList = null

                // Resize the icon of the crew item
                val navigationItemView = findViewById<NavigationBarItemView>(R.id.exposeLater)
                // The crew item's icon view is widened from a dimension resource; the other items
                // keep their size.
                val itemIcon = navigationItemView.findViewById<View>(
                    com.belnolin.buyerapp.R.id.navigation_bar_item_icon_view,
                )

                val params = itemIcon.layoutParams
                params.width = resources.getDimensionPixelSize(R.dimen.bottom_menu_item_width)
                itemIcon.layoutParams = params

                // The GTM blackout time is taken from HomeFragment before any tab event can be
                // tracked.
                GTMHelper.disableGTMUntil = HomeFragment.getDisableGtmUntil()
                setOnItemSelectedListener {
                    onBottomTabSelected(it.itemId)
                    // Returning true tells the bar to show the item as selected.
                    true
                }

                setOnItemReselectedListener {
                    trackTabSelected(it.itemId)
                    // Reselecting home with a HomeFragment on screen scrolls the list to the top;
                    // any other reselect clears the current tab's stack back to its root.
                    val segmentationMode = it.itemId == BottomBarTabEnum.HOME_PAGE.itemId
                    val current = fragNavController?.currentFrag as? HomeFragment
                    if (segmentationMode && current != null) {
                        // Scroll the home list back to the top
                        current.binding?.recyclerView?.smoothScrollToPosition(0)
                    } else {
                        navigationManager.fragNavController.clearStack()
                    }
                }
            }
        }
    }

    /**
     * Handle the bottom tab action based on selected item
     */
    private fun onBottomTabSelected(position: Int) {
        // Each tab switch refreshes the messaging info, and with it the account badge.
        disposeSalesSubscription()

        requireBinding {
            // The parameter receives a menu item id; the drawer is unlocked only on home, and
            // every other tab also counts as a home interaction for implicit consent.
            when (position) {
                R.id.home_page -> {
                    trackTabTap("homepage")
                    rootDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    navigationManager.getRoot().openHome()
                }
                R.id.exposeLater -> {
                    trackTabTap("clubr")
                    rootDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    navigationManager.getRoot().openCrew()
                    trackHomeInteraction()
                }
                R.id.carte -> {
                    trackTabTap("panier")
                    rootDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    navigationManager.getRoot().openCart()
                    trackHomeInteraction()
                }
                R.id.account -> {
                    trackTabTap("compte")
                    rootDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    navigationManager.getRoot().openAccount()
                    trackHomeInteraction()
                }
                R.id.selling -> {
                    trackTabTap("vendre")
                    rootDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    navigationManager.getRoot().openSelling()
                    trackHomeInteraction()
                }
                else -> {}
            }
        }
    }

    private fun onHomeInteraction() {
        // true lets updateConsentBanner treat the interaction as consent to all purposes.
        updateConsentBanner(true)
    }

    /**
     * Hides the consent banner and, when allowed, agrees to all purposes
     */
    private fun updateConsentBanner(didAgree: Boolean) {
        // Acts only while the banner is visible, so repeated calls do nothing. With implicit
        // consent enabled, agree-all runs only when the user agreed by using the app (didAgree);
        // a refusal or a choice made in the preferences stands.
        requireBinding {
            if (rootRgpdLayout.visibility == View.VISIBLE) {
                rootRgpdLayout.visibility = View.GONE
                if (rootViewModel.isImplicitConsentEnabled()) {
                    // Tracking
                    if (didAgree) {
                        performAgreeAllConsent()
                        trackConsentChoice(false)
                    }

                    // Consent is marked done even when didAgree is false, so configureRgpdBanner
                    // shows the banner again only if Didomi asks for the user status again.
                    rootViewModel.setConsentDone(true)
                }
            }
        }
    }

    private fun performAgreeAllConsent() {
        // If Didomi is not ready, the exception is recorded and neither the user info flag nor the
        // synced status changes.
        try {
            Didomi.getInstance().setUserAgreeToAll()
            rootViewModel.setUserInfoChanged(false)
            DidomiHelper.syncConsentStatus(this)
        } catch (e: DidomiNotReadyException) {
            Firebase.crashlytics.recordException(e)
        }
    }

    private fun disagreeAllConsent() {
        try {
            // Same handling as the agree-all path, with refusal of every purpose.
            Didomi.getInstance().setUserDisagreeToAll()
            rootViewModel.setUserInfoChanged(false)
            DidomiHelper.syncConsentStatus(this)
        } catch (e: DidomiNotReadyException) {
            Firebase.crashlytics.recordException(e)
        }
    }

    private fun dismissConsentBanner() {
        // Reached from the Didomi consent listener and the companion, after a choice in the
        // preferences; false keeps that choice instead of agreeing to all.
        rootViewModel.setUserInfoChanged(false)
        DidomiHelper.syncConsentStatus(this)
        updateConsentBanner(false)
    }

    // region ACTION_HANDLER

    private fun handleLaunchIntent() {
        // A recognised action is handled as a deep link; otherwise any extras are read as
        // notification data; an intent with neither does nothing.
        intent?.let {
            if (WebManager.isSecurityResource(it.action)) {
                handleDeepLink(action = it.action)
            } else if (it.extras != null) {
                handleNotificationExtras()
            }
        }
    }

    private fun handleDeepLink(action: String?) {
        // The action is matched without its first character against fixed keys; a null or
        // unmatched action does nothing.
        when (action?.substring(1)) {
            "2131887970" -> {
                val isCameraFeatureAvailable =
                    packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                val isAutoFocusAvailable =
                    packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)

                // The permission is requested only on devices with a camera and autofocus; without
                // either, the deep link does nothing.
                if (isCameraFeatureAvailable && isAutoFocusAvailable) {
                    PermissionsUtils.requestPermission(
                        activity = this,
                        permission = Manifest.permission.CAMERA,
                        permissionLauncher = cameraPermissionLauncher,
                        settingsLauncher = cameraActivityLauncher,
                        callback = ::onPermissionResult
                    )
                }
            }
            "2131887479" -> {
                // This key and the next one run the same steps.
                requireBinding { selectBuyListTab() }
            }
            "2131887544" -> {
                requireBinding { selectBuyListTabWithRefresh() }
            }
        }
    }

    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            // A refused permission leaves the user where they are.
            navigationManager.getRoot().openScanBarcode(this)
        }
    }

    /**
     * Declared further down but still created during construction, so registration happens before
     * the activity starts.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        onPermissionResult(isGranted)
    }

    private val cameraActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // After the settings screen closes, the launch intent is handled again, so the camera
        // permission is checked once more.
        handleLaunchIntent()
    }

    private fun ActivityRootBinding.selectBuyListTab() {
        // The tab comes from the tab mapped to the purchase URL; purchases are opened only when
        // the user is connected, otherwise only the tab changes.
        rootBottomBar.selectedItemId = WebManager.getTabForUrl("/purchase?action=buylist").itemId
        if (rootViewModel.isConnected())
            navigationManager.getRoot().openPurchases()
    }

    private fun ActivityRootBinding.selectBuyListTabWithRefresh() {
        rootBottomBar.selectedItemId = WebManager.getTabForUrl("/purchase?action=buylist").itemId
        if (rootViewModel.isConnected())
            navigationManager.getRoot().openPurchases()
    }

    /**
     * Selects the tab and opens the url carried by a notification
     */
    private fun handleNotificationExtras() {
        // Reads the activity's current intent; without extras nothing happens.
        val extras = intent.extras ?: return
        val version = rootViewModel.getUpdateVersion()
        // A blocked version skips all notification navigation.
        if (version?.isBlocked == true) {
            return
        }

        var customUrl = extras.getString("push_notification_url")
        val tab: BottomBarTabEnum

        // A push URL takes precedence; when it maps to a tab other than home, the back stack is
        // popped once first.
        if (!customUrl.isNullOrEmpty()) {
            tab = WebManager.getTabForUrl(customUrl)
            if (tab != BottomBarTabEnum.HOME_PAGE) {
                supportFragmentManager.popBackStack()
            }
        } else {
            customUrl = extras.getString("LANDING_URL")
            val bottomBarPosition = extras.getString("BOTTOM_BAR_POSITION")
            // BOTTOM_BAR_POSITION must be an exact enum constant name, as valueOf throws
            // IllegalArgumentException otherwise; e.g. "CART" selects the cart and LANDING_URL, if
            // present, is opened there.
            tab = if (bottomBarPosition != null) {
                BottomBarTabEnum.valueOf(bottomBarPosition)
            } else if (!customUrl.isNullOrEmpty()) {
                WebManager.getTabForUrl(customUrl)
            } else {
                BottomBarTabEnum.HOME_PAGE
            }
        }

        requireBinding {
            applyBottomTabSelection(tab)
        }

        customUrl?.let {
            // checkVersion takes the flag returned by openUrl and falls back to true when there is
            // no web manager or no result.
            checkVersion = webManager?.openUrl(
                it,
                false,
                false,
                supportFragmentManager,
            )?.checkVersion ?: true
        }
    }

    /**
     * Posts a HomeInteractionEvent while consent is not given yet
     */
    fun trackHomeInteraction() {
        // The event comes back through dispatchBusEvent to onHomeInteraction, which may hide the
        // banner and agree to all purposes.
        if (!rootViewModel.isConsentDone() && !rootViewModel.isDidomiAutomaticConsentDisabled()) {
            PMRxBusHelper.postEvent(HomeInteractionEvent())
        }
    }

    // region GTM Track

    private fun trackSnackbarEvent(
        action: String,
        bundle: Bundle,
    ) {
        // The "screen" key is overwritten, so callers' bundles lose any earlier value.
        bundle.putString("screen", "snackbarRGPD")
        GTMHelper.logEvent(this, action, bundle)
    }

    private fun trackNoticeEvent(
        action: String,
        bundle: Bundle,
    ) {
        bundle.putString("screen", "noticeConsentement")
        GTMHelper.logEvent(this, action, bundle)
    }

    private fun trackNoticeDetailsEvent(action: String, bundle: Bundle) {
        bundle.putString("screen", "noticeConsentementDetails")
        GTMHelper.logEvent(this, action, bundle)
    }

    private fun trackEvent(action: String, bundle: Bundle) {
        GTMHelper.logEvent(this, action, bundle)
    }

    private fun trackConsentRefused() {
        trackSnackbarEvent("refusConsentement", GTMHelper.getTouchBundle())
    }

    private fun trackConsentChoice(isAllConsentGranted: Boolean) {
        // The accept button passes true; implicit consent from app use passes false.
        val bundle = GTMHelper.getTouchBundle()
        bundle.putBoolean("consentement", isAllConsentGranted)
        trackSnackbarEvent("validationConsentement", bundle)
    }

    /**
     * Track screen + touch menu
     */
    private fun trackTabTap(tabName: String) {
        val bundle = GTMHelper.getTouchBundle()
        bundle.putString("screen", "tab-bar")
        // The tab name itself is the event name, e.g. "panier" for the cart.
        GTMHelper.logEvent(this, tabName, bundle)
    }

    private fun trackTabSelected(selectedItemPosition: Int) {
        // Uses the same names as onBottomTabSelected so a reselect is tracked like a selection.
        when (selectedItemPosition) {
            R.id.home_page -> {
                trackTabTap("homepage")
            }
            R.id.exposeLater -> {
                trackTabTap("clubr")
            }
            R.id.carte -> {
                trackTabTap("panier")
            }
            R.id.account -> {
                trackTabTap("compte")
            }
            R.id.selling -> {
                trackTabTap("vendre")
            }
            else -> {}
        }
    }

    // endregion

    // region Consent

    private fun setupBindingViews() {
        requireBinding { configureRootViews() }
    }

    private fun ActivityRootBinding.configureRootViews() {
        // Root layout avoids the status bar
        rootLayout.applyMarginInsets(insetTop = true)

        // Navigation view will avoid notch on landscape
        rootMenuDrawer.applyMarginInsets(insetTop = true, insetBottom = true)

        // Fragment container
        rootFragmentContainer.applyMarginInsets(insetBottom = true) { isBottomBarVisible(this@configureRootViews) }

        // BottomNavigationView bottom will avoid system navigation bar
        rootBottomBar.applyMarginInsets(insetBottom = true, includeBottomNavBar = false)
    }

    /**
     * Runs only when the Didomi ready event arrives.
     */
    private fun initRGPDMessage() {
        requireBinding { configureRgpdBanner() }
    }

    private fun ActivityRootBinding.configureRgpdBanner() {
        try {
            // When Didomi wants the user status collected or holds a partial one, an earlier
            // consent is cancelled so the banner shows again; if Didomi is not ready, the stored
            // flag is used.
            if (Didomi.getInstance().shouldUserStatusBeCollected() || Didomi.getInstance().isUserStatusPartial()) {
                rootViewModel.setConsentDone(false)
            }
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }

        // When consent is already done nothing is shown and no listener is registered.
        if (!rootViewModel.isConsentDone()) {

            rgpdAcceptButton.setOnClickListener {
                performAgreeAllConsent()
                trackConsentChoice(true)
                // updateConsentBanner gets false here because agree-all already ran; by the time
                // the event below is handled the banner is hidden, so onHomeInteraction changes
                // nothing.
                updateConsentBanner(false)
                PMRxBusHelper.postEvent(HomeInteractionEvent())
            }

            if (!rootViewModel.isDidomiRefuseButtonDisabled()) {
                // Refusal is offered only when the view model allows it; otherwise the button and
                // its separator disappear.
                rgpdRefuseButton.setOnClickListener {
                    disagreeAllConsent()
                    trackConsentRefused()
                    updateConsentBanner(false)
                }
            } else {
                // Hide refuse button
                rgpdRefuseButton.visibility = View.GONE
                rgpdButtonSeparator.visibility = View.GONE
            }

            rgpdConfigureButton.setOnClickListener {
                try {
                    Didomi.getInstance().showPreferences(this@RootActivity)

                    // GTM
                    trackSnackbarEvent("configurer", GTMHelper.getTouchBundle())
                    trackNoticeEvent("affichage", GTMHelper.getScreenBundle())
                } catch (e: DidomiNotReadyException) {
                    e.printStackTrace()
                }
            }

            // GTM
            trackSnackbarEvent("affichage", GTMHelper.getScreenBundle())

            // Kept true while the banner is up; the agree, refuse and dismiss paths set it back to
            // false.
            rootViewModel.setUserInfoChanged(true)

            rootRgpdLayout.visibility = View.VISIBLE

            val listener = object : EventListener() {
                override fun consentChanged(event: ConsentChangedEvent) {
                    dismissConsentBanner()
                }
            }
            // Stored so onStart and onStop can add and remove the same listener again.
            didomiEventListener = listener
            Didomi.getInstance().addEventListener(listener)
            // The preference screen's clicks are tracked while the banner is up.
            Didomi.getInstance().addEventListener(rgpdEventListener)
        }
    }

    private var didomiEventListener: EventListener? = null

    /**
     * Created with this activity on first use and shared by the add and remove calls.
     */
    private val rgpdEventListener by lazy { RgpdEventListener(this) }

    private fun onDidomiReady(event: DidomiReadyEvent) {
        initRGPDMessage()
        // Removing the sticky event keeps it from being replayed after it has been handled.
        PMRxBusHelper.removeStickyEvent(event)
    }

    // endregion
    // endregion

    override fun onDrawerOpened(drawerView: View) {
        // Opening the drawer counts as using the app for implicit consent.
        trackHomeInteraction()
    }

    fun isBottomBarShown(): Boolean {
        return binding?.rootBottomBar?.visibility == View.VISIBLE
    }

    override fun onDrawerClosed(drawerView: View) {}

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerStateChanged(newState: Int) {}

    // region SHOW / HIDE

    fun setKeyboardVisibilityListener(newKeyboardVisibilityListener: OnKeyboardVisibilityChangeListener?) {
        // Only one listener is kept; setting a new one replaces the old, and null stops
        // forwarding.
        keyboardVisibilityListener = newKeyboardVisibilityListener
    }

    /**
     * Listens to keyboard visibility changes on the content view
     */
    private fun registerKeyboardListener() {
        // If the content view is missing, no listener is created.
        findViewById<View>(android.R.id.content)?.also {
            keyboardListener =
                KeyboardUtils.createKeyboardListener(
                    it,
                    {
                        onKeyboardShown()
                    },
                    {
                        onKeyboardHidden()
                    },
                )

            // The layout listener decides on keyboard visibility and forwards to the current
            // listener, if any.
            it.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
        }
    }

    private fun onKeyboardHidden() {
        keyboardVisibilityListener?.onKeyboardHidden()
    }

    private fun onKeyboardShown() {
        keyboardVisibilityListener?.onKeyboardShown()
    }

    /**
     * Public entry for screens; the bar is shown or hidden without animation unless animate is
     * true.
     */
    fun applyBottomBarVisibilityDefault(
        isVisible: Boolean,
        animate: Boolean = false,
    ) {
        requireBinding {
            applyBottomBarStateUpdate(
                isVisible = isVisible,
                animate = animate,
                binding = this,
            )
        }
    }

    /**
     * Shows or hides the bottom bar and its separator
     */
    private fun applyBottomBarStateUpdate(
        isVisible: Boolean,
        animate: Boolean,
        binding: ActivityRootBinding,
    ) {
        // GONE removes the bar from the layout, which also switches off the container's bottom
        // inset.
        val visibility = if (isVisible) View.VISIBLE else View.GONE

        binding.rootBottomBarSeparator.visibility = visibility
        binding.rootBottomBar.visibility = visibility

        // Only showing can be animated; hiding is immediate.
        if (isVisible && animate) {
            binding.rootBottomBar.fadeInView()
            binding.rootBottomBarSeparator.fadeInView()
        }
    }

    private fun View.fadeInView() {
        alpha = 0f
        // From transparent to opaque in 150 ms; the animator starts on its own on the next frame.
        animate()
            .alpha(1f)
            .setDuration(150)
    }

    /**
     * Notification permission (Android API 33+)
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ::onNotificationPermissionResult,
    )

    private fun onNotificationPermissionResult(isGranted: Boolean) {}

    private fun onActivityResultIgnored(activityResult: ActivityResult) {}

    private fun requestNotificationPermission() {
        // Below API 33 there is no runtime notification permission, so the legacy path is used
        // without offering settings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionsUtils.requestLegacyPermission(
                activity = this,
                offerSettings = false,
                settingsLauncher = notificationActivityLauncher) {}
        } else {
            // From API 33, POST_NOTIFICATIONS goes through the permission launcher, with settings
            // not offered; the result is ignored.
            PermissionsUtils.requestPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS,
                false,
                notificationPermissionLauncher,
                notificationActivityLauncher,
                ::onPostNotificationResult)
        }
    }

    private fun onPostNotificationResult(isAllowed: Boolean) {}

    private fun registerBackPressed() {
        // Tied to this activity's lifecycle, then enabled so back presses reach the callback.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        onBackPressedCallback.isEnabled = true
    }

    /**
     * Shows the version update if needed
     */
    private fun checkAppVersion() {
        if (checkVersion) {
            // Nothing is shown without an update version; a missing build number is recorded as 0.
            val version = rootViewModel.getUpdateVersion() ?: return

            navigationManager.getRoot().showUpdateAppSheet(version)
            rootViewModel.markAppUpdateBuildDisplayed(version.buildNumber ?: 0)
        }
    }

    private fun checkStartupFlow() {
        if (rootViewModel.shouldRunStartupFlow(this)) {
            // From onCreate the activity is never resumed, so the flow is deferred to onResume.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                resumeStartupFlow()
            } else {
                pendingStartupFlow = true
            }
        }
    }

    /**
     * Shows the startup dialog, otherwise asks for the notification permission
     */
    private fun resumeStartupFlow() {
        // The push onboarding sheet takes priority and skips the permission request for this run.
        if (rootViewModel.shouldShowPushOnboarding()) {
            navigationManager.getOnBoarding().showPushNotificationSheet()
            return
        }
        // Marked before requesting, so the request is recorded even if the user dismisses the
        // system prompt.
        rootViewModel.setNotificationPermissionRequested()
        requestNotificationPermission()
    }

    // endregion

    companion object {
        private val TAG = RootActivity::class.java.name

        // The root that set the Batch lifecycle listener last
        private var batchListenerOwner: WeakReference<RootActivity>? = null

        // Entry points of the state actions, the logout observer and the consent listener of this package.
        internal fun rootViewModel(activity: RootActivity) = activity.rootViewModel
        internal fun onResetNavigationCallback(activity: RootActivity) = activity.resetNavigationState()
        /**
         * Reaches onTokenDeleteFailedCallback, which only logs and resets.
         */
        internal fun onTokenDeleteFailedAndResetCallback(activity: RootActivity) = activity.onTokenDeleteFailedCallback()
        /**
         * Despite its name, this reaches onTokenDeleteErrorCallback, which may start another
         * logout before resetting.
         */
        internal fun onTokenDeleteFailedCallback(activity: RootActivity) = activity.onTokenDeleteErrorCallback()
        internal fun onSalesCountUpdatedCallback(activity: RootActivity) = activity.onSalesCountUpdated()
        internal fun onSellingInfoErrorCallback(activity: RootActivity) = activity.onSellingInfoError()
        internal fun onSalesCountSuccessCallback(activity: RootActivity) = activity.onSalesCountSuccessCallback()
        internal fun onSalesCountErrorCallback(activity: RootActivity) = activity.onSalesCountErrorCallback()
        internal fun onUserInfoUpdatedCallback(activity: RootActivity) = activity.notifyUserInfoUpdated()
        internal fun onNoticeEvent(activity: RootActivity, action: String, bundle: Bundle) = activity.trackNoticeEvent(action, bundle)
        internal fun onNoticeDetailsEvent(activity: RootActivity, action: String, bundle: Bundle) =
            activity.trackNoticeDetailsEvent(action, bundle)
        internal fun onConsentDismissed(activity: RootActivity) = activity.dismissConsentBanner()

        init {
            // Runs when the companion is first initialized and lets AppCompat load vector
            // drawables from resources on older platforms.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
