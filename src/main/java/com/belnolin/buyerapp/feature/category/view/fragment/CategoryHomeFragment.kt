/*
 * Shows a category's home page as a list of blocks and routes the user's actions on it. onCreate
 * builds CategoryHomeViewModel from the arguments written by newInstance, plus an adapter that
 * reads from it. onViewCreated attaches the adapter, sets up the toolbar, subscribes to the shared
 * event bus and starts loading. Each load takes the first state from a view-model Flow, waits
 * until the fragment is at least STARTED, then maps SUCCESS, ERROR or DEPRECATED to an adapter
 * notification, a message or navigation. A successful page load starts separate follow-up loads
 * for manual selections, flux blocks and the product listing.
 */
package com.belnolin.buyerapp.feature.category.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.databinding.FragmentCategoryHomeBinding
import com.belnolin.buyerapp.databinding.SearchToolbarBinding
import com.belnolin.buyerapp.feature.buysearch.model.Product
import com.belnolin.buyerapp.feature.buysearch.view.event.MemoClickEvent
import com.belnolin.buyerapp.feature.buysearch.view.event.ProductClickEvent
import com.belnolin.buyerapp.feature.buysearch.view.fragment.GlobalSearchFragment
import com.belnolin.buyerapp.feature.category.view.adapter.CategoryHomeAdapter
import com.belnolin.buyerapp.feature.category.view.event.CategoryBannerEvent
import com.belnolin.buyerapp.feature.category.view.event.CollapseCategoriesEvent
import com.belnolin.buyerapp.feature.category.view.event.FluxClickEvent
import com.belnolin.buyerapp.feature.category.view.event.FluxRetryClickEvent
import com.belnolin.buyerapp.feature.category.view.event.ItemClickEvent
import com.belnolin.buyerapp.feature.category.view.event.ManualSelectionClickEvent
import com.belnolin.buyerapp.feature.category.view.event.ManualSelectionRetryClickEvent
import com.belnolin.buyerapp.feature.category.view.event.ProductListingMoreEvent
import com.belnolin.buyerapp.feature.category.view.event.ProductListingRetryClickEvent
import com.belnolin.buyerapp.feature.category.view.event.SeeMoreCategoriesClickEvent
import com.belnolin.buyerapp.feature.category.view.event.SeeMoreFluxClickEvent
import com.belnolin.buyerapp.feature.category.view.event.SeeMoreItemsClickEvent
import com.belnolin.buyerapp.feature.category.view.event.SeeMoreManualSelectionClickEvent
import com.belnolin.buyerapp.feature.category.view.event.SeeMoreUrlSelectionClickEvent
import com.belnolin.buyerapp.feature.category.view.event.SubcategoryClickEvent
import com.belnolin.buyerapp.feature.category.viewmodel.CategoryHomeViewModel
import com.belnolin.buyerapp.feature.category.viewmodel.UrlSelectionProductStateEnum
import com.belnolin.buyerapp.feature.memo.view.event.UpdateMemoActionEvent
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.filter.FilterValue
import com.belnolin.buyerapp.repository.webservice.model.category.CategoryHomeBlock
import com.belnolin.buyerapp.searchtoolbar.view.fragment.FloatingToolbarFragment
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class CategoryHomeFragment : FloatingToolbarFragment<FragmentCategoryHomeBinding>(),
    LoadingFlipperInterface {

    /**
     * Holds the bus subscription made in subscribeToBus; cleared in onDestroyView so each new view
     * subscribes exactly once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Created in onCreate, so it outlives view recreation together with viewModel; detached from
     * the RecyclerView in onDestroyView.
     */
    private lateinit var adapter: CategoryHomeAdapter
    /**
     * Product whose memo toggle is in flight. It is kept through TOKEN_REQUIRED so
     * onLoginSucceeded can retry it, and cleared on success, error or DEPRECATED.
     */
    private var memoProduct: Product? = null

    // Set when the search screen could not be opened because the fragment was not resumed; handled in onResume().
    private var pendingResume = false

    /**
     * Built once per fragment instance in onCreate, so loaded blocks survive a destroyed and
     * recreated view; fetchData relies on this to skip reloading.
     */
    private lateinit var viewModel: CategoryHomeViewModel

    // Tracking
    private var trackingScreenName = "categorie-rechercher"

    /**
     * Starts true so the first onDrawerStateIdle updates the refreshing flag; onMenuClosed sets it
     * again.
     */
    private var needsRefresh = true

    /**
     * Logs a click-tracking event with the given tag, adding productId only when one is passed;
     * nothing is logged while the fragment has no context.
     */
    private fun logXtatc(xtatcParam: String, productID: Long? = null) {
        context?.also { c ->
            GTMHelper.apply {
                getScreenBundle().also { mBundle ->
                    mBundle.putString("screen", "xtatc")
                    mBundle.putString("xtatc", xtatcParam)
                    productID?.also { mBundle.putString("productId", it.toString()) }

                    logEvent(c, "xtatc", mBundle)
                }
            }
        }
    }

    /**
     * Opens the global search scoped to this category, carrying the view model's filters and type;
     * the source becomes a ("source", value) pair, or null when there is none.
     */
    private fun openCategorySearch() {
        navigationManager.getRoot().openGlobalSearch(
            categoryId = viewModel.categoryKey,
            defaultFilters = viewModel.filterParams,
            advertType = viewModel.type,
            sourceOptions = viewModel.source?.let { "source" to it }
        )
    }

    /**
     * Toggles the memo state of a product. The first emitted state is handled only once the
     * lifecycle is at least STARTED, so navigation and messages never run while the fragment is
     * stopped.
     */
    private fun updateMemo(selectedProduct: Product) {
        lifecycleScope.launch {
            this@CategoryHomeFragment.apply {
                viewModel.updateMemo(selectedProduct).buffer(1).first()
                    .also { callStateResult ->
                        lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                            when (callStateResult) {
                                PMWsCallStateEnum.TOKEN_REQUIRED -> {
                                    // memoProduct is left set here so onLoginSucceeded can replay
                                    // the same toggle after login.
                                    navigateToLogin()
                                }

                                PMWsCallStateEnum.SUCCESS -> {
                                    onMemoSuccess()
                                }

                                PMWsCallStateEnum.ERROR -> {
                                    onMemoError()
                                }

                                PMWsCallStateEnum.DEPRECATED -> {
                                    onMemoDeprecated()
                                }
                                else -> {
                                    //Do nothing
                                }
                            }
                        }
                    }
            }
        }
    }

    /**
     * Loads the page only when the view model holds no items; when it already has items, for
     * example after the view was recreated, it just shows the content and logs the display event
     * again.
     */
    private fun fetchData() {
        if (viewModel.itemCount == 0) {
            lifecycleScope.launch {
                this@CategoryHomeFragment.apply {
                    // buffer(1).first() takes the first state the flow emits and then stops
                    // collecting; first() throws if the flow completes without emitting.
                    viewModel.fetchCategoryHome().buffer(1).first().also { callStateResult ->
                        lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                            when (callStateResult) {
                                PMWsCallStateEnum.SUCCESS -> {
                                    renderCategories()
                                }

                                PMWsCallStateEnum.ERROR -> {
                                    // A failed page load falls back to the category search screen
                                    // instead of showing an error.
                                    showOrDeferFragment()
                                }

                                PMWsCallStateEnum.DEPRECATED -> {
                                    onFetchFallback()
                                }
                                else -> {
                                    //Do nothing
                                }
                            }
                        }
                    }
                }
            }
        } else {
            showContent()
            trackScreenEvent("affichage", GTMHelper.getScreenBundle())
        }
    }

    /**
     * Shared handler for flux loads. It takes a Flow factory so the initial load (fetchFlux by
     * block) and a retry (reloadFlux by position) react to results the same way.
     */
    private fun fetchFlux(
        function: () -> Flow<PMWsCallStateEnum>
    ) {
        lifecycleScope.launch {
            this@CategoryHomeFragment.apply {
                function().buffer(1).first().also { callStateResult ->
                    lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                        when (callStateResult) {
                            PMWsCallStateEnum.SUCCESS -> {
                                // Success marks the flux loaded in the view model and redraws the
                                // whole list.
                                notifyAllChanged()
                            }

                            PMWsCallStateEnum.ERROR -> {
                                // Failure lets the view model mark the failed flux and redraws
                                // only the position it returns.
                                notifyCurrentItemChanged()
                            }

                            PMWsCallStateEnum.DEPRECATED -> {
                                onFluxDeprecated()
                            }
                            else -> {
                                //Do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the product listing block. Success appends the found products; failure and DEPRECATED
     * redraw only the position returned by retryProductListing.
     */
    private fun fetchProductListing() {
        lifecycleScope.launch {
            this@CategoryHomeFragment.apply {
                viewModel.fetchProductListing().buffer(1).first().also { callStateResult ->
                    lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                        when (callStateResult) {
                            PMWsCallStateEnum.SUCCESS -> {
                                notifyBlockAllChanged()
                            }
                            PMWsCallStateEnum.ERROR -> {
                                notifyBlockItemChanged()
                            }
                            PMWsCallStateEnum.DEPRECATED -> {
                                refreshAfterBlockChange()
                            }
                            else -> {
                                //Do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Retry overload: reloads the manual selection at the given adapter position. Result handling
     * matches the block overload below.
     */
    private fun fetchSalesCampaigns(categoryHomeAtIndex: Int) {
        lifecycleScope.launch {
            this@CategoryHomeFragment.apply {
                viewModel.reloadManualSelection(categoryHomeAtIndex).buffer(1).first()
                    .also { callStateResult ->
                        lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                            when (callStateResult) {
                                PMWsCallStateEnum.SUCCESS -> {
                                    notifyCategoryDataSetChanged()
                                }

                                PMWsCallStateEnum.ERROR -> {
                                    notifyCategoryItemChanged()
                                }

                                PMWsCallStateEnum.DEPRECATED -> {
                                    refreshCategoryItems()
                                }
                                else -> {
                                    //Do nothing
                                }
                            }
                        }
                    }
            }
        }
    }

    /**
     * Initial-load overload, started from renderCategories for each manual selection block still
     * loading.
     */
    private fun fetchSalesCampaigns(
        block: CategoryHomeBlock
    ) {
        lifecycleScope.launch {
            this@CategoryHomeFragment.apply {
                viewModel.fetchSalesCampaign(block).buffer(1).first()
                    .also { callStateResult ->
                        lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                            when (callStateResult) {
                                PMWsCallStateEnum.SUCCESS -> {
                                    notifyCategoryDataSetChanged()
                                }

                                PMWsCallStateEnum.ERROR -> {
                                    notifyCategoryItemChanged()
                                }

                                PMWsCallStateEnum.DEPRECATED -> {
                                    refreshCategoryItems()
                                }
                                else -> {
                                    //Do nothing
                                }
                            }
                        }
                    }
            }
        }
    }

    /**
     * Attaches the list to the floating toolbar, puts the category label in the search hint and
     * shows the header; it must run after viewModel exists because it reads its label.
     */
    private fun setupRecycler() {
        requireBinding {
            attachRecyclerView(recyclerView)
            setSearchHint(getString(R.string.category_home_univers, viewModel.label))
            searchToolbarBinding?.sgmHeader?.visibility = View.VISIBLE
            setupToolbar()
        }
    }

    /**
     * Opens the banner's URL in the web manager; a banner without a URL does nothing.
     */
    private fun openBanner(bannerClick: CategoryBannerEvent) {
        bannerClick.url?.let { url ->
            webManager?.openUrl(
                url = url,
                fManager = parentFragmentManager
            )
        }
    }

    /**
     * Registers a layout listener that removes itself on its first callback, so it fires at most
     * once per call.
     */
    private fun onCollapseCategories() {
        requireBinding {
            // Runs once, after the next layout of the list
            recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    recyclerView.removeOnLayoutChangeListener(this)
                }
            })
        }
    }

    /**
     * DEPRECATED page result: shows the view model's error message through the login prompt, then
     * opens the search as on a plain error.
     */
    private fun onFetchFallback() {
        showLoginMessage(viewModel.errorMessage)
        showOrDeferFragment()
    }

    /**
     * Sets disableGTMUntil to the search fragment's class name and cancels pending navigation
     * transactions before opening the search, so no queued transaction runs first.
     */
    private fun showOrDeferFragment() {
        // Opens the search now when resumed, otherwise defers it to onResume().
        if (isResumed) {
            GTMHelper.disableGTMUntil = GlobalSearchFragment::class.java.name

            navigationManager.cancelPendingTransactions()
            openCategorySearch()
        } else {
            // Navigation is not attempted while paused; onResume clears this flag and calls here
            // again.
            pendingResume = true
        }
    }

    /**
     * Runs after a successful page load: redraws the list, shows it, logs the display event, then
     * launches the follow-up loads.
     */
    private fun renderCategories() {
        adapter.notifyDataSetChanged()
        showContent()
        trackScreenEvent("affichage", GTMHelper.getScreenBundle())
        if (viewModel.hasLoadingManualSelection()) {
            // Each loading manual selection gets its own coroutine, so results can arrive in any
            // order; each result triggers its own adapter notification.
            viewModel.loadingManualSelectionItems.forEach { item ->
                fetchSalesCampaigns(item.second as CategoryHomeBlock)
            }
        }
        // Same for flux blocks: one fetchFlux per block still marked as loading.
        if (viewModel.hasLoadingFlux()) {
            viewModel.loadingFluxItems.forEach { fluxItem ->
                fetchFlux(function = {
                    viewModel.fetchFlux(fluxItem.second as CategoryHomeBlock)
                })
            }
        }
        // The product listing is loaded once, not per block.
        if (viewModel.hasLoadingProductListing()) {
            fetchProductListing()
        }
    }

    /**
     * Adds the category hierarchy to the tracking bundle before logging it. The key is split on
     * "_" and each level keeps its prefix: "a_b_c" gives selectedCategory "a", category2 "a_b",
     * category3 "a_b_c"; "a" gives "a", "", ""; a null key gives three empty strings.
     */
    private fun trackScreenEvent(
        event: String,
        mBundle: Bundle
    ) {
        context?.also { c ->
            mBundle.apply {
                putString("screen", "univers")
                putString("category", viewModel.categoryKey)

                val categoryKeyParts = viewModel.categoryKey?.split("_")

                val cat1 = categoryKeyParts?.getOrNull(0) ?: ""
                val cat2 = categoryKeyParts?.getOrNull(1)?.let { firstSub -> "${cat1}_${firstSub}" } ?: ""
                val cat3 = categoryKeyParts?.getOrNull(2)?.let { secondSub -> "${cat2}_${secondSub}" } ?: ""

                putString("selectedCategory", cat1)
                putString("category2", cat2)
                putString("category3", cat3)
            }

            GTMHelper.logEvent(c, event, mBundle)
        }
    }

    /**
     * DEPRECATED flux result: redraws the failed item like an error, then shows the login message.
     */
    private fun onFluxDeprecated() {
        notifyCurrentItemChanged()
        showLoginMessage(viewModel.errorMessage)
    }

    private fun notifyCurrentItemChanged() {
        // onFluxFailed returns the adapter position to redraw, or null when there is none; the
        // value is converted with toInt() before notifying.
        viewModel.onFluxFailed()?.also { itemCount ->
            adapter.notifyItemChanged(itemCount.toInt())
        }
    }

    private fun notifyAllChanged() {
        viewModel.onFluxLoaded()
        adapter.notifyDataSetChanged()
    }

    /**
     * DEPRECATED listing result: redraws the listing item like an error, then shows the login
     * message.
     */
    private fun refreshAfterBlockChange() {
        notifyBlockItemChanged()
        showLoginMessage(viewModel.errorMessage)
    }

    private fun notifyBlockItemChanged() {
        viewModel.retryProductListing()?.also { itemCount ->
            adapter.notifyItemChanged(itemCount.toInt())
        }
    }

    /**
     * The view model appends the loaded products before the list is redrawn; the reverse order
     * would draw stale data.
     */
    private fun notifyBlockAllChanged() {
        viewModel.addSearchProducts()
        adapter.notifyDataSetChanged()
    }

    /**
     * DEPRECATED manual selection result: redraws the failed item, then shows the login message.
     */
    private fun refreshCategoryItems() {
        notifyCategoryItemChanged()
        showLoginMessage(viewModel.errorMessage)
    }

    private fun notifyCategoryItemChanged() {
        viewModel.retryManualSelection()?.also { itemCount ->
            adapter.notifyItemChanged(itemCount.toInt())
        }
    }

    /**
     * The view model records the loaded campaign before the full redraw.
     */
    private fun notifyCategoryDataSetChanged() {
        viewModel.onSalesCampaignLoaded()
        adapter.notifyDataSetChanged()
    }

    /**
     * Logs the click tag with the first advert's id when the item has one, then opens product
     * details for the flux product and that advert.
     */
    private fun onFluxClick(event: FluxClickEvent) {
        event.item.xtatc?.also { xtatc ->
            logXtatc(xtatc, event.item.product.adverts?.get(0)?.advertId)
        }

        navigationManager.getCategory().openProductDetails(
            ProductDetailsData(
                productId = event.item.product.id,
                advertId = event.item.product.adverts?.get(0)?.advertId
            )
        )
    }

    /**
     * Starts the reload and redraws the row without waiting for the result; the result handler in
     * fetchFlux redraws again when the state arrives.
     */
    private fun onFluxRetryClick(event: FluxRetryClickEvent) {
        fetchFlux(function = {
            viewModel.reloadFlux(event.position)
        })
        adapter.notifyItemChanged(event.position)
    }

    /**
     * Opens the item's URL; items without a URL ignore the click.
     */
    private fun onItemClick(event: ItemClickEvent) {
        event.url?.also { webLink ->
            webManager?.openUrl(
                url = webLink,
                fManager = parentFragmentManager
            )
        }
    }

    /**
     * Tracks with the selected advert's id, falling back to the product id when no advert is
     * selected.
     */
    private fun onManualSelectionClick(event: ManualSelectionClickEvent) {
        event.item.xtatc?.also { xtatc ->
            logXtatc(
                xtatc,
                event.item.product.selectedAdvert?.advertId ?: event.item.product.productId
            )
        }

        event.item.product.also { manualSelectionProduct ->
            navigationManager.getCategory().openProductDetails(
                ProductDetailsData(
                    productId = manualSelectionProduct.productId,
                    advertId = manualSelectionProduct.selectedAdvert?.advertId
                )
            )
        }
    }

    /**
     * Starts the reload of that position, then redraws the row at once; fetchSalesCampaigns
     * redraws again on the result.
     */
    private fun onManualSelectionRetryClick(event: ManualSelectionRetryClickEvent) {
        fetchSalesCampaigns(event.position)
        adapter.notifyItemChanged(event.position)
    }

    /**
     * The product is remembered before the call so the success handler can post its new state and
     * a login can replay the call.
     */
    private fun onMemoClick(event: MemoClickEvent) {
        memoProduct = event.product
        updateMemo(event.product)
    }

    private fun onMemoDeprecated() {
        memoProduct = null
        showLoginMessage(viewModel.errorMessage)
    }

    private fun onMemoError() {
        memoProduct = null
        showMessage(viewModel.errorMessage ?: getString(R.string.global_error_text))
    }

    /**
     * After a successful toggle, posts a sticky UpdateMemoActionEvent with the product id and its
     * isMemo value so other screens can update. Nothing is posted when the product has no id.
     */
    private fun onMemoSuccess() {
        adapter.notifyDataSetChanged()
        memoProduct?.also { memoProduct ->
            memoProduct.id?.also { productId ->
                PMRxBusHelper.postSticky(
                    UpdateMemoActionEvent(
                        productId.toLong(),
                        memoProduct.isMemo
                    )
                )
            }
        }
        memoProduct = null
    }

    private fun onProductClick(event: ProductClickEvent) {
        navigationManager.getCategory().openProductDetails(
            ProductDetailsData(
                productId = event.product.id,
                baseProductId = event.product.baseProductId
            )
        )
    }

    /**
     * The "more" action of the product listing opens the same category-scoped search as the
     * fallback path.
     */
    private fun onProductListingMore() {
        openCategorySearch()
    }

    /**
     * appendLoadingProductListing returns the position to redraw in its loading state before the
     * new request starts.
     */
    private fun onProductListingRetry() {
        adapter.notifyItemChanged(viewModel.appendLoadingProductListing())
        fetchProductListing()
    }

    /**
     * Expands or collapses extra categories around the toggle row at event.position. Expanding by
     * 3 at position 5 inserts rows 5 to 7, so the toggle row moves to 8 and is redrawn there.
     */
    private fun onSeeMoreCategoriesClick(event: SeeMoreCategoriesClickEvent) {
        if (event.item.seeMore) {
            val itemsNumber = viewModel.expandCategories(
                event.item.additionalCategoriesPosition,
                event.position
            )
            adapter.notifyItemRangeInserted(
                event.position,
                itemsNumber
            )
            adapter.notifyItemChanged(event.position + itemsNumber)
        } else {
            // Collapsing returns how many rows were removed just before the toggle: at position 8
            // with 3 removed, rows 5 to 7 go and the toggle row, now at 5, is redrawn.
            val itemsNumber = viewModel.collapseCategories(
                event.item.additionalCategoriesPosition,
                event.position
            )
            adapter.notifyItemRangeRemoved(
                event.position - itemsNumber,
                itemsNumber
            )
            adapter.notifyItemChanged(event.position - itemsNumber)
            // The adapter is told about the collapsed range so it can update its own
            // expandable-item state.
            adapter.onItemsCollapsed(event.position - itemsNumber, itemsNumber)
            onCollapseCategories()
        }
    }

    /**
     * A direct link takes priority; otherwise the matching loaded flux's products open in a list
     * screen, and nothing happens if the view model finds none.
     */
    private fun onSeeMoreFluxClick(event: SeeMoreFluxClickEvent) {
        if (event.item.link != null) {
            webManager?.openUrl(
                url = event.item.link,
                fManager = parentFragmentManager
            )
        } else {
            viewModel.findLoadedFlux(event.item)
                ?.also { loadedFlux ->
                    navigationManager.getCategory().openFluxList(
                        loadedFlux.products, loadedFlux.block.xtatc
                    )
                }
        }
    }

    /**
     * Listens to the shared event relay on the main thread and dispatches each known event type to
     * its handler; any other event is ignored.
     */
    private fun subscribeToBus() {
        disposables.add(
            PMRxBusHelper
                .eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { eventObject ->
                    when (eventObject) {
                        is CategoryBannerEvent -> openBanner(eventObject)
                        is SubcategoryClickEvent -> onSubcategoryClick(eventObject)
                        is SeeMoreCategoriesClickEvent -> onSeeMoreCategoriesClick(eventObject)
                        is CollapseCategoriesEvent -> onCollapseCategories()
                        is SeeMoreManualSelectionClickEvent -> onSeeMoreManualSelectionClick(
                            eventObject
                        )
                        is SeeMoreItemsClickEvent -> onSeeMoreItemsClick(eventObject)
                        is ManualSelectionClickEvent -> onManualSelectionClick(eventObject)
                        is ManualSelectionRetryClickEvent -> onManualSelectionRetryClick(eventObject)
                        is FluxRetryClickEvent -> onFluxRetryClick(eventObject)
                        is FluxClickEvent -> onFluxClick(eventObject)
                        is SeeMoreFluxClickEvent -> onSeeMoreFluxClick(eventObject)
                        is ItemClickEvent -> onItemClick(eventObject)
                        is ProductListingMoreEvent -> onProductListingMore()
                        is ProductClickEvent -> onProductClick(eventObject)
                        is ProductListingRetryClickEvent -> onProductListingRetry()
                        is MemoClickEvent -> onMemoClick(eventObject)
                        is SeeMoreUrlSelectionClickEvent -> onSeeMoreUrlSelectionClick(eventObject)
                    }
                }
        )
    }

    /**
     * A direct link takes priority; otherwise the block's non-null elements open in a list screen
     * with the block title and format.
     */
    private fun onSeeMoreItemsClick(
        event: SeeMoreItemsClickEvent
    ) {
        if (event.data.link != null) {
            webManager?.openUrl(
                url = event.data.link,
                fManager = parentFragmentManager
            )
        } else {
            navigationManager.getCategory().openItems(
                blocTitle = event.data.title,
                event.data.elements?.filterNotNull(),
                event.data.format
            )
        }
    }

    /**
     * A direct link takes priority; otherwise the campaign's products open by campaign id.
     */
    private fun onSeeMoreManualSelectionClick(event: SeeMoreManualSelectionClickEvent) {
        if (event.item.link != null) {
            webManager?.openUrl(
                url = event.item.link,
                fManager = parentFragmentManager
            )
        } else {
            navigationManager.getCategory().openSalesCampaignProducts(
                event.item.title,
                event.item.campaignId,
                event.item.xtatc
            )
        }
    }

    /**
     * The view model classifies the item. Search parameters open the global search with them, a
     * lone link opens in the web manager, and any other state shows a not-available message.
     */
    private fun onSeeMoreUrlSelectionClick(
        event: SeeMoreUrlSelectionClickEvent
    ) {
        when (viewModel.getUrlSelectionState(event.item)) {
            UrlSelectionProductStateEnum.HAS_PARAMS -> {
                navigationManager.getRoot().openGlobalSearch(
                    searchTerm = event.item.params?.keyword,
                    categoryId = event.item.params?.category,
                    defaultFilters = event.item.params?.filters
                )
            }

            UrlSelectionProductStateEnum.HAS_ONLY_LINK -> {
                event.item.link?.also { webLink ->
                    webManager?.openUrl(
                        url = webLink,
                        fManager = parentFragmentManager
                    )
                }
            }

            else -> {
                showMessage(getString(R.string.global_search_item_error_not_available_title))
            }
        }
    }

    /**
     * Logs the subcategory's tag when present, then opens its deeplink if it has one; either step
     * is skipped independently.
     */
    private fun onSubcategoryClick(event: SubcategoryClickEvent) {
        event.xtatc?.also { xtatc -> logXtatc(xtatc) }

        event.deeplink?.also { deeplink ->
            webManager?.openUrl(
                url = deeplink,
                fManager = parentFragmentManager
            )
        }
    }

    companion object {

        /**
         * Builds the fragment with its arguments; the keys must match those read in onCreate,
         * where a missing TYPE falls back to "ALL".
         */
        fun newInstance(
            category: String,
            filter: String?,
            type: String?,
            shipment: String?
        ): CategoryHomeFragment {
            val fragment = CategoryHomeFragment()
            val arguments = Bundle()
            arguments.putString("CATEGORY", category)
            arguments.putString("FILTER", filter)
            arguments.putString("TYPE", type)
            arguments.putString("SHIPMENT", shipment)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun getLoadingFlipper(): ViewFlipper? {
        // Returns null once the view binding is gone.
        return binding?.flipper
    }

    override fun showContent() {
        // Picks the LoadingFlipperInterface default implementation explicitly, which switches the
        // flipper returned by getLoadingFlipper to its content.
        super<LoadingFlipperInterface>.showContent()
    }

    /**
     * Marks that the next idle drawer state must update the refreshing flag, and logs the display
     * event when the view model reports it is refreshing.
     */
    override fun onMenuClosed() {
        needsRefresh = true
        if (viewModel.isRefreshing) {
            trackScreenEvent("affichage", GTMHelper.getScreenBundle())
        }
    }

    override val screenName: String?
        get() = trackingScreenName

    override val searchToolbarBinding: SearchToolbarBinding?
        get() = binding?.searchToolbar

    override val isSearchBarVisible: Boolean
        get() = false

    /**
     * Replays a memo toggle interrupted by TOKEN_REQUIRED, once the login has finished.
     */
    override fun onLoginSucceeded() {
        super.onLoginSucceeded()
        memoProduct?.also { product -> updateMemo(product) }
    }

    override fun setupToolbar() {
        // Uses the current search query with incognito enabled, this category, and no filters or
        // location.
        navigateSearch(getSearchQuery(), true, viewModel.categoryKey, null, null, false)
    }

    /**
     * The category always comes from this screen; the back button is always shown.
     */
    override fun navigateSearch(
        keyword: String?,
        incognitoEnabled: Boolean,
        categories: String?,
        filters: List<FilterValue>?,
        location: LocationAddress?,
        searchNearby: Boolean
    ) {
        // Overrides the incoming incognito flag and category with true and this screen's category
        // key; keyword, filters, location and nearby flag pass through unchanged.
        super.navigateSearch(keyword, true, viewModel.categoryKey, filters, location, searchNearby)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val category = arguments?.getString("CATEGORY")
        val filter = arguments?.getString("FILTER")
        val type = arguments?.getString("TYPE") ?: "ALL"
        val shipmentType = arguments?.getString("SHIPMENT")
        // Created before any view exists, so setupRecycler, fetchData and the adapter can rely on
        // it.
        viewModel = CategoryHomeViewModel(category, filter, type, shipmentType)
        adapter = CategoryHomeAdapter(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return initBinding(
            FragmentCategoryHomeBinding.inflate(inflater),
            CategoryHomeFragment::class.java.name
        )
    }

    override fun onDestroyView() {
        // Ends the bus subscription with the view; onViewCreated subscribes again for the next
        // view.
        disposables.clear()
        // Detaching the adapter from the destroyed view's RecyclerView, since the adapter outlives
        // the view.
        requireBinding { recyclerView.adapter = null }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Retries the search navigation deferred by showOrDeferFragment; the flag is cleared first
        // so a second deferral can set it again.
        if (pendingResume) {
            pendingResume = false
            showOrDeferFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before initExpandableItems and before loading starts, so later
        // notifications reach the list.
        requireBinding { recyclerView.adapter = adapter }
        adapter.initExpandableItems()
        setupRecycler()
        subscribeToBus()
        fetchData()
    }

    override fun isBackNavigationEnabled(): Boolean {
        return false
    }

    override fun onDrawerStateIdle() {
        super.onDrawerStateIdle()
        // Runs once per menu close: the refreshing flag becomes true only when the view model
        // already has items.
        if (needsRefresh) {
            needsRefresh = false
            viewModel.setRefreshing(viewModel.itemCount > 0)
        }
    }

    override fun onFocusGained() {
        super.onFocusGained()
        // Hides the flipper and its children from accessibility services while this screen has
        // focus.
        requireBinding {
            flipper.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }
    }

    override fun onFocusLost() {
        super.onFocusLost()
        // Exposes the flipper to accessibility services again when focus is lost.
        requireBinding {
            flipper.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }
}
