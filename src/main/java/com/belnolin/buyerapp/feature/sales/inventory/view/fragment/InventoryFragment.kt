package com.belnolin.buyerapp.feature.sales.inventory.view.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.event.SearchEvent
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.common.listener.EndlessScrollListener
import com.belnolin.buyerapp.common.listener.SearchScrollListener
import com.belnolin.buyerapp.databinding.FragmentNewInventoryBinding
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTransitionData
import com.belnolin.buyerapp.feature.sales.inventory.view.adapter.InventoryAdapter
import com.belnolin.buyerapp.feature.sales.inventory.view.event.InventoryBottomSheetClickEvent
import com.belnolin.buyerapp.feature.sales.inventory.view.event.InventoryProductClickEvent
import com.belnolin.buyerapp.feature.sales.inventory.view.event.OpenCompleteSellingClickEvent
import com.belnolin.buyerapp.feature.sales.inventory.view.event.ShopOpeningClickEvent
import com.belnolin.buyerapp.feature.sales.inventory.view.event.UpdateInventoryEvent
import com.belnolin.buyerapp.feature.sales.inventory.viewmodel.InventoryViewModel
import com.belnolin.buyerapp.feature.sales.management.view.fragment.SalesManagementPagerFragment
import com.belnolin.buyerapp.feature.sales.ongoingsales.model.SearchTypeEnum
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.ScrollToSearchEvent
import com.belnolin.buyerapp.feature.selling.view.event.UpdateAdvertCountsEvent
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * This class defines the behavior to apply to the advert list.
 */
class InventoryFragment : SalesManagementPagerFragment<FragmentNewInventoryBinding>(),
        LoadingFlipperInterface, EndlessScrollListener {

    private lateinit var viewModel: InventoryViewModel
    private lateinit var adapter: InventoryAdapter
    private val disposables = CompositeDisposable()


    /**
     * Position of the advert whose price alignment was confirmed; null when none is in progress.
     */
    private var pendingPosition: Int? = null
    /**
     * Message resource waiting to be shown in onResume when the modification result arrived while
     * not resumed.
     */
    private var pendingMessageRes: Int? = null

    private var fetchJob : Job? = null

    /**
     * Scrolling the list hides the keyboard and clears focus from the view.
     */
    private val scrollListener: SearchScrollListener = SearchScrollListener(SearchTypeEnum.INVENTORY) {
        hideKeyboard()
        view?.clearFocus()
        // clear search focus
    }
    companion object {
        private val TAG = InventoryFragment::class.java.name

        /**
         * Instantiate the fragment.
         *
         * @param title
         * @return an instance of the fragment
         */
        fun newInstance(title: String): InventoryFragment {
            return InventoryFragment().apply {
                // The title is kept in the arguments so it survives recreation of the fragment.
                arguments = Bundle().apply { putString("TITLE", title) }
            }
        }
    }

    /**
     * Applies the result of the advert modification screen to the list.
     */
    private fun onModifyAdvertResult(
        requestKey: String,
        result: Bundle
    ) {
        // Results without ADVERT_ID are ignored.
        if (result.containsKey("ADVERT_ID")) {
            viewModel.updateAdvert(
                advertId = result.getLong("ADVERT_ID"),
                estimatedPrice = result.getDouble("PRICE"),
                comment = result.getString("QUALITY"),
                mainPhoto = result.getString("MAIN_PHOTO"),
                photoGallery = result.getStringArrayList("GALLERY_PHOTO"),
                deleteGallery = result.getBoolean("CLEAR_PHOTOS"),
                isShippingAllowed = result.getBoolean("IS_SHIPPING_ALLOWED"),
                isPickupAllowed = result.getBoolean("IS_PICKUP_ALLOWED")
            )

            // The list is resubmitted so the advert changed by updateAdvert is redrawn.
            adapter.submitList(viewModel.currentItems)

            // Both flags default to false, so a result missing either key gets the second message.
            val messageRes = if (result.getBoolean("IS_PRIVATE", false) &&
                result.getBoolean("IS_FIRST_PHOTO_NOT_LOADED", false)) {
                R.string.inventory_advert_updated_photo_not_loaded
            } else {
                R.string.inventory_advert_updated
            }

            // The snackbar is shown only while resumed. Otherwise the message is kept and shown by
            // onResume, and a later result overwrites one still pending.
            if (isResumed) {
                showNotification(getString(messageRes), 0, 2750)
                pendingMessageRes = null
            } else {
                pendingMessageRes = messageRes
            }
        }
    }


    private fun dismissBottomSheet() {
        val fragment = navigationManager.fragNavController.getFragmentManagerForDialog()
            .findFragmentByTag(InventoryBottomSheetDialogFragment.getFragmentTag())

        (fragment as? InventoryBottomSheetDialogFragment)?.dismiss()
    }

    private fun registerModifyAdvertResult() {
        // The listener is registered through parentFragment, so results must be set on the
        // fragment manager that hosts the parent. Delivery follows the parent's lifecycle. If
        // there is no parent fragment, nothing is registered. A new registration for the same key
        // replaces the previous one.
        parentFragment?.setFragmentResultListener("MODIFY_ADVERT_REQUEST_CODE") { requestKey, result ->
            onModifyAdvertResult(requestKey, result)
        }
    }

    private fun fetchInventory(searchQuery: String? = null, refreshList: Boolean = true) {

        // Cancelling the previous fetch means only the most recent request (a search, a refresh or
        // the next page) can update the list. A superseded job never reaches the UI code below.
        fetchJob?.cancel()

        fetchJob = lifecycleScope.launch {
            val callResultFlow = viewModel.loadInventory(searchQuery, refreshList)
            // Only the first state the flow emits is used. first() stops collecting after that
            // value, and it throws if the flow completes without emitting.
            val callResultFlowFirst = callResultFlow.buffer(1).first()


            // The block waits until the lifecycle is at least STARTED, so views are never touched
            // while stopped. If the lifecycle is destroyed first, lifecycleScope is cancelled and
            // the block never runs.
            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {

                requireBinding {
                    // The pull-to-refresh spinner is stopped whatever the outcome, before
                    // branching on the state.
                    if(refresh.isRefreshing) refresh.isRefreshing = false
                }

                when (callResultFlowFirst) {
                    PMWsCallStateEnum.SUCCESS -> showLoadedState()
                    PMWsCallStateEnum.ERROR -> showFetchError()
                    PMWsCallStateEnum.NO_DATA -> showEmptyState()
                    // MORE and NO_MORE only redraw the list. Unlike SUCCESS, they leave the paging
                    // state and the loading state as they are.
                    PMWsCallStateEnum.MORE,
                    PMWsCallStateEnum.NO_MORE -> this@InventoryFragment.refreshList()

                    PMWsCallStateEnum.DEPRECATED -> {
                        showLoginMessage(viewModel.errorMessage)
                    }
                    else -> {}
                }
            }
        }

    }



    /**
     * Configures and initializes the SwipeRefreshLayout.
     */
    private fun setupRefreshLayout() {
        requireBinding {
            refresh.setOnRefreshListener {
                // Pull-to-refresh clears the search query and the pending advert updates. The list
                // is resubmitted first, so the cleared state is visible before the network result
                // arrives.
                viewModel.setSearchQuery(null)
                viewModel.resetAdvertUpdate()
                adapter.submitList(viewModel.currentItems)
                showLoading()
                fetchInventory()
            }
            noData.actionButton.setOnClickListener {
                PMRxBusHelper.postEvent(OpenCompleteSellingClickEvent())
            }
        }
    }


    private fun setupRecyclerView() {
        requireBinding {
            list.adapter = adapter
            list.setHasFixedSize(true)
            // Reaching the end of the list calls onLoadMore on this fragment.
            list.endlessScrollInterface = this@InventoryFragment
            list.addOnScrollListener(scrollListener)
        }
    }

    private fun onBusEvent(event: Any) {
        when (event) {
            is InventoryProductClickEvent -> onProductClick(event)
            is ShopOpeningClickEvent -> openShop()
            is InventoryBottomSheetClickEvent -> onBottomSheetClick(event)
            is SearchEvent -> onSearchEvent(event)
            is ScrollToSearchEvent -> onScrollToSearch(event)
        }
    }

    private fun onUpdateInventoryBusEvent(event: Any) {
        if (event is UpdateInventoryEvent) {
            onUpdateInventory(event)
        }
    }

    /**
     * Shows the price alignment dialog.
     *
     * @param product  [PMProduct] the product whose price wants to be aligned
     * @param position the position of [product] in the adapter list
     */
    private fun showAlignPriceDialog(product: PMProduct, position: Int) {
        logScreenEvent("aligner-prix", GTMHelper.getTouchBundle())

        // The dialog is shown only when the best competitor provides a suggested aligned price.
        // Otherwise the option does nothing.
        val newPrice = product.bestCompetitor?.suggestedAlignedPrice

        if (newPrice != null) {
            // The suggested price is shown with two decimals.
            val formattedPrice = NumberUtils.formatWithTwoDecimals(newPrice.toDouble(), true)
            val dialogText = getString(
                R.string.inventory_align_price_dialog_message,
                formattedPrice
            )

            AlertDialog.Builder(activity)
                .setTitle(R.string.inventory_align_price_dialog_title)
                .setMessage(dialogText)
                .setPositiveButton(activity?.getString(R.string.inventory_align_price_confirm)) { _, _ ->
                    // Set the current position as pending
                    pendingPosition = position
                    showLoading()
                    alignPrice(product)
                }
                .setNegativeButton(R.string.dialog_cancel, null)
                .show()
        }
    }

    /**
     * Handles the case where the price alignment has fallen into deprecation.
     */
    private fun handleAlignDeprecated() {
        showContent()
        showLoginMessage(viewModel.errorMessage)
    }

    /**
     * Display an error message when the price alignment was unsuccessful.
     */
    private fun showAlignErrorMessage() {
        showContent()
        showSnackbar(getString(R.string.inventory_align_price_error))
    }

    /**
     * Handles UI updates after successful price alignment.
     */
    private fun handleAlignSuccess() {
        showContent()

        if (pendingPosition != null) {
            adapter.submitList(viewModel.currentItems)
            pendingPosition = null
        }
    }

    /**
     * Handles the click notification on the BottomSheetDialogFragment options.
     *
     * @param click event related to the option selected from the BottomSheetDialogFragment options
     */
    private fun onBottomSheetClick(click: InventoryBottomSheetClickEvent) {
        dismissBottomSheet()

        // The cast throws if the item at this position is not a PMProduct.
        val product = viewModel.getProduct(click.position) as PMProduct
        // Options are matched by their displayed label. Any label other than the three below opens
        // the price alignment dialog.
        when (click.option) {
            getString(R.string.inventory_option_product_details) -> openProductDetails(product)
            getString(R.string.inventory_option_edit) -> openEditAdvert(product)
            getString(R.string.inventory_option_remove) -> confirmRemoveAdvert(
                product,
                click.position
            )
            else -> showAlignPriceDialog(product, click.position)
        }
    }

    /**
     * Shows a confirmation dialog before removing the selected advert.
     *
     * @param item     [PMProduct] the product related to the advert that will be removed if the confirmation is accepted
     * @param position the position of [item] in the adapter list
     */
    private fun confirmRemoveAdvert(item: PMProduct, position: Int) {
        logScreenEvent("supprimer", GTMHelper.getTouchBundle())

        AlertDialog.Builder(activity)
            .setMessage(R.string.inventory_remove_advert_confirm_message)
            .setPositiveButton(activity?.getString(android.R.string.ok)) { _, _ ->
                removeAdvert(item, position)
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .show()
    }

    /**
     * Opens the product view (details).
     *
     * @param item [PMProduct] the product whose details will be opened
     */
    private fun openProductDetails(item: PMProduct) {
        logScreenEvent("voirLeProduit", GTMHelper.getTouchBundle())
        val transitionData = ProductDetailsTransitionData(item, null)
        // A product without adverts passes a null advert id.
        val firstAdvert = item.adverts?.firstOrNull()

        navigationManager.getInventory().openProductDetails(
            ProductDetailsData(
                item.id,
                item.baseProductId,
                firstAdvert?.advertId,
                "ALL",
                false
            ),
            transitionData,
            null
        )
    }

    /**
     * Handle the display when a fetching error occured.
     */
    private fun showFetchError() {
        // The full error view replaces the list only when there is nothing to show. Otherwise the
        // current items stay visible, and the error snackbar appears in both cases.
        if (viewModel.currentItems.isEmpty()) {
            showError()
        } else {
            hideKeyboard()
            refreshList()
        }
        showSnackbar()
    }

    /**
     * Handles the display of the UI when no data remains in the productslist.
     */
    private fun showEmptyState() {
        showEmpty()
    }

    /**
     * Manages the display of the fragment once fetching products is a success, i.e::
     *
     * * refreshes the list
     * * handles the "pagination" state
     * * updates the loading state
     */
    private fun showLoadedState() {
        refreshList()
        applyPagingStateFor()
        requireBinding {
            updateLoadingState(this)
        }
    }

    /**
     * Handles the case where the advert removal has fallen into deprecation.
     */
    private fun handleRemoveDeprecated() {
        showContent()
        showLoginMessage(viewModel.errorMessage)
    }

    /**
     * Display an error message when the advert removal fails.
     */
    private fun showRemoveErrorMessage() {
        showContent()
        showNotification(getString(R.string.inventory_remove_advert_error), 1, 2750)
    }

    /**
     * Updates the fragment once the advert is removed.
     */
    private fun handleRemoveSuccess() {
        adapter.submitList(viewModel.currentItems)

        if (viewModel.currentItems.isEmpty()) {
            showEmpty()
        } else {
            showContent()
        }

        requireBinding {
            // Each successful removal lowers itemsCountByPage by one. applyPagingStateFor sets it
            // back to viewModel.itemsPerPage.
            list.itemsCountByPage = list.itemsCountByPage -1
        }

        showNotification(getString(R.string.inventory_remove_advert_success), 0, 2750)

        // Removing before posting keeps a single sticky UpdateAdvertCountsEvent on the bus.
        PMRxBusHelper.removeStickyByClass(UpdateAdvertCountsEvent::class.java)
        PMRxBusHelper.postSticky(UpdateAdvertCountsEvent())
    }

    /**
     * Handles the click on a product.
     * Opens the BottomSheetDialogFragment options.
     *
     * @param event event related to the product clicked
     */
    private fun onProductClick(event: InventoryProductClickEvent) {
        // Clicks are ignored while the view model is busy.
        if (!viewModel.isBusy) {
            navigationManager.getInventory().showInventorySheet(event.product, event.position)
        }
    }

    private fun openShop() {
        navigationManager.getInventory().openShopOpening()
    }

    /**
     * Handles the result of a search action on the related bus event.
     *
     * @param event A reference to the received [SearchEvent]
     */
    private fun onSearchEvent(event: SearchEvent) {

        if (event.searchType == SearchTypeEnum.INVENTORY) {
            // The fetch runs only when isSameSearch returns true. It passes refreshList = false,
            // and the list is redrawn beforehand only while a search is active.
            if (viewModel.isSameSearch(event.query)) {
                dismissBottomSheet()

                if (viewModel.isSearchActive) {
                    refreshList()
                }

                fetchInventory(event.query, false)
                dismissSnackbar()
            }

        }
    }


    /**
     * Manages auto-scrolling to a specific position.
     *
     * @param event A reference to the received [ScrollToSearchEvent]
     */
    private fun onScrollToSearch(event: ScrollToSearchEvent) {
        if (event.searchType == SearchTypeEnum.INVENTORY) {
            requireBinding {
                list.scrollToPosition(viewModel.searchPosition)
            }
        }
    }

    /**
     * Handles the advert's menatory modifications and opens the "selling" screen.
     *
     * @param product A reference to the [PMProduct] related to the advert to modify
     */
    private fun openEditAdvert(product: PMProduct) {

        logScreenEvent("modifierAnnonce", GTMHelper.getTouchBundle())
        navigationManager.getSelling().openSellingForm(
            product.id,
            null,
            null,
            null,
            product.adverts?.get(0)?.advertId,
            product.adverts?.get(0)?.imagesUrls,
            null
        )
    }


    /**
     * Handles the event related to the inventory update.
     *
     * @param event [UpdateInventoryEvent] received bus event
     */
    private fun onUpdateInventory(event: UpdateInventoryEvent) {

        // The sticky event is removed first, so it is handled once and not delivered again when
        // the sticky relay is subscribed to after the view is recreated.
        PMRxBusHelper.removeStickyEvent(event)
        showLoading()
        viewModel.resetAdvertUpdate()

        adapter.submitList(viewModel.currentItems)
        fetchInventory()
    }

    /**
     * Removes the advert, the [PMProduct] related to [product] and called for service.
     *
     * @param product [PMProduct] the product related to the advert that will be removed
     * @param position the position of the advert in the adapter list
     */
    private fun removeAdvert(product: PMProduct, position: Int) {

        showLoading()

        // Only the first advert of the product is removed. Without an advert id, no call is made.
        val advertId = product.adverts?.get(0)?.advertId

        if (advertId != null) {

            // Execute the remote call with the parameters above in asynchronous way
            lifecycleScope.launch {
                val callResultFlow = viewModel.deleteAdvert(advertId, position)
                val callResultFlowFirst = callResultFlow.buffer(1).first() // Collect the result

                lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                    // Call only if lifecycle is STARTED or more
                    when (callResultFlowFirst) {
                        PMWsCallStateEnum.SUCCESS -> handleRemoveSuccess()
                        PMWsCallStateEnum.ERROR -> showRemoveErrorMessage()
                        PMWsCallStateEnum.DEPRECATED -> handleRemoveDeprecated()
                        else -> {}
                    }
                }

            }
        }
    }

    /**
     * Loads the initial data.
     */
    override fun loadInitialData() {
        // When the view is recreated with items already loaded, the paging state is restored from
        // the view model without a network call.
        if (viewModel.currentItems.isEmpty()) {
            fetchInventory()
        } else {
            // Load the UI with the products
            applyPagingStateFor()
            showContent()
        }
    }


    /**
     * Logs the scren view event if the context is valorized.
     *
     * @param eventName [String] a "touch" event
     * @param data [Bundle] the object used to log the event
     */
    private fun logScreenEvent(eventName: String, data: Bundle) {
        context?.let {
            // The screen name is written into the given bundle itself before logging. Nothing is
            // logged while the fragment has no context.
            data.putString("screen", "annonces-publiees")
            GTMHelper.logEvent(it, eventName, data)
        }
    }

    /**
     * Refreshes the products list.
     */
    private fun refreshList() {
        adapter.submitList(viewModel.currentItems)
        scrollListener.reset(viewModel.searchPosition)
        showContent()
    }

    /**
     * Updates the display depending on the loading state.
     */
    private fun updateLoadingState(binding: FragmentNewInventoryBinding) {
        if ((viewModel.pendingRequest == null || binding.refresh.isRefreshing) && binding.refresh.isRefreshing) {
            binding.refresh.isRefreshing = false
        }
    }

    private fun registerBusEvents() {
        // Both relays are observed on the main thread because the handlers update views. The
        // subscriptions are cleared in onDestroyView and made again in onViewCreated.
        disposables.apply {
            add(
                PMRxBusHelper.eventRelay.observeOn(AndroidSchedulers.mainThread())
                    .subscribe { this@InventoryFragment.onBusEvent(it) }
            )

            add(
                PMRxBusHelper.stickyRelay.observeOn(AndroidSchedulers.mainThread())
                    .subscribe { this@InventoryFragment.onUpdateInventoryBusEvent(it) }
            )
        }
    }


    /**
     * Updates the "pagination" state of the list.
     */
    private fun applyPagingStateFor() {
        requireBinding {
            // Set the paging state
            list.isLoading = false
            list.isLastPage = viewModel.isLastPage
            list.itemsCountByPage = viewModel.itemsPerPage
        }
    }


    /**
     * Actions to execute when the fragment is created.
     *
     * @param savedInstanceState [Bundle] optional bundle containing the saved state of the fragment
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is a plain field, so its items survive view recreation (see
        // loadInitialData) but not recreation of the fragment instance.
        viewModel = InventoryViewModel()
        adapter = InventoryAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentNewInventoryBinding.inflate(inflater)
        return initBinding(binding, InventoryFragment::class.java.name)
    }


    /**
     * Actions to execute when the view of the fragment is destroyed.
     */
    override fun onDestroyView() {
        // Unsubscribe from bus events
        disposables.clear()

        // Unregister
        requireBinding {
            // The adapter outlives the view, so it is detached here. setupRecyclerView attaches it
            // to the new RecyclerView.
            list.removeOnScrollListener(scrollListener)
            list.adapter = null
        }

        super.onDestroyView()
    }

    override fun getTitle(): String {
        // Falls back to an empty title when no argument was set.
        return arguments?.getString("TITLE") ?: ""
    }

    /**
     * This callback is called when the fragment is resumed and visible to the user.
     */
    override fun onResume() {
        super.onResume()

        pendingMessageRes?.let { messageId ->
            showNotification(getString(messageId), 0, 2750)
            pendingMessageRes = null
        }

        // The error snackbar is shown again on resume only when the view model asks for a refresh
        // and no snackbar is already displayed.
        if (viewModel.shouldRefresh && snackbar == null) {
            showSnackbar()
        }

        requireBinding {
            // The scroll listener is attached on every resume.
            scrollListener.attachTo(list)
        }
    }

    /**
     * Actions to execute immediately after the view was created.
     *
     * @param view [View] the fragment view
     * @param savedInstanceState [Bundle] optional bundle containing the saved state of the fragment
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is needed by Google Tag Manager
        GTMHelper.checkGTMEnabled(TAG)
        logScreenEvent("affichage", GTMHelper.getScreenBundle())

        // Configure the display of the list
        setupRefreshLayout()
        setupRecyclerView()
        registerBusEvents()

        // Load initial data
        loadInitialData()

        // The result listener is registered after the initial load, on each view creation.
        registerModifyAdvertResult()
    }


    private fun alignPrice(product: PMProduct) {

        // Execute the remote call with the parameters above in asynchronous way
        lifecycleScope.launch {
            val callResultFlow = viewModel.alignPrice(product)
            val callResultFlowFirst = callResultFlow.buffer(1).first() // Collect the result

            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                when (callResultFlowFirst) {
                    PMWsCallStateEnum.SUCCESS -> handleAlignSuccess()
                    PMWsCallStateEnum.ERROR -> showAlignErrorMessage()
                    PMWsCallStateEnum.DEPRECATED -> handleAlignDeprecated()
                    else -> {}
                }
            }

        }
    }

    /**
     * Loads the next page when the end of the list is reached.
     */
    override fun onLoadMore() {

        // With the default arguments, the next page is fetched with no query and refreshList =
        // true.
        fetchInventory()
    }

    override fun refreshPage() {
        if (viewModel.currentItems.isEmpty()) {
            showLoading()
        } else {
            // With items present, paging is reset and the current list stays visible during the
            // refetch. With none, the loading view is shown.
            viewModel.resetPaging()
            refreshList()
        }

        fetchInventory()
    }

    override fun showLoading() {
        super.showLoading()

    }

    override fun getLoadingFlipper(): ViewFlipper? {
        return binding?.contentFlipper
    }

    override fun showEmpty() {
        super.showEmpty()

    }

    override fun showContent() {
        super.showContent()

    }

    override fun showError() {
        super.showError()

    }

}
