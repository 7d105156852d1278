/*
 * Shows the user's price alerts as one page of the my-lists pager and switches the view between a
 * login prompt, an empty state, a loading state and the alert list. Loads go through
 * `AlertListViewModel` flows. Only the first call state each one emits is used, and it is acted on
 * once the fragment is at least STARTED. The adapter gets a fresh copy of
 * `viewModel.displayedAlerts` after every change to that list. A pending-changes flag, set from
 * activity results, bus events and failed loads, makes the next `onResume` reload the list. Bus
 * subscriptions drive tracking and the long-click menu, and deleting removes the row locally
 * before the server call finishes.
 */
package com.belnolin.buyerapp.feature.pricealert.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.event.StartProductDetailsPageEvent
import com.belnolin.buyerapp.common.event.UpdateAlertEvent
import com.belnolin.buyerapp.common.fragment.BottomSheetDialogFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.common.listener.EndlessScrollListener
import com.belnolin.buyerapp.common.view.layout.CustomLinearLayoutManager
import com.belnolin.buyerapp.databinding.FragmentAlertListBinding
import com.belnolin.buyerapp.feature.mylists.view.interfaces.MyListsPagerFragment
import com.belnolin.buyerapp.feature.pricealert.model.AlertItem
import com.belnolin.buyerapp.feature.pricealert.view.adapter.AlertListAdapter
import com.belnolin.buyerapp.feature.pricealert.view.event.AlertListUpdateEvent
import com.belnolin.buyerapp.feature.pricealert.view.event.AlertLongClickEvent
import com.belnolin.buyerapp.feature.pricealert.view.event.ModifyClickEvent
import com.belnolin.buyerapp.feature.pricealert.viewmodel.AlertListViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class AlertListFragment :
    MyListsPagerFragment<FragmentAlertListBinding>(),
    EndlessScrollListener,
    LoadingFlipperInterface {
    /**
     * Built directly as a field, so it lives exactly as long as this fragment instance and is
     * shared by every view the fragment creates.
     */
    private val viewModel = AlertListViewModel()
    /**
     * Holds every bus subscription. It is cleared in `onDestroyView` and refilled in
     * `onViewCreated`, so each view has one live set of subscriptions.
     */
    private val disposables = CompositeDisposable()
    /**
     * Keeps its own copy of the list, so any change to `displayedAlerts` is invisible until
     * `setItems` is called with a new copy. The field outlives the view and is attached again in
     * `bindRecyclerView`.
     */
    private var adapter = AlertListAdapter(viewModel.displayedAlerts.toMutableList())

    companion object {
        /**
         * Creates a new instance.
         */
        fun newInstance(title: String): AlertListFragment = AlertListFragment().apply {
            // Read back by `getTitle`, which returns an empty string when the argument is missing.
            arguments = Bundle().apply { putString("title", title) }
        }
    }

    

    /**
     * Only raises the flag; the reload itself happens in `onResume`.
     */
    override fun onResumeRefresh() {
        super.onResumeRefresh()
        viewModel.markPendingChanges()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // -1 is `Activity.RESULT_OK`. Any other result goes to the superclass untouched, whatever
        // its request code.
        if (resultCode != -1) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        // Null when no data came back and -1 when the extra is absent. The view model lookup
        // receives either value as is.
        val alertId = data?.getLongExtra("EXTRA_ALERT_ID", -1L)
        when (requestCode) {
            501 -> {
                // When no displayed item has this id, nothing changes.
                viewModel.findPositionByAlertId(alertId)?.also {
                    viewModel.removeItemAt(it)
                    // The adapter list is replaced before the removal is announced, so the
                    // animation matches the new contents. When the last item goes, the empty state
                    // is shown instead.
                    if (viewModel.totalCount != 0) {
                        adapter.setItems(viewModel.displayedAlerts.toMutableList())
                        adapter.notifyItemRemoved(it)
                    } else {
                        showEmptyState()
                    }
                }
            }

            502 -> {
                // Defers the reload to the next `onResume` rather than loading right away.
                viewModel.markPendingChanges()
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        initBinding(
            FragmentAlertListBinding.inflate(inflater),
            AlertListFragment::class.java.name
        )

    /**
     * Returns null once the binding has been released.
     */
    override fun getLoadingFlipper(): ViewFlipper? = binding?.alertViewFlipper

    override fun onDestroyView() {
        // Subscriptions stop first, so no bus event reaches a view that is being torn down.
        disposables.clear()
        // Detaches the long-lived adapter so the destroyed `RecyclerView` is no longer referenced
        // through it.
        requireBinding { clearAdapter() }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // `onViewCreated` always raises this flag, so the first resume after a view is created
        // always reloads.
        if (viewModel.hasPendingChanges) {
            refreshAlertList()
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.checkUserChanged()
        // Runs on every start, replacing the previous refresh listener with one bound to the
        // current binding.
        requireBinding { setupSwipeRefresh(this@AlertListFragment, this) }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Subscriptions are made before the flag is raised and the first state is chosen. A
        // logged-out user gets the login prompt and never reaches the empty/content choice.
        super.onViewCreated(view, savedInstanceState)
        subscribeToBusEvents()
        observeLongClicks()
        setupRecyclerView()
        setupEmptyState()
        setupLoginButton()
        viewModel.markPendingChanges()
        if (!viewModel.isLoggedIn()) {
            showLoginRequired()
            return
        }

        if (viewModel.totalCount == 0) {
            showEmptyState()
        } else {
            showContent()
        }
    }

    /**
     * Called for endless-scroll loading, and passes `null` as the refresh argument. Clearing the
     * flag stops a later `onResume` from starting a second full reload.
     */
    override fun onLoadStarted() {
        super.onLoadStarted()
        requireBinding { showLoadingState(this) }
        viewModel.clearPendingChanges()
        loadAlerts(null)
    }

    private fun trackEvent(
        event: String,
        data: Bundle
    ) {
        // Tracking is skipped while the fragment has no context.
        context?.let {
            GTMHelper.logEvent(
                it,
                event,
                data
            )
        }
    }

    private fun trackScreenEvent(
        event: String,
        data: Bundle
    ) {
        context?.let {
            // Overwrites any "screen" value already in the bundle, so callers that need another
            // screen name use `trackEvent` instead.
            data.putString("screen", "alertes")
            GTMHelper.logEvent(
                it,
                event,
                data
            )
        }
    }

    override fun loadCachedAlerts() {
        // Three refresh values are used in this class: `false` here, `true` for swipe and full
        // refresh, and `null` for scroll loading.
        loadAlerts(refresh = false)
    }

    private fun hideAlertsLoading() {
        requireBinding { hideLoadingState() }
    }

    private fun showLoadingState(binding: FragmentAlertListBinding) {
        binding.recyclerView.isLoading = true
    }

    /**
     * Public entry point. It does nothing when the binding is absent.
     */
    fun refreshAlertList() {
        requireBinding { applyAlertsUpdate(this@AlertListFragment) }
    }

    /**
     * An empty string when no title argument was set.
     */
    override fun getTitle(): String = arguments?.getString("title").orEmpty()

    /**
     * Events are filtered and handled on the main thread because the handler opens a dialog.
     */
    private fun observeLongClicks() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    event.takeIf { it is AlertLongClickEvent }
                        ?.let { showLongClickMenu(it as AlertLongClickEvent) }
                }
        )
    }

    private fun subscribeToBusEvents() {
        with(disposables) {
            // No `observeOn` here, so tracking runs on whatever thread posts the event. Events
            // that arrive while the fragment has no activity are dropped.
            add(PMRxBusHelper.eventRelay.subscribe { bus ->
                if (activity == null) return@subscribe
                when (bus) {
                    is StartProductDetailsPageEvent -> trackProductClick()
                    is ModifyClickEvent -> trackModifyClick()
                }
            })
            // Sticky update events are removed once handled so they are not delivered again.
            // Handling only raises the flag, and the list reloads on the next resume.
            add(PMRxBusHelper.stickyRelay.subscribe { event ->
                if (activity != null && event is AlertListUpdateEvent) {
                    handleAlertUpdate(event)
                }
            })
        }
    }

    private fun handleAlertUpdate(event: AlertListUpdateEvent) {
        PMRxBusHelper.removeStickyEvent(event)
        viewModel.markPendingChanges()
    }

    private fun trackModifyClick() {
        trackScreenEvent("modificationAlertePrix", GTMHelper.getTouchBundle())
    }

    private fun trackProductClick() {
        trackScreenEvent("touch", GTMHelper.getTouchBundle())
    }

    private fun showLongClickMenu(event: AlertLongClickEvent) {
        // No menu is shown when the fragment has no manager.
        val manager = fragmentManager ?: return
        val menu = resources.getStringArray(R.array.alert_long_click_menu)
        // The dialog is dismissed before the selection is handled.
        val menuDialog = BottomSheetDialogFragment.createFromItems(menu) { dialog, which ->
            dialog.dismiss()
            onMenuItemSelected(event, which)
        }
        menuDialog.show(manager, menuDialog.tag)
    }

    private fun onMenuItemSelected(
        event: AlertLongClickEvent,
        which: Int
    ) {
        // Index 0 modifies and index 1 deletes, so the order of `R.array.alert_long_click_menu`
        // must match. Other indices do nothing.
        when (which) {
            0 -> PMRxBusHelper.postEvent(ModifyClickEvent(event.item))

            1 -> deleteAlert(event.position, event.item.alertId)
        }
    }

    /**
     * The row leaves the list and adapter immediately, and the server result only decides which
     * message is shown.
     */
    private fun deleteAlert(position: Int, alertId: Long?) {
        trackScreenEvent("suppressionAlertePrix", GTMHelper.getTouchBundle())
        removeAlertAt(position)
        // The coroutine belongs to `lifecycleScope`, so it is cancelled when the fragment is
        // destroyed. `withStateAtLeast` holds the message until the fragment is STARTED. States
        // other than the three listed show nothing.
        lifecycleScope.launch {
            viewModel.deleteAlert(alertId)
                .take(1)
                .first()
                .apply {
                    withStateAtLeast(Lifecycle.State.STARTED) {
                        when (this) {
                            PMWsCallStateEnum.SUCCESS -> onDeleteSuccess()
                            PMWsCallStateEnum.ERROR -> onDeleteError()
                            PMWsCallStateEnum.DEPRECATED -> showDeleteMessage(viewModel.errorMessage)
                            else -> {}
                        }
                    }
                }
        }
    }

    private fun FragmentAlertListBinding.clearAdapter() {
        recyclerView.setAdapter(null)
    }

    private fun AlertListFragment.showDeleteMessage(message: String?) {
        showLoginMessage(message)
    }

    private fun AlertListFragment.onDeleteSuccess() {
        showSuccessMessage()
    }

    private fun AlertListFragment.onDeleteError() {
        showErrorMessage()
    }

    private fun removeAlertAt(position: Int) {
        // Throws if the item at this position is not an `AlertItem`. The product id is read first
        // because the item is gone after removal.
        val alertItem = viewModel.getItemAt(position) as AlertItem
        val productId = alertItem.productId
        viewModel.removeItemAt(position)
        if (viewModel.totalCount != 0) {
            adapter.setItems(viewModel.displayedAlerts.toMutableList())
            adapter.notifyItemRemoved(position)
            // The first row is rebound as well as the removed one.
            adapter.notifyItemChanged(0)
        } else {
            showEmptyState()
        }
        // Posts a sticky `UpdateAlertEvent` carrying `false` and the product id for other
        // subscribers. Nothing is posted when the product id is null.
        productId?.let { PMRxBusHelper.postSticky(UpdateAlertEvent(false, it)) }
    }

    private fun setupRecyclerView() {
        requireBinding { bindRecyclerView(this@AlertListFragment, this) }
    }

    private fun setupEmptyState() {
        requireBinding { bindEmptyState(this@AlertListFragment) }
    }

    private fun setupLoginButton() {
        requireBinding { bindLoginButton(this@AlertListFragment) }
    }

    private fun setupSwipeRefresh(
        fragment: AlertListFragment,
        binding: FragmentAlertListBinding
    ) {
        // The lambda captures this binding, which is why the listener is set again on each
        // `onStart`.
        binding.swipeRefreshLayout.setOnRefreshListener { onSwipeRefresh(binding, fragment) }
    }

    /**
     * Both this failure path and the deprecated one raise the flag, so the next resume retries the
     * load. The empty path does not raise it.
     */
    private fun AlertListFragment.showErrorAlerts() {
        trackScreenEvent("affichageKO", GTMHelper.getScreenBundle())
        showError()
        hideAlertsLoading()
        viewModel.markPendingChanges()
    }

    private fun AlertListFragment.showEmptyAlerts() {
        // Builds its own screen bundle with an "alertes-vide" screen value and sends it through
        // `trackEvent`, so `trackScreenEvent` does not overwrite that value.
        GTMHelper.getScreenBundle().apply {
            putString(
                "screen",
                "alertes-vide"
            )
            trackEvent("affichage", this)
        }
        showEmptyState()
        hideAlertsLoading()
    }

    private fun AlertListFragment.showSuccessAlerts() {
        trackScreenEvent("affichage", GTMHelper.getScreenBundle())
        // The list is shown before the loading indicators stop, and the last-page flag is updated
        // afterwards from the view model.
        reloadAlerts()
        hideAlertsLoading()
        requireBinding { bindLastPage(this@AlertListFragment) }
    }

    private fun AlertListFragment.showDeprecatedAlerts() {
        trackScreenEvent("affichageKO", GTMHelper.getScreenBundle())
        hideAlertsLoading()
        showLoginMessage(viewModel.errorMessage)
        viewModel.markPendingChanges()
    }

    /**
     * Used for initial, cached, refresh and scroll loads. Each load reacts only to its first
     * emitted state, delayed until STARTED.
     */
    private fun loadAlerts(refresh: Boolean?) {
        lifecycleScope.launch {
            viewModel.getAlerts(refresh)
                .take(1)
                .first()
                .apply {
                    withStateAtLeast(Lifecycle.State.STARTED) {
                        when (this) {
                            PMWsCallStateEnum.SUCCESS -> onAlertsSuccess()
                            PMWsCallStateEnum.NO_DATA -> onAlertsEmpty()
                            PMWsCallStateEnum.ERROR -> onAlertsError()
                            PMWsCallStateEnum.DEPRECATED -> onAlertsDeprecated()
                            else -> {}
                        }
                    }
                }
        }
    }

    /**
     * Each of the four outcomes below calls `hideAlertsLoading`, which also stops a swipe-refresh
     * spinner.
     */
    private fun AlertListFragment.onAlertsSuccess() {
        showSuccessAlerts()
    }

    private fun AlertListFragment.onAlertsEmpty() {
        showEmptyAlerts()
    }

    private fun AlertListFragment.onAlertsError() {
        showErrorAlerts()
    }

    private fun AlertListFragment.onAlertsDeprecated() {
        showDeprecatedAlerts()
    }

    private fun reloadAlerts() {
        // The view model restores its full item list before the copy, so locally removed rows
        // return to match the fresh load. The whole adapter is then rebound.
        viewModel.restoreAllItems()
        adapter.setItems(viewModel.displayedAlerts.toMutableList())
        adapter.notifyDataSetChanged()
        showContent()
    }

    /**
     * Stops both indicators: the list's loading flag and the swipe spinner.
     */
    private fun FragmentAlertListBinding.hideLoadingState() {
        recyclerView.isLoading = false
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.setRefreshing(false)
        }
    }

    /**
     * Clears the flag first so the surrounding `onResume` does not run this again. View-only steps
     * are skipped when there is no view, but the adapter is still refilled and the load still
     * starts. When the user is not logged in, nothing loads and the login prompt is tracked and
     * shown.
     */
    private fun FragmentAlertListBinding.applyAlertsUpdate(fragment: AlertListFragment) {
        fragment.viewModel.clearPendingChanges()
        if (fragment.viewModel.isLoggedIn()) {
            if (fragment.view != null) {
                fragment.showLoading()
                // The last-page flag is set before the load so scroll loading matches what the
                // view model already holds.
                recyclerView.isLastPage = fragment.viewModel.isAllLoaded()
                recyclerView.scrollToPosition(0)
                recyclerView.isLoading = true
            }
            fragment.adapter.setItems(fragment.viewModel.displayedAlerts.toMutableList())
            fragment.adapter.notifyDataSetChanged()
            fragment.loadAlerts(refresh = true)
        } else {
            GTMHelper.getScreenBundle().apply {
                putString(
                    "screen",
                    "alertes-non-connecte"
                )
                fragment.trackEvent("affichage", this)
            }
            fragment.showLoginRequired()
        }
    }

    private fun AlertListFragment.onSwipeRefresh(
        binding: FragmentAlertListBinding,
        fragment: AlertListFragment
    ) {
        // Sets the spinner explicitly, because this path is also reachable without the user's pull
        // gesture.
        binding.swipeRefreshLayout.setRefreshing(true)
        binding.recyclerView.isLoading = true
        fragment.loadAlerts(refresh = true)
    }

    private fun FragmentAlertListBinding.bindLastPage(fragment: AlertListFragment) {
        // Refreshed after each successful load so scroll loading stops once the view model reports
        // everything loaded.
        recyclerView.isLastPage = fragment.viewModel.isAllLoaded()
    }

    private fun AlertListFragment.showSuccessMessage() {
        // Uses a notification on success and a snackbar on failure.
        showNotification(getString(R.string.alert_deleted), 0, 2750)
    }

    private fun AlertListFragment.showErrorMessage() {
        showSnackbar(getString(R.string.retry_later))
    }

    private fun FragmentAlertListBinding.bindLoginButton(fragment: AlertListFragment) {
        secondMainButton.label.text = fragment.getString(R.string.action_login_less_upper)
        // Tapping the login button tracks a "connexion" event for the "alertes-non-connecte"
        // screen, then navigates to login.
        secondMainButton.button.setOnClickListener {
            onLoginClick(fragment, it)
        }
    }

    private fun onLoginClick(
        fragment: AlertListFragment,
        v: View
    ) {
        fragment.promptLogin()
    }

    private fun AlertListFragment.promptLogin() {
        GTMHelper.getTouchBundle().apply {
            putString(
                "screen",
                "alertes-non-connecte"
            )
            trackEvent("connexion", this)
        }
        navigateToLogin()
    }

    private fun FragmentAlertListBinding.bindEmptyState(fragment: AlertListFragment) {
        // The empty-state button opens global search from the navigation root.
        thirdMainButton.button.setOnClickListener {
            onEmptyStateClick(
                fragment,
                it
            )
        }
        thirdMainButton.label.text = fragment.getString(R.string.search_a_product)
    }

    private fun onEmptyStateClick(
        fragment: AlertListFragment,
        v: View
    ) {
        fragment.navigationManager.getRoot().openGlobalSearch()
    }

    private fun bindRecyclerView(
        fragment: AlertListFragment,
        binding: FragmentAlertListBinding
    ) {
        // Reattaches the same adapter each time a view is created and routes endless-scroll
        // callbacks to this fragment's `onLoadStarted`.
        binding.recyclerView.setAdapter(fragment.adapter)
        binding.recyclerView.setLayoutManager(CustomLinearLayoutManager(fragment.getContext()))
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.endlessScrollInterface = fragment
        binding.recyclerView.isLastPage = fragment.viewModel.isAllLoaded()
    }

    /**
     * These overrides only delegate to the superclass, which owns the state switching.
     */
    override fun showEmptyState() = super.showEmptyState()

    override fun showContent() = super.showContent()

    override fun showLoading() = super.showLoading()

    override fun showLoginRequired() = super.showLoginRequired()

    
}
