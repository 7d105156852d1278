/*
 * Shows the details of one ongoing sale and runs its actions: the list comes from the view model's
 * viewList, and rows post click events on the shared PMRxBusHelper bus, which observeEvents sends
 * to handlers here. Most network calls are view model flows; only the first PMWsCallStateEnum each
 * one emits is handled, inside withStarted, so the UI work waits until the fragment is at least
 * started. Wallet loads report instead through callStateSubject. After each change a fresh copy of
 * viewList goes to the adapter and only the affected positions are notified. onCreate must run
 * before the view callbacks, because it builds the view model and adapter they all use.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.rxbinding3.view.clicks
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.broadcastreceiver.DownloadReceiver
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.databinding.FragmentSalesDetailsOnGoingBinding
import com.belnolin.buyerapp.extension.copyToClipboard
import com.belnolin.buyerapp.extension.downloadFile
import com.belnolin.buyerapp.extension.registerReceiverCompat
import com.belnolin.buyerapp.feature.sales.management.view.fragment.SalesManagementFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.view.adapter.SalesDetailsAdapter
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.CleanTrackingEvents
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.DropOffButtonClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.ProceedButtonClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsContactClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsCopyClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsDisplayPhoneClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsDownloadShippingSheetClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsOnGoingRefreshEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsOrderTrackingClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsProcessedProductClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsSendSmsClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsOnGoingViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.ItemInfoResult
import com.belnolin.buyerapp.repository.webservice.model.sales.SaleStatusEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementParcel
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.NetworkUtils
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PopFragmentUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsViewTypeEnum
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The bottom action button changes role with the sale's state: it opens the pickup sheet,
 * downloads the shipping sheet or opens order tracking, while the overlay and button are hidden
 * when none of these apply.
 */
class SalesDetailsOnGoingFragment : ToolbarFragment<FragmentSalesDetailsOnGoingBinding>(), LoadingFlipperInterface {

    /**
     * Built in onCreate from the fragment arguments; being lateinit, any use before onCreate
     * throws.
     */
    private lateinit var viewModel: SalesDetailsOnGoingViewModel
    /**
     * Holds its own copy of viewList, so changes the view model makes reach the screen only when a
     * handler assigns a new toList() copy and notifies positions.
     */
    private lateinit var adapter: SalesDetailsAdapter
    /**
     * Set before opening web pages whose outcome can change the sale; onResume consumes it once to
     * reload the sales.
     */
    private var returningFromWeb = false
    /**
     * Keeps the download receiver from being registered twice while resumed; onPause clears it
     * after unregistering.
     */
    private var downloadReceiverRegistered = false
    /**
     * Collects the Rx subscriptions made for the view; clear() in onDestroyView disposes them but
     * leaves the container usable for the next view.
     */
    private val disposables = CompositeDisposable()

    /**
     * When the permission is granted the download is retried at once; a denial does nothing more.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            downloadShippingSheet()
        }
    }

    /**
     * Handed to downloadFile as its settings launcher; on any return from the started activity,
     * whatever the result code, the download is tried again.
     */
    private val documentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        downloadShippingSheet()
    }

    /**
     * Calls refreshItemState when the download-complete broadcast it is registered for in
     * downloadShippingSheet arrives.
     */
    private val downloadReceiver = DownloadReceiver { refreshItemState() }

    /**
     * Adapter and click wiring come first because every handler notifies the adapter; the bus,
     * result and call-state observers are in place before fetchData starts the first request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        setupAdapter()
        bindToolbarAndButton()

        registerFragmentResultListeners()
        observeEvents()
        observeViewModelState()

        fetchData()

        // Tracking
        val bundle = GTMHelper.getScreenBundle()
        // The screen-view event carries sellerType, and logTracking adds the default screen name
        // to the same bundle.
        bundle.putString(
            "sellerType",
            viewModel.sellerType
        )
        logTracking(
            "affichage",
            bundle
        )
    }

    override fun onStart() {
        super.onStart()
        // Hides the overlay again each time the fragment becomes visible.
        setOverlay(false)
    }

    override fun onStop() {
        super.onStop()
        setOverlay(true)

        // When the sale cannot proceed, stopping the screen resets the seller info row or the
        // button's loading state through refreshItemState.
        if (!viewModel.canProceed) {
            refreshItemState()
        }
    }

    /**
     * The overlay covers the list while the screen is stopped, until onStart shows it again.
     */
    private fun setOverlay(isVisible: Boolean) {
        // Does nothing once the view's binding is gone.
        binding?.overlayView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The flag is consumed once, and the tracking-loaded state is reset before the sales are
        // fetched again after a web page that may have changed them.
        if (returningFromWeb) {
            returningFromWeb = false
            viewModel.resetTrackingLoaded()
            fetchSales()
        }
    }

    override fun onPause() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch logs that to Crashlytics and leaves the flag unchanged, so it
            // is cleared only after a real unregister.
            activity?.unregisterReceiver(downloadReceiver)
            downloadReceiverRegistered = false
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("unregisterReceiver failed : ${e.message}")
        }
        super.onPause()
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.seller_details_title)
    }

    override fun getLoadingFlipper(): ViewFlipper? = binding?.flipper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From API 33 (TIRAMISU) the typed getParcelable is used; older versions use the
        // deprecated untyped call with as?, so a missing or mismatched value gives the view model
        // a null parcel.
        val args = arguments
        val salesManagementParcel =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args?.getParcelable(
                    "SALES_MANAGEMENT_PARCEL_KEY",
                    SalesManagementParcel::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                args?.getParcelable<android.os.Parcelable>("SALES_MANAGEMENT_PARCEL_KEY") as? SalesManagementParcel
            }
        // The confirmed-sales flag falls back to false when the arguments or the key are missing.
        viewModel = SalesDetailsOnGoingViewModel(
            salesManagementParcel,
            arguments?.getBoolean("IS_FROM_CONFIRMED_SALES_KEY", false) ?: false,
        )
        // Made here rather than with the view, so the adapter outlives view recreation;
        // onDestroyView detaches it from the list.
        adapter = SalesDetailsAdapter(viewModel.viewList.toList())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentSalesDetailsOnGoingBinding.inflate(inflater)
        return initBinding(binding, SalesDetailsOnGoingFragment::class.java.name)
    }

    override fun onDestroyView() {
        // Disposes the view's subscriptions, posts CleanTrackingEvents on the bus and detaches the
        // adapter, which outlives this view, from the RecyclerView being destroyed.
        disposables.clear()
        PMRxBusHelper.postEvent(CleanTrackingEvents())
        requireBinding { listView.adapter = null }
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Both launchers are registered when the fragment is constructed, as the Activity Result
        // API requires registration before the fragment is started, and are unregistered only when
        // the fragment itself is destroyed.
        permissionLauncher.unregister()
        documentLauncher.unregister()
        super.onDestroy()
    }

    private fun setupAdapter() {
        requireBinding { setupRecyclerView(this) }
        // Hides the loading flipper once the list and button are set up.
        hideLoading()
    }

    private fun bindToolbarAndButton() {
        requireBinding {
            setupClickListeners(this)
        }
    }

    private fun registerFragmentResultListeners() {
        // The pickup sheet reports through the child fragment manager; one bundle may carry both
        // the all-delivered flag and a delivered item id, and each is handled independently.
        childFragmentManager.setFragmentResultListener("PICKUP_LISTENER", this) { _, result ->
            val allItemsDelivered = result.getBoolean("ALL_ITEMS_DELIVERED")
            if (allItemsDelivered) {
                // Marks the sale as refreshed so a later setupRecyclerView takes its refreshed
                // branch; updateSellerInfoIndex returns -1 when there is no seller info row to
                // redraw.
                viewModel.isRefreshed = true
                val sellerCodeIndex = viewModel.updateSellerInfoIndex(true)
                if (sellerCodeIndex != -1) {
                    adapter.items = viewModel.viewList.toList()
                    adapter.notifyItemChanged(sellerCodeIndex)
                }

                // With every item delivered there is nothing left to act on, so the overlay and
                // action button are hidden.
                requireBinding {
                    overlayView.visibility = View.GONE
                    actionButton.visibility = View.GONE
                }
            }
            // containsKey is checked first because getLong returns 0 for a missing key, which
            // would look like a real item id.
            if (result.containsKey("ITEM_DELIVERED")) {
                val itemId = result.getLong("ITEM_DELIVERED")
                adapter.items = viewModel.viewList.toList()
                val position = viewModel.findProductIndex(itemId)
                // findProductIndex returns -1 for an item not in the list, and then nothing is
                // redrawn.
                if (position > -1) {
                    adapter.notifyItemChanged(position)
                }
            }
        }
        // Cache chat information
        setFragmentResultListener("SALES_MANAGEMENT_CHAT_REQUEST_KEY") { _, bundle ->
            val itemId = bundle.getLong("SALES_MANAGEMENT_CHAT_ITEM_ID", -1L)
            // itemId defaults to -1 when absent, and the parcel is read with the typed or
            // deprecated getParcelable depending on API level.
            val infoResult: ItemInfoResult? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("SALES_MANAGEMENT_CHAT_INFO_RESULT", ItemInfoResult::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<android.os.Parcelable>("SALES_MANAGEMENT_CHAT_INFO_RESULT") as? ItemInfoResult
            }
            // The cache entry is stored only when both the id and the info are present;
            // openContactBuyer later hands this cache to the contact sheet.
            if (itemId > -1 && infoResult != null) {
                viewModel.storeItemInfo(itemId, infoResult)
            }
        }
    }

    private fun observeEvents() {
        // The bus is shared across the app, so events of other types reach the else branch and are
        // ignored; handlers run on the main thread because they touch views, and the subscription
        // lasts until onDestroyView.
        val disposable = PMRxBusHelper.eventRelay
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                when (event) {
                    is DropOffButtonClickEvent -> openDropOffLocation()
                    is ProceedButtonClickEvent -> onProceedClick()
                    is SalesDetailsContactClickEvent -> openContactBuyer()
                    is SalesDetailsCopyClickEvent -> onCopyClick(event)
                    is SalesDetailsOrderTrackingClickEvent -> onOrderTrackingClick()
                    is SalesDetailsProcessedProductClickEvent -> onProcessedProductClick(event)
                    is SalesDetailsDownloadShippingSheetClickEvent -> downloadShippingSheet()
                    is SalesDetailsDisplayPhoneClickEvent -> onDisplayPhoneClick()
                    is SalesDetailsSendSmsClickEvent -> sendSms()
                    else -> {
                        /* DO NOTHING */
                    }
                }
            }
        disposables.add(disposable)

        // Observed with the view's lifecycle owner; each true value redraws the seller info row,
        // and false values are ignored.
        viewModel.isPhoneLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                refreshAfterPickup()
            }
        }
    }

    private fun observeViewModelState() {
        // These states drive the wallet call: IN_PROGRESS shows loading, SUCCESS prompts for a
        // pending wallet or opens requestId as a web page, ERROR offers a retry, and DEPRECATED
        // shows the login message.
        disposables.add(
            viewModel.callStateSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        PMWsCallStateEnum.IN_PROGRESS -> showLoading()
                        PMWsCallStateEnum.SUCCESS -> showConfirmDialog()
                        PMWsCallStateEnum.ERROR -> showRetryDialog()
                        PMWsCallStateEnum.DEPRECATED -> loadingComplete()
                        else -> {
                            /* DO NOTHING */
                        }
                    }
                }
        )
    }

    private fun showConfirmDialog() {
        hideLoading()
        // A pending wallet opens a dialog whose positive button opens the wallet; the dialog is
        // skipped while the fragment is being removed.
        if (viewModel.walletPending) {
            if (!isRemoving) {
                AlertDialog.Builder(activity)
                    .setMessage(R.string.seller_details_wallet_pending)
                    .setPositiveButton(R.string.seller_details_wallet_pending_OK) { _, _ ->
                        navigationManager.getSelling().openWallet()
                    }
                    .setNegativeButton(R.string.global_dismiss, null)
                    .show()
            }
        } else {
            // A null requestId leaves only the hidden loading; otherwise the page opens with
            // returningFromWeb set, so the sales reload on resume.
            viewModel.requestId?.let { url ->
                returningFromWeb = true
                openWebPage(url)
            }
        }
    }

    internal fun showRetryDialog() {
        hideLoading()
        showSnackbar(
            getString(R.string.global_error_message),
            Snackbar.LENGTH_INDEFINITE
        ) {
            // The indefinite snackbar's action retries the wallet call with the same requestId.
            onErrorRetry()
        }
    }

    private fun onErrorRetry() {
        dismissSnackbar()
        // The retry result comes back through callStateSubject and is handled in
        // observeViewModelState.
        disposables.add(viewModel.loadWallet(viewModel.requestId))
    }

    private fun showFetchSalesError() {
        hideLoading()
        showSnackbar(
            getString(R.string.global_error_message),
            Snackbar.LENGTH_INDEFINITE
        ) {
            dismissSnackbar()
            // The snackbar action dismisses itself and reloads the sales, which shows loading
            // again.
            fetchSales()
        }
    }

    private fun onProceedClick() {
        // With a tracking status the contact URL opens in webManager (nothing happens if
        // webManager is null); otherwise the help sheet opens with the sale's instructions,
        // service points URL and tag.
        if (viewModel.hasTrackingStatus) {
            webManager?.openUrl(
                getString(R.string.I_NEW_CONTACT_US_ALT_URL),
                false,
                false,
                parentFragmentManager
            )
            logTracking(
                "tapCommentProcederClaim",
                GTMHelper.getTouchBundle()
            )
        } else {
            navigationManager.getSales().showHelp(
                viewModel.instructions,
                viewModel.servicePointsUrl,
                viewModel.aftershipTag,
                true
            )
            logTracking(
                "vente_en_cours_item_instruction",
                GTMHelper.getTouchBundle()
            )
        }
    }

    private fun onCopyClick(event: SalesDetailsCopyClickEvent) {
        // The confirmation message appears only through copyToClipboard's callback.
        activity?.copyToClipboard(event.label, event.textToCopy) {
            showCopiedMessage()
        }
    }

    private fun openUrl(url: String) {
        // The URL is matched by substring, in order: "sellergoodwillproposeview" loads the wallet,
        // "activation" opens the wallet, "claimcancel" or "saleitem" open a page and mark a reload
        // on resume, and anything else just opens. A URL containing both "activation" and
        // "saleitem" takes the wallet branch because it is tested first.
        if (url.contains("sellergoodwillproposeview")) {
            disposables.add(viewModel.loadWallet(url))
        } else if (url.contains("activation")) {
            navigationManager.getSelling().openWallet()
        } else if (url.contains("claimcancel") || url.contains("saleitem")) {
            returningFromWeb = true
            openWebPage(url)
        } else {
            openWebPage(url)
        }
    }

    private fun openWebPage(url: String) {
        // Needs an attached context; without one the page is not opened.
        context?.let { context ->
            // Relative paths are prefixed with the site address
            val requestUrl = if (url.startsWith("/")) {
                PMConstants.siteUrl + url
            } else {
                url
            }
            navigationManager.getWeb().openGenericWebFragment(requestUrl)
        }
    }

    private fun setupRecyclerView(binding: FragmentSalesDetailsOnGoingBinding) {
        // The adapter keeps its selection and items across view recreation because it is
        // reattached here rather than rebuilt.
        binding.listView.adapter = adapter
        // setHasFixedSize tells the RecyclerView its own size does not change with the adapter's
        // contents.
        binding.listView.setHasFixedSize(true)
        // Refreshed and able to proceed shows button loading until the tracking fetch in fetchData
        // reaches updateItemList; refreshed otherwise sets the button label; unrefreshed and
        // pickup-selectable uses the alternate label; any other case hides the overlay and button.
        if (viewModel.isRefreshed) {
            if (viewModel.canProceed) {
                binding.actionButton.showLoading()
            } else {
                refreshButtons()
            }
        } else {
            if (viewModel.isPickupSelectable) {
                binding.actionButton.setText(R.string.seller_pickup_button_text_alt)
            } else {
                binding.overlayView.visibility = View.GONE
                binding.actionButton.visibility = View.GONE
            }
        }
    }

    private fun setupClickListeners(binding: FragmentSalesDetailsOnGoingBinding) {
        // The toolbar's back arrow takes the same path as the back action.
        toolbar?.setNavigationOnClickListener { handleBackNavigation() }
        // throttleFirst keeps the first tap in each one-second window and drops the rest. The
        // branches have a set priority: claimed items open tracking, then a refreshed sale
        // downloads the sheet, then a selectable pickup opens the discount-code flow, and
        // otherwise the tap does nothing.
        val disposable = binding.actionButton.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                if (viewModel.hasClaimedItems) {
                    onOrderTrackingClick()
                } else if (viewModel.isRefreshed) {
                    downloadShippingSheet()
                } else if (viewModel.isPickupSelectable) {
                    onValidateDiscountCodeClick()
                }
            }
        disposables.add(disposable)
    }

    override fun handleBackNavigation() {
        // The empty activity-level result tells a listener registered for this key that the sale
        // changed.
        if (viewModel.hasUpdates()) {
            activity?.supportFragmentManager?.setFragmentResult("SALES_DETAILS_ON_GOING_REQUEST", bundleOf())
        }
        val salesManagementTag = PopFragmentUtils.findFragmentTag(
            navigationManager,
            SalesManagementFragment::class.java.name
        )
        // If the sales management screen is in the back stack it is popped back to; otherwise the
        // stack goes to root and management reopens filtered on ON_GOING.
        if (salesManagementTag != null) {
            navigationManager.popToFragmentTag(salesManagementTag, false)
        } else {
            navigationManager.popToRoot()
            navigationManager.getSelling().openSalesManagementByStatusFilter(SaleStatusEnum.ON_GOING)
        }
    }

    private fun fetchData() {
        // A sale that can proceed fetches its tracking; SUCCESS and ERROR both call
        // updateItemList, whose refreshButtons hides the button loading set in setupRecyclerView.
        if (viewModel.canProceed) {
            lifecycleScope.launch {
                // The flow emits the call's one state. withStarted then holds the UI work until the
                // lifecycle is at least STARTED. lifecycleScope cancels the wait when the fragment is destroyed.
                val result = viewModel.fetchTrackingFlow().first()
                withStarted {
                    when (result) {
                        PMWsCallStateEnum.SUCCESS, PMWsCallStateEnum.ERROR -> updateItemList()
                        else -> { /* Do Nothing */ }
                    }
                }
            }
        } else if (viewModel.isPickupSelectable) {
            // A null list and an empty list both count as missing; the preload then runs with
            // isForceUpdate false, so it neither navigates nor shows messages.
            val hasItemsInfo = viewModel.pickupItemInfos?.isNotEmpty() == true
            if (!hasItemsInfo) {
                requireBinding {
                    actionButton.showLoading()
                }
                fetchPickupInfo(false)
            }
        }
    }

    private fun fetchSales() {
        // Loading is shown before the request; SUCCESS updates the list, ERROR offers a retry and
        // DEPRECATED shows the login message.
        showLoading()

        lifecycleScope.launch {
            // first() takes the first state the flow emits and stops collecting, so later
            // emissions are ignored.
            val result = viewModel.fetchSalesFlow().first()

            withStarted {
                when (result) {
                    PMWsCallStateEnum.SUCCESS -> updateItems()
                    PMWsCallStateEnum.ERROR -> showFetchSalesError()
                    PMWsCallStateEnum.DEPRECATED -> loadingComplete()
                    else -> { /* Do nothing */ }
                }
            }
        }
    }

    internal fun loadingComplete() {
        // Hides loading and shows the login message with the view model's error text.
        hideLoading()
        showLoginMessage(viewModel.errorMessage)
    }

    internal fun updateItems() {
        // The whole list is redrawn since a sales reload may change any row.
        adapter.items = viewModel.viewList.toList()
        adapter.notifyDataSetChanged()
        hideLoading()
        // When a sales result exists it is posted with postSticky for the screens that show
        // ongoing sales; a null result posts nothing.
        viewModel.salesResult?.let { salesManagementResult ->
            // Refresh ongoing sales list on the Sales details
            PMRxBusHelper.postSticky(
                SalesDetailsOnGoingRefreshEvent(salesManagementResult)
            )
        }
    }

    private fun downloadShippingSheet() {
        // Without a network only a message is shown, yet the tracking event at the end is still
        // logged.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showMessage(getString(R.string.global_error_internet))
        } else {
            // The sale id fills the file name, and the file name fills the download title.
            val salesId = viewModel.parcel?.id.toString()
            val filename = getString(R.string.seller_pickup_shipping_sheet, salesId)
            val title = getString(R.string.seller_pickup_shipping_sheet_title, filename)
            // downloadFile is given both launchers, so a permission request or settings round trip
            // comes back here through permissionLauncher or documentLauncher.
            activity?.let { activity ->
                activity.downloadFile(
                    url = viewModel.shippingSheetUrl,
                    title = title,
                    fileName = filename,
                    permissionLauncher = permissionLauncher,
                    settingsLauncher = documentLauncher,
                    onDownloadStarted = {
                        if (viewModel.hasClaimedItems) {
                            // With claimed items the seller info row is redrawn; otherwise the
                            // button shows loading until the download-complete receiver calls
                            // refreshItemState, which hides it.
                            val index = viewModel.updateSellerInfoIndex(true)
                            if (index != -1) {
                                adapter.items = viewModel.viewList.toList()
                                adapter.notifyItemChanged(index)
                            }
                        } else {
                            requireBinding { actionButton.showLoading() }
                        }
                        showNotification(getString(R.string.seller_disputes_model_generated), 0)

                        if (!downloadReceiverRegistered) {
                            // Registered at most once per resumed period thanks to the flag;
                            // onPause unregisters it.
                            activity.registerReceiverCompat(
                                downloadReceiver,
                                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                            )
                            downloadReceiverRegistered = true
                        }
                    }
                )
            }
        }
        // Logged on every call, including when there is no network.
        logTracking(
            eventName = "vente_en_cours_bordereau_envoi",
            bundle = GTMHelper.getTouchBundle()
        )
    }

    private fun openDropOffLocation() {
        // Opens the drop-off page only when both a context and a service points URL exist; the
        // event is logged either way.
        context?.let { context ->
            viewModel.servicePointsUrl?.let { url ->
                navigationManager.getWeb().openExternalUrl(context, url)
            }
        }
        logTracking(
            eventName = "vente_en_cours_localiser_point_depot",
            bundle = GTMHelper.getTouchBundle()
        )
    }

    private fun sendSms() {
        // The number is URI-encoded so characters such as spaces or a plus sign survive inside the
        // smsto URI.
        val smsIntent = Intent(
            Intent.ACTION_SENDTO,
            Uri.parse("smsto:${Uri.encode(viewModel.advPickupPhoneNumber)}")
        )
        startActivity(smsIntent)
    }

    private fun openContactBuyer() {
        val ongoingItems = viewModel.productItems
        // Several products open the contact sheet with the chat info cache filled by the chat
        // result listener; a single product opens its chat directly, with a null itemId passed as
        // 0; no products opens nothing, though the event is still logged.
        if (ongoingItems.size > 1) {
            navigationManager.getSales().showContactAdvertSheet(ongoingItems, viewModel.itemInfoCache)
        } else {
            ongoingItems.firstOrNull()?.let { data ->
                navigationManager.getSales().openSalesChat(data.itemId ?: 0L, null, data.title, true)
            }
        }
        logTracking(
            eventName = "vente_en_cours_contacter_acheteur",
            bundle = GTMHelper.getTouchBundle()
        )
    }

    private fun onProcessedProductClick(event: SalesDetailsProcessedProductClickEvent) {
        // A null itemId shows the error message and returns before any row is selected.
        val itemId = event.itemId?.toLong() ?: run {
            showResetMessage()
            return
        }
        // The selected row stays highlighted while item info loads; SUCCESS and CANCEL show the
        // actions sheet, DEPRECATED shows the login message and ERROR the error message, each
        // clearing the selection.
        setSelectedPosition(event.position)
        lifecycleScope.launch {
            val result = viewModel.fetchItemInfoFlow(itemId).first()
            withStarted {
                when (result) {
                    PMWsCallStateEnum.SUCCESS -> showActionsDialog()
                    PMWsCallStateEnum.CANCEL -> showActionsDialog()
                    PMWsCallStateEnum.DEPRECATED -> resetSelectedItem()
                    PMWsCallStateEnum.ERROR -> showResetMessage()
                    else -> { /* Do Nothing */ }
                }
            }
        }
    }

    private fun onOrderTrackingClick() {
        // Logs the tap, opens the tracking page with the parcel tracking number formatted into the
        // URL resource, then logs a screen view under "vente_en_cours_suivi_colis" instead of the
        // default screen name.
        logTracking(
            eventName = "vente_en_cours_details_livraison",
            bundle = GTMHelper.getTouchBundle()
        )
        navigationManager.getWeb().openGenericWebFragment(
            getString(R.string.I_CONTACT_US_ALT_URL, viewModel.parcelTrackingNumber),
            title = getString(R.string.seller_details_tracking_title),
            showTitle = true
        )
        val eventBundle = GTMHelper.getScreenBundle().also { bundle ->
            bundle.putString("sellerType", viewModel.sellerType)
        }
        logTracking(
            eventName = "affichage",
            bundle = eventBundle,
            currentScreenName = "vente_en_cours_suivi_colis"
        )
    }

    private fun onDisplayPhoneClick() {
        lifecycleScope.launch {
            // SUCCESS and CANCEL redraw the seller info row; ERROR calls showNotification with no
            // arguments before redrawing; DEPRECATED shows the login message before redrawing.
            val result = viewModel.fetchPhoneNumberFlow().first()
            withStarted {
                when (result) {
                    PMWsCallStateEnum.SUCCESS -> refreshAfterPickup()
                    PMWsCallStateEnum.CANCEL -> refreshAfterPickup()
                    PMWsCallStateEnum.ERROR -> clearMessageAndRefresh()
                    PMWsCallStateEnum.DEPRECATED -> refreshLoadedState()
                    else -> { /* Do Nothing */ }
                }
            }
        }
    }

    private fun fetchPickupInfo(isForceUpdate: Boolean) {
        lifecycleScope.launch {
            // isForceUpdate is true only when the user tapped the button: success then opens the
            // pickup sheet and failures show messages; the silent preload from fetchData only
            // updates the list and button.
            val result = viewModel.fetchPickupInfoFlow().first()
            withStarted {
                when (result) {
                    PMWsCallStateEnum.SUCCESS -> handleSuccessNavigation(isForceUpdate)
                    PMWsCallStateEnum.DEPRECATED -> handleDeprecated(isForceUpdate)
                    PMWsCallStateEnum.ERROR -> handleError(isForceUpdate)
                    else -> { /* Do Nothing */ }
                }
            }
        }
    }

    internal fun handleSuccessNavigation(shouldNavigate: Boolean) {
        requireBinding {
            // Loading is hidden and the list redrawn, and once pickup is no longer selectable the
            // overlay and button are hidden.
            actionButton.hideLoading()
            adapter.notifyDataSetChanged()
            if (!viewModel.isPickupSelectable) {
                overlayView.visibility = View.GONE
                actionButton.visibility = View.GONE
            }
        }
        if (shouldNavigate) {
            navigationManager.getSales().showPickupSheet(viewModel.productItems)
        }
    }

    internal fun handleDeprecated(shouldShowMessage: Boolean) {
        requireBinding {
            // Button loading is hidden even when no message is shown.
            actionButton.hideLoading()
        }

        if (shouldShowMessage) {
            showLoginMessage(viewModel.errorMessage)
        }
    }

    internal fun handleError(shouldShowMessage: Boolean) {
        requireBinding {
            // Button loading is hidden even when no message is shown.
            actionButton.hideLoading()
        }

        if (shouldShowMessage) {
            showMessage(getString(R.string.global_error_message))
        }
    }

    private fun onValidateDiscountCodeClick() {
        val hasItemsInfo = viewModel.pickupItemInfos?.isNotEmpty() == true
        // With item infos already loaded the pickup sheet opens at once; otherwise they are
        // fetched with isForceUpdate true, which opens the sheet on success.
        if (hasItemsInfo) {
            navigationManager.getSales().showPickupSheet(viewModel.productItems)
        } else {
            requireBinding {
                actionButton.showLoading()
            }
            fetchPickupInfo(true)
        }

        logTracking(
            eventName = "vente_en_cours_validation_code_remise",
            bundle = GTMHelper.getTouchBundle()
        )
    }

    internal fun updateItemList() {
        // Gathers positions to redraw: those from synchronizeViewItemsAfterRefresh without -1,
        // plus the existing tracking row. For example, a result of [2, -1, 5] with tracking at
        // index 3 redraws positions 2, 5 and 3 in that order.
        val itemsForUpdate = arrayListOf<Int>()
        viewModel.synchronizeViewItemsAfterRefresh().filter { it != -1 }.forEach {
            itemsForUpdate.add(it)
        }

        val currentTrackingIndex = viewModel.viewList.indexOfFirst { it.first == SalesDetailsViewTypeEnum.ORDER_TRACKING }
        if (currentTrackingIndex != -1) {
            itemsForUpdate.add(currentTrackingIndex)
        }

        // A non -1 index from findOrderTrackingIndex is reported to the adapter as an inserted
        // row.
        val orderTrackingIndex = viewModel.findOrderTrackingIndex()
        if (orderTrackingIndex != -1) {
            adapter.notifyItemInserted(orderTrackingIndex)
            // the rebuilt list holds the proceed button disabled: its row is drawn again
            viewModel.findProceedButtonIndex().takeIf { it != -1 }?.let { itemsForUpdate.add(it) }
        }

        // The new copy is assigned before the change notifications, so the redrawn rows bind from
        // the updated list.
        adapter.items = viewModel.viewList.toList()

        itemsForUpdate.forEach {
            adapter.notifyItemChanged(it)
        }

        // Ends by hiding the button loading and setting its label.
        refreshButtons()
    }

    private fun refreshButtons() {
        requireBinding {
            actionButton.hideLoading()
            // Claimed items get the claimed label and icon, and other sales the default ones, both
            // with the same padding resource.
            if (viewModel.hasClaimedItems) {
                actionButton.setText(R.string.sales_details_on_going_button_claimed)
                actionButton.setLeadingIcon(R.drawable.ic_sales_details_on_going_button_claimed, R.dimen.selling_step_list_top_padding)
            } else {
                actionButton.setText(R.string.sales_details_on_going_button)
                actionButton.setLeadingIcon(R.drawable.ic_sales_details_on_going_button, R.dimen.selling_step_list_top_padding)
            }
        }
    }

    internal fun refreshItemState() {
        // Reached from the download receiver and from onStop: claimed items redraw the seller info
        // row after updateSellerInfoIndex(false), and other sales just stop the button loading.
        if (viewModel.hasClaimedItems) {
            val index = viewModel.updateSellerInfoIndex(false)
            if (index != -1) {
                adapter.items = viewModel.viewList.toList()
                adapter.notifyItemChanged(index)
            }
        } else {
            requireBinding { actionButton.hideLoading() }
        }
    }

    internal fun resetSelectedItem() {
        // Clears the row selection and shows the login message with the view model's error text.
        setSelectedPosition(null)
        showLoginMessage(viewModel.errorMessage)
    }

    internal fun showActionsDialog() {
        setSelectedPosition(null)
        // The actions come from the view model's cached item info; a null or empty list shows an
        // unknown-error notification instead of the sheet.
        val actionList = viewModel.cachedItemInfo?.actions
        if (actionList.isNullOrEmpty()) {
            showNotification(getString(R.string.global_error_unknown), 3)
        } else {
            // Null titles appear as empty strings, and the chosen index picks the action at that
            // position; an action without a URL does nothing.
            navigationManager.getSales().showTitleListSheet(actionList.map { it.title.orEmpty() }.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                if (which <= actionList.size) {
                    actionList[which].url?.let { openUrl(it) }
                }
            }
        }
    }

    internal fun showResetMessage() {
        setSelectedPosition(null)
        showMessage(getString(R.string.global_error_message))
    }

    private fun setSelectedPosition(position: Int?) {
        // The whole list is redrawn because the previously selected position is not kept here;
        // null clears the highlight.
        adapter.selectedPosition = position
        adapter.notifyDataSetChanged()
    }

    internal fun clearMessageAndRefresh() {
        // Calls showNotification with its defaults, then redraws the seller info row.
        showNotification()
        refreshSelectedItem()
    }

    private fun refreshSelectedItem() {
        // A negative sellerInfoIndex means there is no seller info row, so nothing is redrawn.
        if (viewModel.sellerInfoIndex > -1) {
            adapter.items = viewModel.viewList.toList()
            adapter.notifyItemChanged(viewModel.sellerInfoIndex)
        }
    }

    internal fun refreshLoadedState() {
        // Shows the login message with the view model's error text, then redraws the seller info
        // row.
        showLoginMessage(viewModel.errorMessage)
        refreshSelectedItem()
    }

    internal fun refreshAfterPickup() {
        // Redraws only the seller info row; the phone-loading observer and the phone-number
        // results use it.
        refreshSelectedItem()
    }

    private fun showCopiedMessage() {
        // Notification text confirming the copy, shown with the same second argument, 0, as the
        // download notification.
        showNotification(getString(R.string.seller_details_code_copied_message), 0)
    }

    private fun logTracking(
        eventName: String,
        bundle: Bundle,
        currentScreenName: String = "vente_en_cours_details"
    ) {
        // The screen name is written into the caller's bundle in place; without a context the
        // event is dropped.
        context?.let {
            bundle.putString("screen", currentScreenName)
            GTMHelper.logEvent(it, eventName, bundle)
        }
    }

    companion object {

        /**
         * Writes the parcel and flag under the same keys onCreate reads; a null parcel is stored
         * as is and reaches the view model as null.
         */
        fun newInstance(
            parcel: SalesManagementParcel?,
            isFromConfirmedSales: Boolean
        ): SalesDetailsOnGoingFragment {
            val fragment = SalesDetailsOnGoingFragment()
            val args = Bundle()
            args.putParcelable("SALES_MANAGEMENT_PARCEL_KEY", parcel)
            args.putBoolean("IS_FROM_CONFIRMED_SALES_KEY", isFromConfirmedSales)
            fragment.arguments = args
            return fragment
        }
    }

}
