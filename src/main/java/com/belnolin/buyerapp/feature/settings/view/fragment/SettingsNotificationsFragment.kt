/*
 * Shows the user's push-notification opt-ins in a list, lets them switch single entries or all
 * entries at once, and submits the pending changes. onStart subscribes to the view model's state
 * subject and the global Rx event bus, and onStop clears both subscriptions. One-shot loads and
 * saves read only the first call state from a flow, then react once the lifecycle is at least
 * STARTED. A ViewFlipper from the binding switches between loading, error and content. The view
 * model and the adapter are created together with the fragment, and the adapter draws the items
 * that the view model builds.
 */
package com.belnolin.buyerapp.feature.settings.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.google.android.material.snackbar.Snackbar
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.AlertDialogFragment
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.databinding.FragmentSettingsNotificationsBinding
import com.belnolin.buyerapp.feature.settings.view.adapter.SettingsNotificationsAdapter
import com.belnolin.buyerapp.feature.settings.view.event.AllNotificationsClickEvent
import com.belnolin.buyerapp.feature.settings.view.event.NotificationClickEvent
import com.belnolin.buyerapp.feature.settings.viewmodel.SettingsNotificationsViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class SettingsNotificationsFragment : PMFragment<FragmentSettingsNotificationsBinding>(), LoadingFlipperInterface {

    /**
     * Created directly as a field, so it lives as long as this fragment instance and keeps its
     * items when the view is recreated. onStart relies on this to skip refetching.
     */
    private val viewModel = SettingsNotificationsViewModel()
    /**
     * The adapter shares the same view model instance, so rebuilding items in the view model and
     * then notifying the adapter is enough to refresh the list.
     */
    private val adapter = SettingsNotificationsAdapter(viewModel)

    /**
     * It is cleared, not disposed, in onStop, so the same container can take new subscriptions on
     * the next onStart.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // Matched in onActivityResult to recognise the result of the login screen opened by
        // openAppSettings.
        private const val REQUEST_LOGIN_SETTINGS = 110
        // The fixed tag lets checkNotificationPermission find and dismiss an earlier dialog before
        // it shows a new one, so dialogs never stack up.
        private const val SETTINGS_DIALOG_TAG = "SETTINGS_DIALOG_TAG"

        fun newInstance(): Fragment {
            return SettingsNotificationsFragment()
        }
    }

    private fun setActionBarTitle() {
        (activity as? AppCompatActivity)?.supportActionBar?.title =
            getString(R.string.settings_notifications_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSettingsNotificationsBinding.inflate(inflater)
        return initBinding(binding, this::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle()
        bindRecyclerView()

        requireBinding {
            bindSaveButton(this)
        }

        // Runs on every view creation, so the dialog comes back each time the screen is rebuilt
        // while notifications stay disabled.
        checkNotificationPermission()
    }

    override fun onStart() {
        super.onStart()
        // Both subscriptions are added on every start and removed in onStop, so only one pair is
        // active while the fragment is started.
        observeCallState()
        subscribeToBus()

        // An empty view model means nothing has loaded yet, or an earlier load produced no items.
        // When the fragment returns from the back stack with items still present, content is shown
        // without a new request.
        if (viewModel.getItemCount() == 0) {
            showLoading()
            fetchPushOptIns()
        } else
            showContent()
    }

    private fun observeCallState() {
        disposables.add(
            viewModel.stateSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { callState ->
                    handleCallState(callState)
                }
        )
    }

    private fun subscribeToBus() {
        disposables.add(
            PMRxBusHelper
                .eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    handleBusEvent(event)
                }
        )
    }

    /**
     * SUCCESS applies the messaging notification settings before trying to close the screen.
     * DEPRECATED shows the view model's error message first. ERROR only tries to close. Null and
     * any other state are ignored.
     */
    private fun handleCallState(callState: PMWsCallStateEnum?) {
        when (callState) {
            PMWsCallStateEnum.SUCCESS -> onSaveSuccess()
            PMWsCallStateEnum.DEPRECATED -> onSaveError()
            PMWsCallStateEnum.ERROR -> finishIfUnchanged()
            else -> {
            }
        }
    }

    /**
     * The bus is shared across the app, so any event of another type is ignored here.
     */
    private fun handleBusEvent(event: Any) {
        when (event) {
            is AllNotificationsClickEvent -> onAllNotificationsClick(event)
            is NotificationClickEvent -> onNotificationClick(event)
        }
    }

    private fun bindRecyclerView() {
        requireBinding {
            configureRecyclerView(this)
        }
    }

    private fun configureRecyclerView(binding: FragmentSettingsNotificationsBinding) {
        binding.recyclerList.adapter = adapter
        binding.recyclerList.setHasFixedSize(true)
    }

    private fun fetchPushOptIns() {
        lifecycleScope.launch {
            // Only the first emitted state is used. take(1) ends the collection, so later
            // emissions from the same flow are never handled.
            val callState = viewModel.fetchPushOptIns().take(1).first()

            // Suspends until the fragment is at least STARTED, so UI changes never run while it is
            // stopped. A result that arrives in the background waits for the next start.
            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                when (callState) {
                    PMWsCallStateEnum.SUCCESS -> onUpdateDone()
                    PMWsCallStateEnum.DEPRECATED -> showLoadingThenList()
                    PMWsCallStateEnum.ERROR -> showRetryState()
                    // TOKEN_REQUIRED opens the login screen, and its result comes back to
                    // onActivityResult under REQUEST_LOGIN_SETTINGS.
                    PMWsCallStateEnum.TOKEN_REQUIRED -> openAppSettings()
                    else -> {
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()

        // The snackbar is dropped so a retry action cannot fire after the fragment has stopped.
        snackbar?.dismiss()
        snackbar = null
    }

    /**
     * If the fragment has no context it returns early. Otherwise, when notifications are disabled
     * at the app level, it shows a dialog that cannot be cancelled and has only a positive button,
     * so the user must go to the system settings.
     */
    private fun checkNotificationPermission() {
        // Vérifier si les notifications sont activées
        val notificationManager = NotificationManagerCompat.from(context ?: return)
        val areNotificationsEnabled = notificationManager.areNotificationsEnabled()

        if (!areNotificationsEnabled) {
            // Afficher une alerte pour demander à activer les notifications
            (parentFragmentManager.findFragmentByTag(SETTINGS_DIALOG_TAG) as? DialogFragment)?.dismiss()
            AlertDialogFragment.create(
                title = getString(R.string.settings_notifications_enabled_title),
                message = getString(R.string.settings_notifications_enabled_description),
                positiveText = getString(R.string.settings_notifications_enabled_button),
                positiveCallback = { onPermissionDialogConfirmed() },
                hasNegativeButton = false
            ).apply { isCancelable = false }.show(
                parentFragmentManager,
                SETTINGS_DIALOG_TAG
            )
        }
    }

    private fun onPermissionDialogConfirmed() {
        openNotificationSettings()
    }

    private fun openNotificationSettings() {
        // Ouvrir les paramètres de notification de l'application
        val intent = Intent().apply {
            action = android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS
            // The package name tells the system settings screen which app's notification page to
            // open.
            putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context?.packageName)
        }

        context?.startActivity(intent)
    }

    private fun onUpdateDone() {
        // The items must be rebuilt before the adapter is notified. The whole list changes, so a
        // full data-set notification is used.
        viewModel.buildItems()
        adapter.notifyDataSetChanged()

        showContent()

        // Logged only after a successful load, and trackEvent adds the screen name to the bundle.
        trackEvent("affichage", GTMHelper.getScreenBundle())
    }

    private fun showRetryState() {
        showError()
        showRetrySnackbar()
    }

    private fun showLoadingThenList() {
        // Switches the flipper to its error child and shows the view model's error message.
        showError()
        showLoginMessage(viewModel.errorMessage)
    }

    /**
     * Adds no menu items and handles no selection.
     */
    override fun createMenuProvider(): MenuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes go only to super. A cancelled or failed login finishes the host
        // activity.
        if (REQUEST_LOGIN_SETTINGS == requestCode)
            if (Activity.RESULT_OK == resultCode) {
                showLoading()
                postLoginCountsUpdate()
            } else
                activity?.finish()
    }

    private fun showRetrySnackbar() {
        // Exits when the fragment is detached, because the action colour needs an activity
        // context.
        val activity = activity ?: return

        snackbar?.dismiss()
        view?.let { v ->
            val message = R.string.global_error_materializer
            snackbar = Snackbar
                .make(v, message, Snackbar.LENGTH_LONG)
                .setAction(R.string.global_retry) { clearSnackbar() }
        }

        snackbar?.setActionTextColor(ContextCompat.getColor(activity, R.color.colorSecondary))
        snackbar?.show()
    }

    /**
     * Besides running the base clean-up, this shows the loading state and fetches the opt-ins
     * again.
     */
    override fun clearSnackbar() {
        super.clearSnackbar()

        showLoading()
        fetchPushOptIns()
    }

    private fun openAppSettings() {
        // Demande une reconnexion, le résultat revient dans onActivityResult
        navigationManager.getRoot().openLoginForResult(this, REQUEST_LOGIN_SETTINGS, null)
    }

    override fun showLoading() {
        // The explicit super<LoadingFlipperInterface> is required by Kotlin, because more than one
        // supertype provides this method, and it selects the interface's flipper-based version.
        super<LoadingFlipperInterface>.showLoading()
    }

    override fun getLoadingFlipper(): ViewFlipper? =
        binding?.contentFlipper

    override fun showError() {
        super<LoadingFlipperInterface>.showError()
    }

    override fun showContent() {
        super<LoadingFlipperInterface>.showContent()
    }

    private fun bindSaveButton(binding: FragmentSettingsNotificationsBinding) {
        binding.loadingButton.setOnClickListener {
            onSaveClick()
        }
    }

    private fun onNotificationClick(event: NotificationClickEvent) {
        // Reads whether every opt-in is enabled and passes that to setAllNotificationsEnabled. If
        // the "all" state changes, only row 0 is redrawn, and then the clicked opt-in is toggled
        // in the pending changes.
        val wasCheckedAll = viewModel.areAllOptInsEnabled()

        val hasChangeStatus = viewModel.setAllNotificationsEnabled(wasCheckedAll)

        if (hasChangeStatus)
            adapter.notifyItemChanged(0)

        viewModel.togglePendingOptIn(event.pushOptIn)
    }

    private fun onAllNotificationsClick(event: AllNotificationsClickEvent) {
        // Every opt-in follows the "all" switch, so every row is redrawn and every opt-in is
        // recorded as pending.
        viewModel.setAllOptInsEnabled(event.enabled)

        adapter.notifyDataSetChanged()
        viewModel.togglePendingOptIns()
    }

    private fun onSaveClick() {
        // Starts the spinner on the save button. Each result branch below, except SUCCESS when
        // isSubmitReady is false, hides the spinner again.
        requireBinding {
            startSaveLoading(this)
        }

        if (viewModel.isMessagingChanged()) {
            // Only connects when the messaging setting changed. The returned disposable, if any,
            // is cleared along with the bus subscriptions in onStop.
            viewModel.connectSendbird()?.let { disposables.add(it) }
        }

        lifecycleScope.launch {
            val callState = viewModel.submitOptIns()
                .take(1)
                .first()

            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                when (callState) {
                    // SUCCESS goes through finishIfUnchanged, the same path the state subject
                    // uses, so the screen closes only once isSubmitReady is true.
                    PMWsCallStateEnum.SUCCESS -> finishIfUnchanged()
                    PMWsCallStateEnum.DEPRECATED -> showEmptyState()
                    PMWsCallStateEnum.ERROR -> onErrorState()
                    else -> {}
                }
            }
        }

        // Runs right after the coroutine launches, before the save result is known, so changes are
        // logged even when the save fails.
        trackModifiedOptIns()
    }

    private fun startSaveLoading(binding: FragmentSettingsNotificationsBinding) {
        binding.loadingButton.showLoading()
    }

    private fun onSaveSuccess() {
        viewModel.applyMessagingNotifications()
        finishIfUnchanged()
    }

    private fun onSaveError() {
        showLoginMessage(viewModel.errorMessage)
        finishIfUnchanged()
    }

    /**
     * Can be reached from both the state subject and the save flow, so isSubmitReady decides when
     * the screen actually closes. It hides the spinner, pops the back stack at once, and reports
     * RESULT_CANCELED to the target fragment when the view model has an error.
     */
    private fun finishIfUnchanged() {
        if (viewModel.isSubmitReady()) {
            requireBinding {
                resetSaveButtonAfterDone(this)
            }

            parentFragmentManager.popBackStackImmediate()

            if (!viewModel.hasNoError())
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, null)
        }
    }

    private fun resetSaveButtonAfterDone(binding: FragmentSettingsNotificationsBinding) {
        binding.loadingButton.hideLoading()
    }

    private fun onErrorState() {
        requireBinding {
            resetSaveButtonAfterError(this)
        }
        // The retry action on this snackbar runs the whole save again.
        showSaveRetrySnackbar()
    }

    private fun showSaveRetrySnackbar() {
        // Exits when the fragment is detached, because the action colour needs an activity
        // context.
        val activity = activity ?: return

        snackbar?.dismiss()
        view?.let { v ->
            snackbar = Snackbar
                .make(v, R.string.global_error_materializer, Snackbar.LENGTH_LONG)
                .setAction(R.string.global_retry) { onSaveClick() }
        }

        snackbar?.setActionTextColor(ContextCompat.getColor(activity, R.color.colorSecondary))
        snackbar?.show()
    }

    private fun resetSaveButtonAfterError(binding: FragmentSettingsNotificationsBinding) {
        binding.loadingButton.hideLoading()
    }

    private fun showEmptyState() {
        requireBinding {
            resetSaveButton(this)
        }
        // DEPRECATED on save stops the spinner and shows the view model's message, but leaves the
        // screen open.
        showLoginMessage(viewModel.errorMessage)
    }

    private fun resetSaveButton(binding: FragmentSettingsNotificationsBinding) {
        binding.loadingButton.hideLoading()
    }

    private fun clearAdapter(binding: FragmentSettingsNotificationsBinding) {
        // The adapter outlives the view, so detaching it lets the old RecyclerView be released.
        binding.recyclerList.adapter = null
    }

    private fun trackEvent(eventName: String, bundle: Bundle) {
        val activity = activity ?: return
        // Changes the bundle passed in, so the caller's bundle gains the screen key.
        bundle.putString("screen", "gestionNotifications")

        GTMHelper.logEvent(activity, eventName, bundle)
    }

    private fun trackModifiedOptIns() {
        val activity = activity ?: return

        val bundle = GTMHelper.getTouchBundle()
        bundle.putString("screen", "gestionNotifications")
        val optIns = viewModel.pendingOptIns

        // One bundle is reused, and each pass overwrites the name and status before logging. For
        // example, two pending opt-ins log two "notificationsModifiees" events. A null entry logs
        // a null name with status false.
        for (pushOptIn in optIns) {
            bundle.putString("notificationsModifiees", pushOptIn?.name?.name)
            val enabled = pushOptIn?.enabled ?: false
            bundle.putBoolean("statut", enabled)

            GTMHelper.logEvent(activity, "notificationsModifiees", bundle)
        }
    }

    override fun onDestroyView() {
        requireBinding {
            clearAdapter(this)
        }
        // Once the view is torn down, the action bar title goes back to the general settings
        // title.
        super.onDestroyView()

        ((activity) as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.settings_title)
    }
}
