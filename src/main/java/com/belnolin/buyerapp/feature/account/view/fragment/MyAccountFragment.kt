/*
 * Shows the account menu as a RecyclerView list whose items live in MyAccountViewModel and are
 * drawn by MyAccountAdapter, and turns taps on those items into navigation and tracking events.
 * Each change to the view model's list is followed by an adapter notification, and network results
 * (seller info, club info, leaving holiday) come back as flows read once and handled only once the
 * fragment is at least STARTED. Bus events arrive on the main thread and are acted on only while
 * the fragment is resumed. Work that shows up while the fragment is not resumed is saved in flags
 * and replayed in onResume. A view-model flag tying the holiday-return deep link to the
 * seller-info refresh coordinates when holiday is left automatically.
 */
package com.belnolin.buyerapp.feature.account.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.event.ForcedLogoutEvent
import com.belnolin.buyerapp.common.event.UpdateSuperPointEvent
import com.belnolin.buyerapp.common.event.UserInfoUpdatedEvent
import com.belnolin.buyerapp.common.fragment.AlertDialogFragment
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.databinding.FragmentMyAccountBinding
import com.belnolin.buyerapp.extension.displayNps
import com.belnolin.buyerapp.feature.account.view.adapter.MyAccountAdapter
import com.belnolin.buyerapp.feature.account.view.event.ActionBannerClickEvent
import com.belnolin.buyerapp.feature.account.view.event.KycClickEvent
import com.belnolin.buyerapp.feature.account.view.event.LogoutEvent
import com.belnolin.buyerapp.feature.account.view.event.MyAccountClickEvent
import com.belnolin.buyerapp.feature.account.viewmodel.MyAccountEnum
import com.belnolin.buyerapp.feature.account.viewmodel.MyAccountViewModel
import com.belnolin.buyerapp.feature.account.viewmodel.MyAccountViewTypeEnum
import com.belnolin.buyerapp.feature.messaging.event.UpdateNewMessageCountEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.UpdateNewSalesCountEvent
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingHomeFragment
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class MyAccountFragment : PMFragment<FragmentMyAccountBinding>(), LoadingFlipperInterface {
    /**
     * Holds the bus subscriptions made in subscribeToEvents; clear() in onDestroyView ends them
     * but keeps the container usable, so the next onViewCreated can add new ones.
     */
    private val disposables = CompositeDisposable()

    /**
     * The same instance is passed to the adapter in onCreate, so the adapter reads this view
     * model's list directly and every list change here must be followed by an adapter
     * notification.
     */
    private var viewModel = MyAccountViewModel()

    /**
     * Posted with a 500 ms delay after seller info loads and removed in onPause, so holiday and
     * KYC cells are never inserted while the fragment is paused.
     */
    private var refreshRunnable: Runnable
    /**
     * Shared by the login and club-onboarding flows; its RESULT_OK callback refreshes the menu.
     * Registration happens in init because the Activity Result API needs launchers registered
     * while the fragment is being created.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent>

    private lateinit var adapter: MyAccountAdapter

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Holds the delayed job started by a holiday-return deep link; fetchSellerInfo cancels it, so
     * a newer seller-info fetch replaces a pending check.
     */
    private var sellerInfoJob: Job? = null

    /**
     * Set when the user is sent to finish their account details; the next UserInfoUpdatedEvent
     * reads it to open buyer preferences. Any menu or banner click clears it.
     */
    private var awaitingAccountLink = false
    /**
     * Set when refreshOnResume is called while the fragment is not resumed; onResume clears it and
     * runs the refresh again.
     */
    private var refreshPending = false
    /**
     * Set when seller info loads while the fragment is not resumed or is being removed; onResume
     * clears it and replays onSellerInfoSuccess.
     */
    private var adapterRefreshPending = false

    companion object {
        val TAG: String = MyAccountFragment::class.java.name

        fun newInstance() = MyAccountFragment()
    }

    init {
        refreshRunnable = Runnable {
            addOrRemoveHolidayAndKycCells()
        }

        // On RESULT_OK the menu is refreshed and fully redrawn, then the connected header is
        // redrawn again if present (-1 means absent and is skipped), then NPS is offered and the
        // account is refreshed. Other result codes do nothing. The callback uses the adapter, so
        // it relies on onCreate having run.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.refreshMenu()
                adapter.notifyDataSetChanged()
                viewModel.indexOfViewType(MyAccountViewTypeEnum.HEADER_CONNECTED_TYPE)
                    .takeIf { it != -1 }
                    ?.let { position ->
                        adapter.notifyItemChanged(position)
                    }
                displayNpsIfNecessary()
                navigationManager.getAccount().refreshAccount(true)
            }
        }
    }

    /**
     * Clearing clubInfo makes isClubInfoMissing true, so the next refreshOnStart fetches club info
     * again for members. Also used to reset the screen after a forced logout.
     */
    override fun onInitialized() {
        super.onInitialized()
        viewModel.clubInfo = null
        refreshOnResume()
    }

    /**
     * Calls the LoadingFlipperInterface default explicitly instead of the superclass version; it
     * works on the flipper from getLoadingFlipper.
     */
    override fun showLoading() {
        super<LoadingFlipperInterface>.showLoading()
    }

    override fun hideLoading() {
        super<LoadingFlipperInterface>.hideLoading()
    }

    /**
     * return loading flipper
     */
    override fun getLoadingFlipper(): ViewFlipper? {
        // Null once the view binding is gone, for example after onDestroyView.
        return binding?.viewFlipper
    }

    /**
     * Processes deep links
     */
    fun handleDeepLinkData(action: String) {
        // Only the "holidayreturn" action is handled, and not while a return is already pending,
        // so repeated links start no second job. The pending flag is set straight after the
        // launch, during the 1200 ms wait. If the user is already on holiday, holiday is left
        // directly. Otherwise seller info is fetched, and addOrRemoveHolidayAndKycCells later
        // checks the pending flag to leave holiday once the holiday state is known.
        if (!viewModel.isHolidayReturnPending() && action == "holidayreturn") {
            sellerInfoJob = lifecycleScope.launch {
                delay(1200)
                if (viewModel.isOnHoliday) {
                    onHolidayClick()
                    viewModel.setHolidayReturnPending(false)
                } else {
                    fetchSellerInfo()
                }
            }
            viewModel.setHolidayReturnPending(true)
        }
    }

    fun trackEvent(eventName: String, bundle: Bundle) {
        // Adds a "screen" key that depends on login state to the given bundle, which is changed in
        // place. When the fragment has no activity, nothing is logged.
        activity?.let {
            val screen = if (viewModel.hasUser()) {
                "mon-compte-connecte"
            } else {
                "mon-compte-deconnecte"
            }
            bundle.putString("screen", screen)
            GTMHelper.logEvent(it, eventName, bundle)
        }
    }

    override fun onLoginCancelled() {
        super.onLoginCancelled()
        trackEvent(
            "affichage",
            GTMHelper.getScreenBundle()
        )
    }

    override fun onLoginSucceeded() {
        super.onLoginSucceeded()
        refreshOnStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. A logged-in non-member gets a full refresh, and a
        // logged-in member only gets the screen event logged again. Request code 987 also scrolls
        // to the top and rebuilds the menu.
        if (resultCode == Activity.RESULT_OK) {
            if (viewModel.hasUser() && !viewModel.isClubMember) {
                refreshOnResume()
            } else if (viewModel.hasUser()) {
                trackEvent(
                    "affichage",
                    GTMHelper.getScreenBundle()
                )
            }

            if (requestCode == 987) {
                onHolidayReturnResult()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created here, before onCreateView, because it outlives each view: it is
        // attached in onViewCreated and detached in onDestroyView.
        adapter = MyAccountAdapter(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentMyAccountBinding.inflate(layoutInflater), MyAccountFragment::class.java.name)

    override fun onDestroyView() {
        // Detaching the adapter stops the adapter, which lives longer than the view, from holding
        // the destroyed RecyclerView.
        disposables.clear()
        requireBinding {
            recyclerView.adapter = null
        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        dismissSnackbar()
        // Drops a pending delayed cell refresh; it is not re-posted unless onSellerInfoSuccess
        // runs again.
        handler.removeCallbacks(refreshRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Deferred work is replayed in a fixed order: the full menu refresh first, then the
        // seller-info success handling, which re-posts the delayed cell refresh.
        if (refreshPending) {
            refreshPending = false
            refreshOnResume()
        }
        if (adapterRefreshPending) {
            adapterRefreshPending = false
            onSellerInfoSuccess()
        }
    }

    override fun onStop() {
        super.onStop()
        adapter.stopClubLoading()
    }

    /**
     * Order matters: the adapter is attached before refreshOnStart notifies it, and subscriptions
     * come before the fetches whose results they observe. The loading observer uses
     * viewLifecycleOwner, so it must be set up once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GTMHelper.checkGTMEnabled(TAG)
        setupActionBar()
        requireBinding {
            recyclerView.adapter = adapter
        }
        trackEvent(
            "affichage",
            GTMHelper.getScreenBundle()
        )
        subscribeToEvents()
        refreshOnStart()
    }

    private fun refreshOnStart() {
        // Club info is fetched only for members whose info is missing, for example after
        // onInitialized cleared it. The menu is then rebuilt and redrawn at once, and seller info
        // is fetched, which does nothing without a user.
        if (viewModel.isClubInfoMissing() && viewModel.isClubMember) {
            fetchPriceClubInfo()
        }
        viewModel.rebuildMenu()
        adapter.notifyDataSetChanged()
        fetchSellerInfo()
    }

    private fun displayNpsIfNecessary() {
        // Reads a single value from the NPS flow, then waits until the lifecycle is at least
        // STARTED before showing anything, so no dialog opens while the screen is in the
        // background.
        lifecycleScope.launch {
            val shouldDisplay = viewModel.mustDisplayNpsFlow().take(1).first()
            withStateAtLeast(Lifecycle.State.STARTED) {
                if (shouldDisplay) {
                    activity?.displayNps()
                }
            }
        }
    }

    private fun fetchPriceClubInfo() {
        lifecycleScope.launch {
            // Only the first emitted state is used. States other than SUCCESS, DEPRECATED and
            // ERROR are ignored.
            val state = viewModel.fetchPriceClubInfoFlow().take(1).first()
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    PMWsCallStateEnum.SUCCESS -> onPriceClubSuccess()
                    PMWsCallStateEnum.DEPRECATED -> onPriceClubDeprecated()
                    PMWsCallStateEnum.ERROR -> onPriceClubError()
                    else -> Unit
                }
            }
        }
    }

    private fun fetchSellerInfo() {
        // Without a user nothing is fetched and any pending deep-link job keeps running. With a
        // user that job is cancelled before the new fetch starts.
        if (viewModel.hasUser()) {
            sellerInfoJob?.cancel()

            lifecycleScope.launch {
                val state = viewModel.fetchSellerInfoFlow().take(1).first()
                withStateAtLeast(Lifecycle.State.STARTED) {
                    when (state) {
                        PMWsCallStateEnum.SUCCESS -> onSellerInfoSuccess()
                        PMWsCallStateEnum.DEPRECATED -> onSellerInfoDeprecated()
                        PMWsCallStateEnum.ERROR -> onSellerInfoError()
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * When clicking on the Holidays Item in case it has to be disabled
     */
    private fun onHolidayClick() {
        // The event name depends on whether holiday was set automatically.
        trackEvent(
            if (viewModel.isHolidayAutomatic)
                "sortirDeVacancesForcees"
            else
                "sortirDeVacances",
            GTMHelper.getTouchBundle()
        )

        // The loading indicator on the holiday cell is stopped as soon as the flow emits, even if
        // the fragment is not STARTED yet. Handling the result waits for STARTED, and
        // BAD_PARAMETERS is treated like ERROR.
        adapter.startHolidayLoading()
        lifecycleScope.launch {
            val state = viewModel.disableHolidayFlow().take(1).first()
            adapter.stopHolidayLoading()
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    PMWsCallStateEnum.SUCCESS -> onHolidaySuccess()
                    PMWsCallStateEnum.DEPRECATED -> onHolidayDeprecated()
                    PMWsCallStateEnum.ERROR, PMWsCallStateEnum.BAD_PARAMETERS -> onHolidayError()
                    else -> Unit
                }
            }
        }
    }

    /**
     * ws responses
     */
    private fun onSellerInfoSuccess() {
        // When the fragment cannot update the list now, the work is saved for onResume. Otherwise
        // the seller-preference items are added and drawn at once, and the holiday and KYC cells
        // are inserted 500 ms later by refreshRunnable.
        if (!isResumed || isRemoving) {
            adapterRefreshPending = true
            return
        }

        handler.postDelayed(refreshRunnable, 500)
        viewModel.addSellerPreferencesItems()
        adapter.notifyDataSetChanged()
    }

    private fun onSellerInfoDeprecated() {
        // A session-expiry result still redraws the list when a holiday item is present and still
        // tries to add the KYC cell.
        showLoginMessage(viewModel.errorMessage)
        if (viewModel.hasHolidayItem()) {
            adapter.notifyDataSetChanged()
        }
        addKycCellIfNeeded()
    }

    private fun onSellerInfoError() {
        val formError = viewModel.sellerFormError
        when {
            // equals on the nullable code is false when there is no form error, so that case shows
            // the generic snackbar. "SHOP_NOT_OPENED" shows nothing.
            formError?.code.equals("SHOP_NOT_OPENED") -> {
                // Not enabled
            }
            else -> showSnackbar()
        }
        addKycCellIfNeeded()
        // Clearing the pending flag lets a later holiday-return deep link start again.
        viewModel.setHolidayReturnPending(false)
    }

    private fun onPriceClubSuccess() {
        // updateHeaderConnected returns the header position, so only that row is redrawn.
        adapter.notifyItemChanged(viewModel.updateHeaderConnected())
    }

    private fun onPriceClubDeprecated() {
        adapter.stopClubLoading()
        showLoginMessage(viewModel.errorMessage)
    }

    private fun onPriceClubError() {
        adapter.stopClubLoading()
        // The snackbar action retries: it shows the club loading indicator again and repeats the
        // fetch.
        showSnackbar(getString(R.string.my_account_club_price_error)) {
            adapter.startClubLoading()
            fetchPriceClubInfo()
        }
    }

    private fun onHolidaySuccess() {
        viewModel.hasHolidayItem()
        adapter.notifyDataSetChanged()
        addKycCellIfNeeded()
        // The success notification stays up for 5000 ms.
        showNotification(
            getString(R.string.myaccount_exit_holiday_success),
            0,
            5000
        )
    }

    private fun onHolidayDeprecated() {
        viewModel.hasHolidayItem()
        adapter.notifyDataSetChanged()
        addKycCellIfNeeded()
        showLoginMessage(viewModel.errorMessage)
    }

    private fun onHolidayError() {
        //Error
        if (view != null) {
            val formError = viewModel.holidayFormError
            if (formError != null) {
                if ("NO_HOLIDAY" == formError.code) {
                    showNotification(
                        formError.message ?: "",
                        1,
                        1500,
                        false
                    )
                    viewModel.hasHolidayItem()
                    adapter.notifyDataSetChanged()
                    addKycCellIfNeeded()
                    return
                }
                showSnackbar()
            } else {
                showSnackbar()
            }
        }
    }

    private fun addOrRemoveHolidayAndKycCells() {
        requireBinding {
            // The cast requires the RecyclerView to use a LinearLayoutManager and throws
            // otherwise. The first visible position is read before insertion so it can be compared
            // with where the new cell lands.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager

            // Get the current first visible item position
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            // A null result changes nothing, a negative position asks for a full redraw, and any
            // other value is the inserted row. For example, if row 0 is the first visible row and
            // the holiday cell is inserted at 0, the list scrolls to 0 so the new cell is shown
            // instead of being pushed above the top.
            viewModel.addHolidayItem()?.let { position ->
                if (position > -1) {
                    adapter.notifyItemInserted(position)
                    //Display the new item position only if it's taking the place of the first item
                    if (firstVisibleItemPosition == position) {
                        recyclerView.smoothScrollToPosition(position)
                    }
                } else {
                    adapter.notifyDataSetChanged()
                }
            }

            // The second half of the deep-link flow: if the user is on holiday and a return is
            // pending, the flag is cleared first so this runs once, then holiday is left after
            // 1200 ms. If the user is not on holiday, there is nothing to leave and the flag is
            // just cleared.
            if (viewModel.isOnHoliday) {
                if (viewModel.isHolidayReturnPending()) {
                    viewModel.setHolidayReturnPending(false)
                    lifecycleScope.launch {
                        delay(1200)
                        onHolidayClick()
                    }
                }
            } else {
                viewModel.setHolidayReturnPending(false)
            }
            addKycCellIfNeeded()
        }
    }

    private fun addKycCellIfNeeded() {
        // The KYC cell is only considered when the user is not on holiday. addKycItem returns the
        // inserted index or null, and the scroll rule matches the holiday cell's.
        if (!viewModel.isOnHoliday) {
            requireBinding {
                (recyclerView.layoutManager as LinearLayoutManager).let { layoutManager ->
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    viewModel.addKycItem()?.let { index ->
                        adapter.notifyItemInserted(index)
                        //Display the new item position only if it's taking the place of the first item
                        if (firstVisibleItem == index) {
                            recyclerView.smoothScrollToPosition(index)
                        }
                    }
                }
            }
        }
    }

    private fun onHolidayReturnResult() {
        requireBinding {
            // Scrolls to the top before the rebuild so the rebuilt menu is shown from its first
            // row.
            recyclerView.smoothScrollToPosition(0)
        }
        viewModel.rebuildMenu()
        adapter.notifyDataSetChanged()
    }

    private fun subscribeToEvents() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Events that arrive while the fragment is not resumed are ignored by this
                    // subscription.
                    if (isResumed) {
                        when (it) {
                            is MyAccountClickEvent -> onMyAccountClick(it)
                            is UpdateNewMessageCountEvent -> updateMessagesCounter()
                            is KycClickEvent -> onKycClick(it)
                            is ActionBannerClickEvent -> onActionBannerClick(it)
                            is UserInfoUpdatedEvent -> onUserInfoUpdated(it)
                            is UpdateSuperPointEvent -> onSuperPointUpdated()
                        }
                    }
                }
        )
        // Sticky events are removed by their handlers once handled. UserInfoUpdatedEvent is
        // listened for on both relays and goes to the same handler.
        disposables.add(
            PMRxBusHelper.stickyRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (isResumed) {
                        when (it) {
                            is UserInfoUpdatedEvent -> onUserInfoUpdated(it)
                            is UpdateNewSalesCountEvent -> onNewSalesCountUpdated(it)
                            is ForcedLogoutEvent -> onForcedLogout(it)
                        }
                    }
                }
        )

        // true shows the loader; false hides it and offers NPS only when this fragment is the
        // current one; null only hides the loader.
        viewModel.getUserInfoLoading().observe(viewLifecycleOwner) {
            when (it) {
                true -> showLoading()
                false -> {
                    // The NPS is only offered when this fragment is the current one
                    if (navigationManager.fragNavController.currentFrag == this) {
                        displayNpsIfNecessary()
                    }
                    hideLoading()
                }
                null -> hideLoading()
            }
        }
    }

    private fun refreshOnResume() {
        // While the fragment is not resumed the refresh is only marked as pending; onResume runs
        // it.
        if (!isResumed) {
            refreshPending = true
            return
        }

        requireBinding {
            // Jumps to the top without animation before the list is rebuilt.
            recyclerView.layoutManager?.scrollToPosition(0)
        }

        viewModel.refreshMenu()
        adapter.notifyDataSetChanged()
        trackEvent(
            "affichage",
            GTMHelper.getScreenBundle()
        )
    }

    private fun onMyAccountClick(event: MyAccountClickEvent) {
        // Any menu tap cancels a pending account-link follow-up; openAccountSettings sets the flag
        // again if the tap leads there. Values not listed here are ignored.
        awaitingAccountLink = false
        val propertyName = event.item
        when (propertyName) {
            MyAccountEnum.HOLIDAY -> onHolidayClick()
            MyAccountEnum.MY_PURCHASES -> openPurchases()
            MyAccountEnum.INVENTORY -> openInventory()
            MyAccountEnum.SELL -> openSellingHome()
            MyAccountEnum.HEADER_LOGGED_IN -> openClubRakuten()
            MyAccountEnum.HEADER_NOT_LOGGED_IN -> openLogin()
            MyAccountEnum.FINALIZED_SALES -> openFinalizedSales()
            MyAccountEnum.SELLER_PREFERENCES -> openSellerPreferences()
            MyAccountEnum.MANAGE_HOLIDAY -> openManageHolidays()
            MyAccountEnum.MY_MESSAGES -> openMessages()
            MyAccountEnum.WALLET -> openWallet()
            MyAccountEnum.SPONSORING -> openSponsoring()
            MyAccountEnum.SETTINGS -> openSettings()
            MyAccountEnum.HELP -> openHelp()
            MyAccountEnum.LEGAL_NOTICE -> openLegalNotice()
            MyAccountEnum.NEW_SALES -> openNewSales()
            MyAccountEnum.ONGOING_SALES -> openOngoingSales()
            MyAccountEnum.LOGOUT -> confirmLogout()
            MyAccountEnum.FAVORITES -> openFavorites()
            MyAccountEnum.BUYER_PREFERENCES -> openBuyerPreferences()
            MyAccountEnum.PAYMENT_METHODS -> openPaymentMethods()
            MyAccountEnum.CREW -> openCrew()
            MyAccountEnum.SUBSCRIPTION -> openSubscription()
            MyAccountEnum.BUY_GIFTCARD -> openHubGiftCards()
            MyAccountEnum.MY_GIFTCARDS -> openMyGiftCards()
            else -> Unit
        }
    }

    private fun onKycClick(event: KycClickEvent) {
        // Nothing opens when the event has no type.
        event.type?.let { navigationManager.getAccount().openKycWebPage(it) }
    }

    private fun onActionBannerClick(event: ActionBannerClickEvent) {
        awaitingAccountLink = false
        // Banners marked as a home redirect open the home screen and ignore the action and params.
        if (event.isHomeRedirect)
            navigationManager.getRoot().openHome()
        else
            navigationManager.getAccount().openActionBanner(event.action, event.params)
    }

    private fun onUserInfoUpdated(event: UserInfoUpdatedEvent) {
        // Removing the sticky event before refreshing stops it from being handled again. After an
        // account-link detour, buyer preferences open only once the user name is no longer
        // missing.
        PMRxBusHelper.removeStickyEvent(event)
        viewModel.refreshMenu(true)
        adapter.notifyDataSetChanged()

        if (awaitingAccountLink) {
            awaitingAccountLink = false
            if (!viewModel.isUserNameMissing) {
                navigationManager.getAccount().openBuyerPreferences()
            }
        }
    }

    private fun onNewSalesCountUpdated(event: UpdateNewSalesCountEvent) {
        PMRxBusHelper.removeStickyEvent(event)
        // The counter update returns the row to redraw, or null when there is none.
        viewModel.updateNewSalesCounter()?.let { position ->
            adapter.notifyItemChanged(position)
        }
    }

    private fun onForcedLogout(event: ForcedLogoutEvent) {
        PMRxBusHelper.removeStickyEvent(event)
        // A forced logout resets the screen the same way as first setup: club info is cleared and
        // the menu refreshed, or deferred until resumed.
        onInitialized()
    }

    private fun onSuperPointUpdated() {
        // A change in points changes club data, so club info is fetched again.
        fetchPriceClubInfo()
    }

    private fun updateMessagesCounter() {
        viewModel.updateMessagesCounter()?.let { position ->
            adapter.notifyItemChanged(position)
        }
    }

    private fun openSponsoring() {
        trackEvent(
            "parrainage",
            GTMHelper.getTouchBundle()
        )
        logSponsoringScreen()
        // Does nothing when webManager is null.
        webManager?.openUrl("${PMConstants.siteUrl}/offre-parrainage-rakuten", false, fManager = parentFragmentManager)
    }

    private fun logSponsoringScreen() {
        // Logs with its own "parrainage" screen value instead of trackEvent, whose login-state
        // screen would replace it.
        val it = activity ?: return
        GTMHelper.logEvent(
            it,
            "affichage",
            GTMHelper.getScreenBundle().apply {
                putString("screen", "parrainage")
            }
        )
    }

    private fun openPurchases() {
        trackEvent(
            "achat",
            GTMHelper.getTouchBundle()
        )
        navigationManager.getAccount().openPurchases()
    }

    private fun openSellingHome() {
        trackEvent(
            "mettreEnVente",
            GTMHelper.getTouchBundle()
        )
        // Stores SellingHomeFragment's class name in GTMHelper.disableGTMUntil before opening the
        // selling flow.
        GTMHelper.disableGTMUntil = SellingHomeFragment::class.java.name
        navigationManager.getRoot().openSelling()
    }

    private fun openSellerPreferences() {
        trackEvent(
            "preferencesVendeur",
            GTMHelper.getTouchBundle()
        )
        webManager?.openUrl(
            getString(R.string.common_shipping_conditions_url, PMConstants.siteUrl),
            false,
            fManager = parentFragmentManager
        )
    }

    private fun openSettings() {
        trackEvent(
            "reglages",
            GTMHelper.getTouchBundle()
        )
        navigationManager.getAccount().openSettings(activity)
    }

    private fun openWallet() {
        trackEvent(
            "porteMonnaie",
            GTMHelper.getTouchBundle()
        )
        navigationManager.getAccount().openWallet()
    }

    private fun openSubscription() {
        navigationManager.getAccount().openSubscriptions()
    }

    private fun openInventory() {
        trackEvent(
            "annoncesPubliees",
            GTMHelper.getTouchBundle()
        )
        navigationManager.getAccount().openInventory()
    }

    private fun openLegalNotice() {
        trackEvent(
            "mentionsLegales",
            GTMHelper.getTouchBundle()
        )
        navigationManager.getAccount().openLegalNotices()
    }

    private fun openClubRakuten() {
        trackEvent(
            "clubRakuten",
            GTMHelper.getTouchBundle()
        )
        // Members go straight to the club page; others go through onboarding on the shared
        // launcher, whose RESULT_OK callback refreshes the menu.
        if (viewModel.isClubMember) {
            navigationManager.getAccount().openClubPage()
        } else {
            navigationManager.getAccount().openClubOnboarding(activity, activityResultLauncher)
        }
    }

    private fun confirmLogout() {
        trackEvent(
            "deconnexion",
            GTMHelper.getTouchBundle()
        )
        // The dialog's positive button posts LogoutEvent on the bus; this fragment does not handle
        // that event. Without a fragment manager no dialog appears.
        fragmentManager?.let {
            val dialog = AlertDialogFragment.create(
                null,
                getString(R.string.user_logout_confirmation_message),
                getString(R.string.common_yes),
                getString(R.string.common_no),
                { logout() }
            )
            dialog.show(it, "LOGOUT_DIALOG_TAG")
        }
    }

    private fun logout() {
        PMRxBusHelper.postEvent(LogoutEvent())
    }

    private fun openManageHolidays() {
        trackEvent(
            "gestionVacances",
            GTMHelper.getTouchBundle()
        )
        webManager?.openUrl(getString(R.string.ws_praxis, PMConstants.siteUrl), false, fManager = parentFragmentManager)
    }

    private fun openMessages() {
        trackEvent(
            "accesMessages",
            GTMHelper.getTouchBundle()
        )
        navigationManager.getMessaging().openChannels()
    }

    private fun openNewSales() {
        trackEvent(
            "ventesAconfirmer",
            GTMHelper.getTouchBundle()
        )
        navigationManager.getAccount().openNewSales()
    }

    private fun openOngoingSales() {
        trackEvent(
            "ventesEnCours",
            GTMHelper.getTouchBundle()
        )
        navigationManager.getAccount().openActiveSales()
    }

    private fun openFavorites() {
        trackEvent(
            "favoris",
            GTMHelper.getTouchBundle()
        )
        navigationManager.getAccount().openMyLists()
    }

    private fun openFinalizedSales() {
        trackEvent(
            "ventesFinalisees",
            GTMHelper.getTouchBundle()
        )
        navigationManager.getAccount().openSalesHistory()
    }

    private fun openHubGiftCards() {
        trackEvent(
            "hubGiftCards",
            GTMHelper.getTouchBundle()
        )
        navigationManager.getAccount().openGiftCardShop()
    }

    private fun openHelp() {
        trackEvent(
            "aide",
            GTMHelper.getTouchBundle()
        )
        navigationManager.getAccount().openHelp(viewModel.hasUser(), getString(R.string.common_passwory_recovery_url))
    }

    private fun openCrew() {
        trackEvent(
            "crew",
            GTMHelper.getTouchBundle()
        )
        navigationManager.getAccount().openCrewTab()
    }

    private fun openBuyerPreferences() {
        when {
            // When the user name is missing, a dialog leads to the account-details page instead.
            // Its callback sets awaitingAccountLink, so the UserInfoUpdatedEvent that follows
            // reopens buyer preferences once the name exists. The button text is uppercased with
            // Locale.ROOT so casing does not depend on the device locale.
            viewModel.isUserNameMissing -> {
                val message = getString(R.string.user_info_update_popup_description)
                val title = getString(R.string.user_info_update_popup_title)
                val cta = getString(R.string.user_info_update_popup_cta).uppercase(Locale.ROOT)
                AlertDialogFragment.create(
                    title,
                    message,
                    cta,
                    positiveCallback = { openAccountSettings() },
                    hasNegativeButton = false
                ).apply { isCancelable = true }.show(navigationManager.fragNavController.getFragmentManagerForDialog(), "PERSONAL_INFO_TAG")
            }
            else -> navigationManager.getAccount().openBuyerPreferences()
        }
    }

    private fun openAccountSettings() {
        // The flag has to be set before navigating, so the UserInfoUpdatedEvent that follows the
        // page can be matched to this detour.
        awaitingAccountLink = true
        navigationManager.getAccount().openWebPage("/finalizerakutenaccount")
    }

    private fun openPaymentMethods() {
        navigationManager.getAccount().openPaymentMethods()
    }

    private fun openLogin() {
        trackEvent(
            "seConnecter",
            GTMHelper.getTouchBundle()
        )

        // Uses the shared launcher, so a successful login comes back through its RESULT_OK
        // refresh.
        navigationManager.getRoot().openLoginWithLauncher(this, activityResultLauncher, null)
    }

    private fun setupActionBar() {
        // The toolbar becomes the action bar only when the host activity is a PMActivity.
        requireBinding {
            (activity as? PMActivity<*>)?.setSupportActionBar(toolbarBinding.root)
        }
    }

    private fun openMyGiftCards() {
        navigationManager.getAccount().openMyGiftCards()
    }
}
