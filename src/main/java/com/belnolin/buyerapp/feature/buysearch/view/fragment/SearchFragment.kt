/*
 * Provides the shared screen behind keyword search, category navigation and seller navigation.
 * Subclasses set up dependencies, bindings and view-state binding; this base class runs searching,
 * paging, the sort sheet, the filter badge, memo toggling and analytics. A search starts in
 * resetAndSearch or onLoadMore and runs launchSearch, which takes the first state the view model's
 * flow emits and routes it to an onSearch callback once the lifecycle is at least STARTED.
 * Product, memo and sort-sheet clicks arrive on PMRxBusHelper's relay. Flags such as firstLoad,
 * resetPending, resultReceived and pendingProductOpen carry state between lifecycle callbacks, so
 * call order matters; most tracking goes through sendTrackingEvent.
 */
package com.belnolin.buyerapp.feature.buysearch.view.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.decoration.BasicItemDecoration
import com.belnolin.buyerapp.common.event.BottomSheetClickEvent
import com.belnolin.buyerapp.common.fragment.SortBottomSheetFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.common.item.SortBottomSheetItem
import com.belnolin.buyerapp.common.listener.EndlessScrollListener
import com.belnolin.buyerapp.common.listener.OnScrollFadingListener
import com.belnolin.buyerapp.common.view.recycler.PagingRecyclerView
import com.belnolin.buyerapp.databinding.CustomViewSortFiltersBinding
import com.belnolin.buyerapp.extension.joinIds
import com.belnolin.buyerapp.extension.toTrackingKeyword
import com.belnolin.buyerapp.feature.buysearch.model.Product
import com.belnolin.buyerapp.feature.buysearch.view.adapter.SearchAdapter
import com.belnolin.buyerapp.feature.buysearch.view.adapter.SearchItemTypeEnum
import com.belnolin.buyerapp.feature.buysearch.view.event.MemoClickEvent
import com.belnolin.buyerapp.feature.buysearch.view.event.ProductClickEvent
import com.belnolin.buyerapp.feature.buysearch.viewmodel.GlobalSearchViewModel
import com.belnolin.buyerapp.feature.buysearch.viewmodel.ProductItemTypeEnum
import com.belnolin.buyerapp.feature.buysearch.viewmodel.SearchViewModel
import com.belnolin.buyerapp.feature.memo.view.event.UpdateMemoActionEvent
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTransitionData
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.repository.webservice.model.Category
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.custom.PartnerSeller
import com.belnolin.buyerapp.repository.webservice.model.filter.FilterValue
import com.belnolin.buyerapp.repository.webservice.model.search.SearchProduct
import com.belnolin.buyerapp.repository.webservice.model.search.SortType
import com.belnolin.buyerapp.searchtoolbar.view.fragment.FloatingToolbarFragment
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.ConverterUtils
import com.belnolin.buyerapp.util.FiltersUtils
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.StringUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Base fragment used in many search use cases :
 * search, category navigation, seller navigation
 * This class is responsible to display the shared interface between all search use cases.
 * It also defines all shared functionalities and provides lifecycle hooks for
 * subclasses to customize behavior.
 *
 * Responsibilities include:
 * Infinite scroll and pagination
 * Sorting and filtering
 * Loading states (progress / content / empty / error)
 */
abstract class SearchFragment<VM : SearchViewModel, A : SearchAdapter, T : ViewBinding> :
    FloatingToolbarFragment<T>(),
    EndlessScrollListener,
    LoadingFlipperInterface {

    /** ViewModel backing search session. */
    lateinit var viewModel: VM

    /** RecyclerView adapter displaying search results. */
    lateinit var adapter: SearchAdapter

    /* One shot flag used to prevent filter reload on next search. */
    private var resetPending = false

    /**
     * Decoration added in setupRecyclerView; each new view gets a fresh instance stored here, and
     * only this class may replace it.
     */
    protected var itemDecoration: BasicItemDecoration? = null
        private set

    /**
     * Subscription for product, memo-click and sort events; it is created in onStart and disposed
     * in onStop, so these events are ignored while the screen is stopped.
     */
    private var searchSubscription: Disposable? = null

    /**
     * Subscription for memo-update events. It is not disposed in onStop; it lives in disposables
     * until onDestroyView clears them, and subscribeToBus recreates it only when it is null or
     * disposed.
     */
    private var memoSubscription: Disposable? = null

    /* Product whose memo state is being updated. */
    private var selectedProduct: Product? = null

    /**
     * Set when a single result had to be opened while the fragment was not resumed; onResume
     * consumes it once and retries if exactly one product is still listed.
     */
    private var pendingProductOpen = false

    /**
     * Fades the sort/filter bar on scroll; updateSortBarVisibility removes it before any re-add,
     * so it is never registered twice on the same RecyclerView.
     */
    private var scrollFadingListener: OnScrollFadingListener? = null

    /**
     * Last sort sheet shown; dispatchProductEvent checks that it is still added before passing a
     * BottomSheetClickEvent to onSortSelected, and onSortSelected dismisses it.
     */
    private var sortSheet: BottomSheetDialogFragment? = null

    /* Set once an option of the sort bottom sheet has been picked. */
    protected var isBottomSheetActive = false
        /**
         * Only this class writes it: showSortBottomSheet resets it to false each time a sheet
         * opens, and onSortSelected sets it to true.
         */
        private set

    /* True until the first search has been started. */
    private var firstLoad = true

    /**
     * Holds the memo subscription; cleared in onDestroyView, which leaves it disposed so the next
     * onStart subscribes again.
     */
    protected val disposables = CompositeDisposable()

    /**
     * Set when an activity result has been applied.
     * Prevents entry into initial loading branch of loadContent().
     */
    private var resultReceived = false

    /**
     * Supplied by subclasses; each may be null, and every use here goes through a null-safe call,
     * so a subclass without a sort bar, badge or list simply skips that part.
     */
    abstract val sortFiltersBinding: CustomViewSortFiltersBinding?
    abstract val filterCountView: TextView?
    abstract val scrollRecyclerView: PagingRecyclerView?
    abstract val sellerLogin: String?
    abstract override val screenName: String?
    abstract val productItemType: ProductItemTypeEnum

    /**
     * Called for the CANCEL state in launchSearch; does nothing unless a subclass overrides it.
     */
    protected open fun onSearchCancelledAction() {}

    /**
     * Lets subclasses arm or clear the flag that makes the next navigateSearch keep the current
     * filters instead of calling reloadFilters.
     */
    protected fun setResetPending(resetPending: Boolean) {
        this.resetPending = resetPending
    }

    /**
     * Setting this to true before the view is created makes loadContent run a fresh search, or
     * wait for a location in a nearby search, instead of reusing items already in the view model.
     */
    protected fun setFirstLoad(firstLoad: Boolean) {
        this.firstLoad = firstLoad
    }

    /**
     * Uses the LoadingFlipperInterface implementation explicitly, so this supertype's behaviour is
     * the one applied.
     */
    override fun hideLoading() {
        super<LoadingFlipperInterface>.hideLoading()
    }

    // ==================================================================================
    // Lifecycle
    // ==================================================================================

    // Dependency init hook, called from onCreate() before the adapter is created.
    abstract fun initDependencies()

    /**
     * Order matters: initDependencies must make viewModel usable before setupAdapter reads
     * viewModel.items, or the lateinit access fails.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDependencies()
        setupAdapter()
        // Arms the one-shot flag so the first navigateSearch (for example from onLocationFound)
        // keeps the incoming filters rather than resetting them.
        resetPending = true

        // A nearby search passes the keyword argument to setSearchQuery; other search types ignore
        // that argument here.
        if (viewModel.isNearbySearch()) {
            setSearchQuery(arguments?.getString("EXTRA_KEYWORD"))
        }
    }

    /**
     * Starts the adapter with a copy of the view model's items, so the list survives view
     * recreation while the fragment instance lives.
     */
    protected open fun setupAdapter() {
        val list = viewModel.items.toMutableList()
        adapter = SearchAdapter(list)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )

        // The list and filter bar are set up before loadContent, because loadContent may show
        // content or errors on them right away; the filter layout is adjusted last, from the view
        // model's current flags.
        setupRecyclerView()
        setupFilterBar()
        loadContent()

        bindViewState()
        updateFilterLayout()
    }

    override fun onStart() {
        super.onStart()
        // Subscribes here, rather than in onCreate, so the bus subscription follows the started
        // lifecycle and pairs with the disposal in onStop.
        subscribeToBus()
    }

    override fun onResume() {
        super.onResume()
        if (pendingProductOpen) {
            pendingProductOpen = false
            // Re-checks the count because results may have changed between the deferral in
            // openSingleResult and this resume.
            if (viewModel.productCount() == 1) {
                val results = viewModel.searchProducts()
                openSingleResult(results?.firstOrNull())
            }
        }
    }

    override fun onStop() {
        // Disposed before super.onStop so no bus event reaches the fragment after it stops; any
        // search still running is then cancelled, and its CANCEL state goes to
        // onSearchCancelledAction.
        searchSubscription?.dispose()
        super.onStop()
        if (viewModel.isSearchRunning()){
            viewModel.cancelSearch()
        }
    }

    override fun onDestroyView() {
        // Clearing disposables disposes the memo subscription, so subscribeToBus creates a new one
        // on the next start.
        disposables.clear()
        scrollFadingListener?.let {
            scrollRecyclerView?.removeOnScrollListener(it)
        }
        scrollFadingListener = null
        // The adapter is created in onCreate and outlives the view; detaching it here lets the
        // next view attach it afresh in setupRecyclerView.
        scrollRecyclerView?.adapter = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 10 is applied: refinements are cleared, the returned
        // data goes to the view model, and firstLoad plus resultReceived make the next loadContent
        // run resetAndSearch instead of a location request.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            viewModel.setRefinements(null)
            viewModel.applyFilterResult(data)
            firstLoad = true
            resultReceived = true
        }
    }

    override fun isSearchScreen(): Boolean {
        return true
    }

    /**
     * Called on every start; the product subscription is always recreated because onStop disposed
     * it.
     */
    private fun subscribeToBus() {
        searchSubscription = PMRxBusHelper.eventRelay
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { dispatchProductEvent(this, it) }
        // isDisposed != false is true both when the subscription is null and when it is disposed,
        // so a live memo subscription is never duplicated.
        if (memoSubscription?.isDisposed != false) {
            memoSubscription = PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { dispatchMemoEvent(this, it) }
                .also { disposables.add(it) }
        }
    }

    // ==================================================================================
    // RecyclerView setup & pagination
    // ==================================================================================
    protected open fun setupRecyclerView() {
        // isLastPage is copied from the view model so a recreated view does not request pages past
        // the end already reached.
        scrollRecyclerView?.apply {
            adapter = this@SearchFragment.adapter
            endlessScrollInterface = this@SearchFragment
            isLastPage = viewModel.isLastPage()
            setHasFixedSize(true)
        }
        // Each call adds a new decoration; this runs once per view, from onViewCreated.
        val decoration = BasicItemDecoration(activity, 1)
        scrollRecyclerView?.addItemDecoration(decoration)
        itemDecoration = decoration

        // The fading listener is created only when the sort/filter root exists;
        // updateSortBarVisibility then decides whether to attach it.
        sortFiltersBinding?.root?.let { root ->
            scrollFadingListener = OnScrollFadingListener(root)
            updateSortBarVisibility()
        }
    }

    /**
     * Called by PagingRecyclerView when the user nears the end; it advances the view model's page
     * before searching, so the request fetches the next page.
     */
    override fun onLoadMore() {
        viewModel.nextPage()
        launchSearch()
    }

    protected open fun scrollToTop() {
        // Resets the per-page count on the list before jumping to position 0.
        scrollRecyclerView?.itemsCountByPage = viewModel.itemsPerPage()
        scrollRecyclerView?.layoutManager?.scrollToPosition(0)
    }

    protected open fun refreshResults() {
        // An empty item list is shown as the error state and leaves the paging flags untouched.
        if (viewModel.itemCount == 0) {
            showError()
            return
        }
        // A result that is the first page scrolls back to the top, so a new sort or query does not
        // keep the old scroll offset.
        if (viewModel.page == 1) {
            scrollToTop()
        }
        scrollRecyclerView?.isLastPage = viewModel.isLastPage()
        // Clearing isLoading lets the endless scroll listener request the next page again.
        scrollRecyclerView?.isLoading = false
        adapter.updateItems(viewModel.items.toMutableList())
        adapter.notifyDataSetChanged()
        showContent()
    }

    // ==================================================================================
    // Search flow
    // ==================================================================================
    private fun loadContent() {
        // Branches in priority order: a first nearby load with no activity result waits for a
        // location; otherwise a first load searches; otherwise cached items are shown, or the
        // error state if there are none.
        if (viewModel.isNearbySearch() && firstLoad && !resultReceived) {
            // Waits for the location before searching
            requestCurrentLocation()
            // Cleared so that a view recreated before the location arrives does not request it
            // twice; the search itself starts from onLocationFound through navigateSearch.
            firstLoad = false
            showLoading()
        } else if (firstLoad) {
            resetAndSearch()
        } else if (viewModel.itemCount == 0) {
            showError()
        } else {
            showContent()
            // Cached items being shown again count as a display, so the screen event and the
            // carousel event are logged here too.
            sendTrackingEvent("affichage", GTMHelper.getScreenBundle())
            logCarouselDisplayed()
        }
    }

    abstract fun bindViewState()

    /**
     * take(1).first() suspends until the flow's first emitted state, so one launch handles exactly
     * one outcome.
     */
    protected open fun launchSearch() {
        lifecycleScope.launch {
            val state = viewModel.search()
                .take(1)
                .first()
            // Waits until the lifecycle is at least STARTED before touching the UI, so a result
            // that arrives while stopped is handled after the next start.
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    PMWsCallStateEnum.SUCCESS -> onSearchSuccess()
                    PMWsCallStateEnum.ERROR -> onSearchError()
                    PMWsCallStateEnum.NO_DATA -> onSearchNoResults()
                    PMWsCallStateEnum.DEPRECATED -> onSearchDeprecated()
                    PMWsCallStateEnum.CANCEL -> onSearchCancelledAction()
                    else -> Unit
                }
            }
        }
    }

    // Hard reset pagination and relaunch fresh search
    open fun resetAndSearch() {
        // Page 0 plus cleared items make the next request a fresh first page; pushing the empty
        // list to the adapter removes old rows while loading shows.
        viewModel.page = 0
        viewModel.clearItems()
        adapter.updateItems(viewModel.items.toMutableList())
        adapter.notifyDataSetChanged()
        // Cleared so that a later loadContent, after view recreation, reuses the results instead
        // of searching again.
        firstLoad = false
        showLoading()
        launchSearch()
    }

    /**
     * Retry entry point for the snackbar; it does nothing once the view is gone.
     */
    override fun clearSnackbar() {
        if (view == null) return

        // With no products yet, it retries as a full reset; otherwise it asks for the page after
        // the current one.
        if (viewModel.productCount() == 0) {
            if (viewModel.page == 0) viewModel.nextPage()
            resetAndSearch()
        } else {
            viewModel.nextPage()
            launchSearch()
        }
    }

    // ==================================================================================
    // Filters / sort UI
    // ==================================================================================
    protected open fun setupFilterBar() {
        // The badge is refreshed from the view model before listeners are set, so it is correct on
        // first display.
        updateFilterCount()
        // A tap anywhere on the bar root counts as a filter tap; the sort container has its own
        // listener, which opens the sort sheet.
        sortFiltersBinding?.root?.setOnClickListener {
            onFiltersClicked()
        }
        sortFiltersBinding?.sortContainer?.setOnClickListener { showSortBottomSheet() }
    }

    /**
     * Always removes the fading listener first, then adds it back only when the bar is visible, so
     * a hidden bar never reacts to scrolling.
     */
    private fun updateSortBarVisibility() {
        scrollFadingListener?.let {
            scrollRecyclerView?.removeOnScrollListener(it)
        }
        if (viewModel.isSortBarHidden()) {
            sortFiltersBinding?.root?.visibility = View.GONE
        } else {
            sortFiltersBinding?.root?.visibility = View.VISIBLE
            scrollFadingListener?.let {
                scrollRecyclerView?.addOnScrollListener(it)
            }
        }
    }

    /**
     * Requires the sort container's parent to be a ConstraintLayout; the cast throws otherwise.
     */
    protected fun updateFilterLayout() {
        val binding = sortFiltersBinding ?: return
        val layout = binding.sortContainer.parent as ConstraintLayout
        // A nearby search hides sorting and the divider but leaves the filters container as it
        // was, and frees the divider's start and end constraints so nothing is anchored to the
        // hidden sort area.
        if (viewModel.isNearbySearch()) {
            binding.sortContainer.visibility = View.GONE
            binding.divider.visibility = View.GONE
            val constraintSet = ConstraintSet()
            constraintSet.clone(layout)
            constraintSet.clear(binding.divider.id, ConstraintSet.START)
            constraintSet.clear(binding.divider.id, ConstraintSet.END)
            constraintSet.applyTo(layout)
            layout.requestLayout()
            return
        }
        // When the view model hides both controls, all three views are hidden and the constraints
        // are left unchanged.
        if (viewModel.isSortAndFiltersHidden()) {
            binding.sortContainer.visibility = View.GONE
            binding.filtersContainer.visibility = View.GONE
            binding.divider.visibility = View.GONE
            return
        }
        // The normal case shows everything and pins the divider to both parent edges, undoing the
        // constraints cleared in the nearby case.
        binding.filtersContainer.visibility = View.VISIBLE
        binding.sortContainer.visibility = View.VISIBLE
        binding.divider.visibility = View.VISIBLE
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.connect(binding.divider.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.connect(binding.divider.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.applyTo(layout)
        layout.requestLayout()
    }

    /**
     * Counts active filters from the view model's current state; the category passed is the last
     * of the selected categories, the deepest one chosen.
     */
    protected open fun updateFilterCount() {
        // A chosen category counts once, like a search key.
        val count = FiltersUtils.countActiveFilters(
            context,
            viewModel.selectedFilters(),
            null,
            viewModel.advertType(),
            viewModel.location,
            viewModel.advertStates(),
            viewModel.priceRange,
            viewModel.selectedCategories()?.lastOrNull()?.name
        )
        filterCountView?.text = count.toString()
        // The badge is hidden at zero; for example, two active filters show "2" and make it
        // visible.
        filterCountView?.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    private fun refreshFilterCount() {
        updateFilterCount()
    }

    protected open fun onFiltersClicked() {
        sendTrackingEvent("filtres", GTMHelper.getTouchBundle())
    }

    /**
     * Returns early when the fragment is being removed, so no sheet is attached to a screen that
     * is leaving.
     */
    protected fun showSortBottomSheet() {
        if (isRemoving) return
        sendTrackingEvent("tris", GTMHelper.getTouchBundle())
        trackSortScreen()

        // Reset on each opening, so the flag only reports a pick made in this sheet.
        isBottomSheetActive = false

        // Each sort type becomes one row, marked selected when its index equals the current one;
        // for three types with index 1 selected, the flags are false, true, false. No sheet opens
        // when the view model has no sort types.
        viewModel.sortTypes()?.let { sortList ->
            val items = sortList.indices.map { index ->
                SortBottomSheetItem(
                    sortList[index].label,
                    index == viewModel.selectedSortIndex()
                )
            }
            val bottomSheetFragment = SortBottomSheetFragment.newInstance(items)
            // The sheet is shown on the activity's fragment manager, and sortSheet keeps it so the
            // click dispatcher can check it is still added.
            activity?.supportFragmentManager?.let {
                bottomSheetFragment.show(it, bottomSheetFragment.tag)
            }
            sortSheet = bottomSheetFragment
        }
    }

    // ==================================================================================
    // Sort / filter selection flow
    // ==================================================================================
    protected fun onSortSelected(event: BottomSheetClickEvent) {
        // Marks that a row was picked, whatever the outcome below.
        isBottomSheetActive = true

        // The legal-information row opens a page in the web manager instead of changing the sort.
        if (viewModel.isLegalInfoItem(event.position)) {
            webManager?.openUrl(
                getString(R.string.url_loi_lemaire, PMConstants.siteUrl),
                fManager = parentFragmentManager
            )
            sendTrackingEvent("loiLemaire", GTMHelper.getTouchBundle())
        } else if (viewModel.selectedSortIndex() != event.position) {
            viewModel.setSelectedSortIndex(event.position)
            viewModel.onSortChanged()
            resetAndSearch()

            // Read after the index update, so the tracked sort type is the newly picked one.
            val sortType = viewModel.sortTypes()?.get(viewModel.selectedSortIndex())
            trackSortChanged(sortType)
        }
        sortSheet?.dismiss()
    }

    /**
     * Logs a display event only when the items contain a headline carousel entry, matched on the
     * first element of each item pair.
     */
    protected fun logCarouselDisplayed() {
        val hadCarousel = viewModel.items.any { item ->
            item.first == SearchItemTypeEnum.R_ADS_HEADLINE_CARROUSEL
        }

        if (!hadCarousel) return

        context?.let { ctx ->
            val bundle = GTMHelper.getScreenBundle()

            bundle.putString("screen", screenName)
            bundle.putBoolean("hasHeadlineCarousel", true)

            val keyword = viewModel.keyword.toTrackingKeyword() ?: ""
            bundle.putString("keyword", keyword)
            bundle.putString("internalSearchKeyword", keyword)

            // The product id list, joined with "|", is attached only on page 1.
            if (viewModel.page == 1) {
                viewModel.productIds()?.joinToString("|")?.let { productIds ->
                    bundle.putString("firstPageProductIds", productIds)
                }
            }

            GTMHelper.logEvent(ctx, "affichage", bundle)
        }
    }

    // ==================================================================================
    // Product / memo interaction handlers
    // ==================================================================================
    private fun onMemoClicked(event: MemoClickEvent) {
        // The event name depends on the memo state before the toggle, so a product already in the
        // memo logs the removal event.
        val eventName =
            if (event.product.isMemo) "suppressionFavoris" else "ajoutFavoris"
        val bundle = GTMHelper.getTouchBundle()

        bundle.putString("productId", event.product.id.toString())
        sendTrackingEvent(eventName, bundle)

        // Kept so the success message, the sticky update event and a retry after login can refer
        // to the product.
        selectedProduct = event.product
        updateMemo(event.product)
    }

    /**
     * Toggles the memo and handles only the first state emitted, once the lifecycle is at least
     * STARTED.
     */
    private fun updateMemo(product: Product) {
        lifecycleScope.launch {
            val state = viewModel.toggleMemo(product)
                .take(1)
                .first()
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    // A required token sends the user to login and keeps selectedProduct, so
                    // onLoginSucceeded can retry the toggle.
                    PMWsCallStateEnum.TOKEN_REQUIRED -> showTokenRequired()
                    PMWsCallStateEnum.SUCCESS -> onMemoUpdateSuccess()
                    PMWsCallStateEnum.ERROR -> showSearchError()
                    PMWsCallStateEnum.DEPRECATED -> onMemoDeprecated()
                    else -> Unit
                }
            }
        }
    }

    /**
     * Drops the pending product so a later login does not replay a toggle that failed.
     */
    private fun showSearchError() {
        selectedProduct = null
        showNotification()
    }

    private fun showTokenRequired() {
        navigateToLogin()
    }

    // ==================================================================================
    // State callbacks
    // ==================================================================================
    protected open fun onSearchSuccess() {
        // The one-shot flag is spent once any search succeeds.
        resetPending = false
        viewModel.onResultsLoaded()

        // The filter badge and sort bar are refreshed only when results exist.
        if (viewModel.itemCount > 0) {
            updateFilterCount()
            updateSortBarVisibility()
        }

        // Exactly one product in the results opens that product directly.
        if (viewModel.productCount() == 1) {
            openSingleResult(viewModel.searchProducts()?.firstOrNull())
        }
        // The screen display event is logged for the first page only, so paging does not repeat
        // it.
        if (viewModel.page == 1) {
            sendTrackingEvent("affichage", GTMHelper.getScreenBundle())
        }
    }

    /**
     * Outside the resumed state the open is deferred through pendingProductOpen and retried in
     * onResume.
     */
    private fun openSingleResult(product: SearchProduct?) {
        if (isResumed) {
            // When resumed, it acts only if the RootActivity banner is visible: it hides the
            // banner, closes the activity through the navigation manager and opens the details
            // with no advert id, transition or query. The activity must be a RootActivity, or the
            // cast throws.
            if ((activity as RootActivity).isBannerVisible) {
                (activity as RootActivity).isBannerVisible = false
                navigationManager.closeActivity(activity)
                openProductDetails(
                    product?.id,
                    product?.baseProductId,
                    null,
                    null,
                    false,
                    null
                )
            }
        } else {
            pendingProductOpen = true
        }
    }

    // Dispatches product-related bus events
    private fun dispatchProductEvent(fragment: SearchFragment<*, *, *>, event: Any?) {
        // Events are ignored once the fragment has no activity.
        if (fragment.activity == null) return
        when (event) {
            is ProductClickEvent -> fragment.openProductFromEvent(event)
            is MemoClickEvent -> fragment.onMemoClicked(event)
            // a row of the sort sheet this screen opened
            is BottomSheetClickEvent -> if (fragment.sortSheet?.isAdded == true) fragment.onSortSelected(event)
        }
    }

    // Dispatches memo-only bus events
    private fun dispatchMemoEvent(fragment: SearchFragment<*, *, *>, event: Any?) {
        // Only memo update events are handled; all others on the relay are dropped.
        if (event is UpdateMemoActionEvent) {
            fragment.onMemoUpdated(event)
        }
    }

    /**
     * A nearby search with a location and no results is relaunched without a location; any other
     * shows what the view model listed for it.
     */
    private fun onSearchNoResults() {
        // Clearing the location before relaunching means a second NO_DATA falls through to
        // refreshResults, so the retry without location happens at most once per search.
        if (viewModel.isNearbySearch() && viewModel.location != null) {
            viewModel.location = null
            launchSearch()
        } else refreshResults()
    }

    /**
     * Applies a memo change announced on the bus to the view model's copy, then redraws the whole
     * list from it.
     */
    private fun onMemoUpdated(event: UpdateMemoActionEvent) {
        viewModel.updateMemo(event.productId, event.memo)
        adapter.updateItems(viewModel.items.toMutableList())
        adapter.notifyDataSetChanged()
    }

    /**
     * A deprecated search ends the loading state like an error, then shows the view model's
     * message.
     */
    private fun onSearchDeprecated() {
        onSearchResultsReady()
        showLoginMessage(viewModel.deprecationMessage())
    }

    /**
     * Drops the pending product so a later login does not replay this toggle.
     */
    private fun onMemoDeprecated() {
        selectedProduct = null
        showLoginMessage(viewModel.deprecationMessage())
    }

    /**
     * The list is redrawn before the message because showMemoMessage reads the toggled isMemo
     * state of selectedProduct, which must still be set.
     */
    private fun onMemoUpdateSuccess() {
        adapter.updateItems(viewModel.items.toMutableList() )
        adapter.notifyDataSetChanged()
        showMemoMessage()
        // The sticky event carries the product id as a Long and its new memo state.
        selectedProduct?.let { product ->
            product.id?.let { id ->
                PMRxBusHelper.postSticky(UpdateMemoActionEvent(id.toLong(), product.isMemo))
            }
        }
        selectedProduct = null
    }

    /**
     * An error only ends loading; the list content stays as it was.
     */
    private fun onSearchError() {
        onSearchResultsReady()
    }

    /**
     * For a first-page request the filter badge is refreshed; for later pages the list's loading
     * flag is cleared so scrolling can trigger paging again.
     */
    private fun onSearchResultsReady() {
        resetPending = false
        if (viewModel.isFirstPageRequest()) refreshFilterCount()
        else scrollRecyclerView?.let {
            if (it.isLoading) it.isLoading = false
        }
        hideLoading()
        // The failed-display event is logged only while the page is still 0.
        if (viewModel.page == 0) sendTrackingEvent("affichageKO", GTMHelper.getScreenBundle())
    }

    companion object

    private fun showMemoMessage() {
        // After the toggle, isMemo true means the product was just added, so the add message is
        // chosen; otherwise the remove message.
        val message = getString(if (selectedProduct?.isMemo == true)
            R.string.memo_message_add else R.string.memo_message_remove)
        showNotification(message, 0, 2750)
    }

    /**
     * Builds the shared-element data only when the image view has a drawable and the product has
     * an image URL.
     */
    protected open fun openProductFromEvent(event: ProductClickEvent) {
        val drawable = event.imageView.drawable

        var transitionData: ProductDetailsTransitionData? = null
        // The transition name is the image URL; transition data needs a BitmapDrawable, and its
        // current drawable must also be a BitmapDrawable for the cast to succeed.
        if (drawable != null && !event.product.imageUrl.isNullOrEmpty()) {
            ViewCompat.setTransitionName(event.imageView, event.product.imageUrl)
            if (drawable is BitmapDrawable) {
                transitionData = ProductDetailsTransitionData(
                    event.product,
                    (drawable.current as BitmapDrawable).bitmap
                )
            }
        }

        // The product's own advertId wins; otherwise, in a nearby search with a location, the best
        // pickup advert's id is used; else it stays null.
        var bbaid: Long? = null
        if (event.product.advertId != null) bbaid = event.product.advertId
        else if (viewModel.isNearbySearch() && viewModel.location != null) {
            event.product.bestAdvertPickupData?.let { bestAdvertPickupData ->
                bbaid = bestAdvertPickupData.bbaid
            }
        }

        openProductDetails(
            event.product.id,
            event.product.baseProductId,
            bbaid,
            transitionData,
            false,
            viewModel.searchQuery()
        )
    }

    protected open fun openProductDetails(
        productId: Long?,
        baseProductId: Long?,
        bbaid: Long?,
        transitionData: ProductDetailsTransitionData?,
        memoFromSearch: Boolean,
        query: String?
    ) {
        // A non-null product id logs the search context to Crashlytics before navigation.
        productId?.let {
            reportSearchError(it)
        }

        navigationManager.getSearch().openProductDetails(
            ProductDetailsData(
                productId = productId,
                baseProductId = baseProductId,
                advertId = bbaid,
                fromOfferlistData = viewModel.advertType(),
                fromCartAddBasket = false,
                memoFromSearch = memoFromSearch,
                searchQuery = query
            ),
            transitionData,
            // No target: a single result pops this screen in the same batch that pushes the details.
            fragment = null
        )
    }

    /**
     * Writes one Crashlytics log line with the keyword, advert type, selected category labels
     * joined by ";" and filters as "name label" pairs joined by ";".
     */
    protected fun reportSearchError(productId: Long) {
        val categories = viewModel.selectedCategories()?.asSequence()?.map {
            it.label
        }?.joinToString(";")
        val filters = viewModel.selectedFilters()?.asSequence()?.map {
            it.name + " " + it.selectedValue?.label
        }?.joinToString(";")
        FirebaseCrashlytics.getInstance().log(
            (javaClass.name +
                    " productId " + productId +
                    "|keyword " + viewModel.keyword +
                    "|advertType " + viewModel.advertType() +
                    "|categories " + categories +
                    "|filters " + filters))
    }

    /**
     * Turns the found position into a labelled address and starts a nearby search with the current
     * keyword and category and no filters.
     */
    override fun onLocationFound(location: Location) {
        val label = getString(R.string.current_location)
        val address = LocationAddress(label, null, location.latitude, location.longitude)
        navigateSearch(
            viewModel.keyword,
            true,
            viewModel.category?.name,
            null,
            location = address,
            searchNearby = true
        )
    }

    /**
     * Runs the shared navigation, syncs the toolbar text, then rewrites the view model's query
     * fields before a full reset and search.
     */
    override fun navigateSearch(
        keyword: String?,
        incognitoEnabled: Boolean,
        categories: String?,
        filters: List<FilterValue>?,
        location: LocationAddress?,
        searchNearby: Boolean
    ) {
        super.navigateSearch(keyword, incognitoEnabled, categories, filters, location, searchNearby)

        searchToolbarBinding?.searchToolbarInput?.setText(keyword)

        // The filters are reset unless the one-shot flag is set; either way the flag is cleared,
        // so it skips only one reset.
        if (!resetPending) reloadFilters()
        resetPending = false

        viewModel.searchType = 1
        viewModel.keyword = keyword
        viewModel.location = location
        viewModel.setSearchNearby(searchNearby)
        // The category is rebuilt from its name alone; a null string clears it.
        viewModel.category = (if (categories != null) Category(name = categories) else null)
        viewModel.filters = (ConverterUtils.toFilterValues(filters))

        resetAndSearch()
    }

    /**
     * Resets the view model's filters and refreshes the badge so it matches.
     */
    private fun reloadFilters() {
        viewModel.resetFilters()
        updateFilterCount()
    }

    override fun onLoginCancelled() {
        super.onLoginCancelled()
        // The pending memo toggle is dropped, so a later login will not replay it.
        selectedProduct = null
        sendTrackingEvent(eventName = "affichage", eventParams = GTMHelper.getScreenBundle())
    }

    override fun onLoginSucceeded() {
        super.onLoginSucceeded()
        // Retries the memo toggle that required a token.
        selectedProduct?.let{
            updateMemo(it)
        }
        sendTrackingEvent("affichage", GTMHelper.getScreenBundle())
    }

    /**
     * Only product rows are tracked, and only while the page size is positive.
     */
    protected fun trackProductClick(adapterPosition: Int?, position: Int, itemId: Long?) {
        if (viewModel.itemViewType(position) == SearchItemTypeEnum.PRODUCT.ordinal && viewModel.itemsPerPage() > 0) {
            // The rank is 1-based and prefers the adapter position; an adapter position of 4 gives
            // rank 5.
            val rank = (adapterPosition ?: position) + 1
            val bundle = GTMHelper.getTouchBundle()
            bundle.putInt("index", rank)
            bundle.putString("productId", itemId.toString())
            sendTrackingEvent("produit", bundle, rank)
        }
    }

    /**
     * Does nothing without a context; otherwise it writes the search context into the given bundle
     * and logs it under eventName. resultPosition -1 means no position is sent.
     */
    protected open fun sendTrackingEvent(eventName: String, eventParams: Bundle, resultPosition: Int = -1) {
        context?.let {
            eventParams.putString("screen", screenName)
            val keyword = viewModel.keyword.toTrackingKeyword() ?: ""
            eventParams.putString("keyword", keyword)
            eventParams.putString("internalSearchKeyword", keyword)
            eventParams.putInt("totalResultProductsCount", viewModel.totalProductCount())
            eventParams.putInt("hits", viewModel.itemsPerPage())
            eventParams.putInt("pageNumber", viewModel.page)
            eventParams.putInt("internalSearchPageNumber", viewModel.page)

            // Up to three levels are sent separately, missing ones as empty strings;
            // selectedCategories holds the last non-empty one, so categories A and B give "B".
            val categories = viewModel.selectedCategories().orEmpty()
            val cat1 = if (categories.size > 0) categories[0].name else ""
            val cat2 = if (categories.size > 1) categories[1].name else ""
            val cat3 = if (categories.size > 2) categories[2].name else ""
            val categoryLabel = listOf(cat1, cat2, cat3).lastOrNull { !it.isNullOrEmpty() }
            eventParams.putString("selectedCategory", cat1)
            eventParams.putString("category2", cat2)
            eventParams.putString("category3", cat3)
            eventParams.putString("selectedCategories", categoryLabel)
            eventParams.putString("selectedFilters", viewModel.selectedFilters()?.joinToString("|") { "${it.key}=${it.selectedValue?.value}" } ?: "")
            eventParams.putString("itemIds", viewModel.productIds()?.joinIds() ?: "")
            if (resultPosition != -1) eventParams.putInt("internalSearchResultPosition", resultPosition)
            if (productItemType == ProductItemTypeEnum.SELLER_NAVIGATION) eventParams.putString("sellerLogin", sellerLogin)

            // A keyword without categories gives "search", categories without a keyword give
            // "nav", and both or neither give "searchnav"; only "nav" uses the "/nav" navigation
            // type.
            val searchType = when {
                keyword.isNotBlank() && categories.isEmpty() -> "search"
                keyword.isBlank() && categories.isNotEmpty() -> "nav"
                else -> "searchnav"
            }
            eventParams.putString("searchType", searchType)
            eventParams.putString("navigationType", if (searchType == "nav") "/nav" else "/s")
            eventParams.putString("pgn", viewModel.category?.name)
            // First-page product ids are attached only on page 1.
            if (viewModel.page == 1) {
                viewModel.firstPageProductIds()?.joinToString("|")?.let { firstPageIds ->
                    eventParams.putString("firstPageProductIds", firstPageIds)
                }
            }

            // Filters become quoted key:value pairs joined by commas; seller navigation appends
            // the seller login, so one color=red filter gives ["color":"red","sellerLogin":"…"].
            // With nothing to send, no ratTag is written.
            var ratTag = viewModel.selectedFilters()?.joinToString(separator = ",") { "\"${it.key}\":\"${it.selectedValue?.value}\"" } ?: ""
            if (productItemType == ProductItemTypeEnum.SELLER_NAVIGATION) {
                if (ratTag.isNotEmpty()) ratTag += ","
                ratTag += "\"sellerLogin\":\"$sellerLogin\""
            }
            if (ratTag.isNotBlank()) {
                eventParams.putString("ratTag", "[$ratTag]")
            }

            // The test parameters are set only for a GlobalSearchViewModel that lists a seller or
            // shop item.
            val globalViewModel = viewModel as? GlobalSearchViewModel
            if (globalViewModel != null && (globalViewModel.hasSellerItem() || globalViewModel.hasShopItem())) {
                // Checked in order: a super-pro seller, then a partner, then a shop, each prefixed
                // new or old by the visibility-test flag; no match sends no test parameters.
                val variant = when {
                    globalViewModel.isSearchVisibilityTest() && globalViewModel.currentSeller() is PartnerSeller.SellerHighlightSuperPro -> "new-super-pro"
                    !globalViewModel.isSearchVisibilityTest() && globalViewModel.currentSeller() is PartnerSeller.SellerHighlightSuperPro -> "old-super-pro"
                    globalViewModel.isSearchVisibilityTest() && globalViewModel.currentSeller() is PartnerSeller.PartnerHighlight -> "new-partner"
                    !globalViewModel.isSearchVisibilityTest() && globalViewModel.currentSeller() is PartnerSeller.PartnerHighlight -> "old-partner"
                    globalViewModel.isSearchVisibilityTest() && globalViewModel.currentShop() != null -> "new-shop"
                    !globalViewModel.isSearchVisibilityTest() && globalViewModel.currentShop() != null -> "old-shop"
                    else -> null
                }
                variant?.let { value ->
                    eventParams.putString("ABTestName", "ABTest Search Visibility")
                    eventParams.putString("ABTestValue", value)
                }
            }
            GTMHelper.logEvent(it, eventName, eventParams)
        }
    }

    /**
     * Logs an event named from the sort label, only when there is a context, a sort type and a
     * label.
     */
    private fun trackSortChanged(sortType: SortType?) {
        if (context != null && sortType != null && sortType.label != null)
            sendTrackingEvent(
                eventName = StringUtils.toTrackingLabel(sortType.label, ""),
                eventParams = GTMHelper.getTouchBundle()
            )
    }

    /**
     * Logs the sort-list screen directly, not through sendTrackingEvent, so none of the search
     * parameters are added.
     */
    private fun trackSortScreen() {
        context?.let { ctx ->
            GTMHelper.logEvent(
                ctx,
                "affichage",
                GTMHelper.getScreenBundle().apply { putString("screen", "liste-des-tris") }
            )
        }
    }
}
