/*
 * Shows sales in a list that can be filtered by sale status and searched, with
 * OnGoingSalesViewModel holding the data and an Rx event bus keeping other screens in step.
 * Fetches run in a coroutine, and their first state is applied only once the lifecycle is at least
 * STARTED. handleState then sends each result to success, empty, error, deprecated or
 * token-required handling. On success the adapter gets a fresh snapshot of the view model's items,
 * any sale id passed in the arguments is opened once, and sticky count events are republished.
 * Filter, search and refresh events update the view model first, then the adapter with ranged
 * notifications.
 */
package com.belnolin.buyerapp.feature.sales.ongoingsales.view.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.event.CleanSearchEvent
import com.belnolin.buyerapp.common.event.SearchEvent
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.common.listener.SearchScrollListener
import com.belnolin.buyerapp.databinding.FragmentOnGoingSalesBinding
import com.belnolin.buyerapp.feature.sales.inventory.view.event.OpenCompleteSellingClickEvent
import com.belnolin.buyerapp.feature.sales.management.view.fragment.SalesManagementPagerFragment
import com.belnolin.buyerapp.feature.sales.ongoingsales.model.SearchTypeEnum
import com.belnolin.buyerapp.feature.sales.ongoingsales.view.adapter.OnGoingSalesAdapter
import com.belnolin.buyerapp.feature.sales.ongoingsales.view.event.OnGoingSalesItemClickEvent
import com.belnolin.buyerapp.feature.sales.ongoingsales.view.event.OnGoingSalesItemToConfirmClickEvent
import com.belnolin.buyerapp.feature.sales.ongoingsales.viewmodel.OnGoingSalesViewModel
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsOnGoingRefreshEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.ScrollToSearchEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.UpdateNewSalesCountEvent
import com.belnolin.buyerapp.feature.selling.view.event.UpdateAdvertCountsEvent
import com.belnolin.buyerapp.feature.selling.view.event.UpdateSellingPageNewSalesCountEvent
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.SaleStatusEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.uicomponent.chip.event.CleanFilterRefreshEvent
import com.belnolin.buyerapp.uicomponent.chip.event.FilterClickEvent
import com.belnolin.buyerapp.uicomponent.chip.event.FilterRefreshEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * Pager page that hands its content flipper to LoadingFlipperInterface and uses that interface's
 * default loading, empty and refresh-state behaviour.
 */
class OnGoingSalesFragment :
    SalesManagementPagerFragment<FragmentOnGoingSalesBinding>(),
    LoadingFlipperInterface {

    /**
     * Created in onCreate, before any view exists; every handler below reads items, counts and
     * indexes from it.
     */
    private lateinit var viewModel: OnGoingSalesViewModel
    /**
     * Built once in onCreate and reused when the view is recreated; onDestroyView detaches it from
     * the list.
     */
    private lateinit var adapter: OnGoingSalesAdapter
    /**
     * Holds the two bus subscriptions made in onViewCreated; clear() in onDestroyView disposes
     * them but keeps the container usable for the next view.
     */
    private val disposables = CompositeDisposable()

    /**
     * Tagged with ON_GOING_SALES; its callback hides the keyboard and drops focus. It is added in
     * setupRecyclerView, attached in onResume and removed in onDestroyView.
     */
    private val scrollListener = SearchScrollListener(SearchTypeEnum.ON_GOING_SALES) {
        clearSearchFocus()
    }

    /**
     * Null whenever binding is null, so the interface's calls find no flipper while no view
     * exists.
     */
    override fun getLoadingFlipper(): ViewFlipper? = binding?.contentFlipper

    override fun showLoading() {
        // Delegates explicitly to the interface's default implementation rather than to any
        // inherited one.
        super<LoadingFlipperInterface>.showLoading()
    }

    override fun showEmpty() {
        super<LoadingFlipperInterface>.showEmpty()
    }

    override fun refreshLoadingState() {
        super<LoadingFlipperInterface>.refreshLoadingState()
    }

    companion object {
        private val TAG = OnGoingSalesFragment::class.java.name

        /**
         * A null saleStatus means no filter, which trackScreenView reports as "all". orderId and
         * itemId are opened after the first successful fetch and then removed from the arguments.
         */
        fun newInstance(
            title: String,
            saleStatus: SaleStatusEnum?,
            orderId: String?,
            itemId: String?,
            isFromConfirmedSales: Boolean,
        ): OnGoingSalesFragment {
            return OnGoingSalesFragment().apply {
                arguments = Bundle().apply {
                    putString("TITLE", title)
                    putSerializable("ON_GOING_SALES_FILTER", saleStatus)
                    putString("ORDER_ID_KEY", orderId)
                    putString("ITEM_ID_KEY", itemId)
                    putBoolean("IS_FROM_CONFIRMED_SALES_KEY", isFromConfirmedSales)
                }
            }
        }
    }

    /**
     * Empty string when no TITLE argument was set.
     */
    override fun getTitle(): String = arguments?.getString("TITLE") ?: ""

    /**
     * Fetches only when the page has no items yet; otherwise it just refreshes the loading state.
     */
    override fun onFragmentShown() {
        super.onFragmentShown()
        refreshIfEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and above use the typed getSerializable. Older versions cast the untyped result
        // with as?, so a value of another type yields null instead of throwing.
        @Suppress("DEPRECATION") val saleStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("ON_GOING_SALES_FILTER", SaleStatusEnum::class.java)
        } else {
            arguments?.getSerializable("ON_GOING_SALES_FILTER") as? SaleStatusEnum
        }
        // The view model is constructed directly, so it lives exactly as long as this fragment
        // instance.
        viewModel = OnGoingSalesViewModel(saleStatus)
        // Snapshot list, so the adapter does not hold the view model's own collection.
        val items = viewModel.items.toList()
        adapter = OnGoingSalesAdapter(items)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent container; initBinding turns the binding into the returned
        // root view.
        val binding = FragmentOnGoingSalesBinding.inflate(inflater)
        return initBinding(binding, OnGoingSalesFragment::class.java.name)
    }

    /**
     * Clean events let filter and search components reset. Subscriptions are cleared before the
     * list is detached, so no bus handler touches a view that is going away.
     */
    override fun onDestroyView() {
        PMRxBusHelper.postEvent(CleanFilterRefreshEvent())
        PMRxBusHelper.postEvent(CleanSearchEvent())
        disposables.clear()
        requireBinding {
            list.removeOnScrollListener(scrollListener)
            list.adapter = null
        }
        super.onDestroyView()
    }

    /**
     * Reattaches the scroll listener to the current list on every resume.
     */
    override fun onResume() {
        super.onResume()
        requireBinding {
            scrollListener.attachTo(list)
        }
    }

    /**
     * The bus subscription and result listeners are set up before the first fetch, so events
     * arriving during loading are handled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        GTMHelper.checkGTMEnabled(TAG)

        setupRecyclerView()
        requireBinding {
            refresh.setOnRefreshListener {
                fetchSales()
            }
        }
        setupEmptyState()
        setupFragmentResultListener()
        subscribeToBus()

        // Guests get the empty state and no fetch is made.
        if (viewModel.isGuest()) {
            showEmpty()
        } else {
            refreshIfEmpty()
        }

        val bundle = GTMHelper.getScreenBundle()
        bundle.putString("screen", "ventes-en-cours")
        logScreenEvent(bundle)
        // A second screen event carries the current filter name and seller type.
        trackScreenView()
    }

    private fun setupEmptyState() {
        requireBinding {
            noData.descriptionText.setText(R.string.on_going_sales_no_data_description)
            // Posts an event rather than navigating here; whichever bus subscriber handles
            // OpenCompleteSellingClickEvent acts on it.
            noData.actionButton.setOnClickListener {
                PMRxBusHelper.postEvent(OpenCompleteSellingClickEvent())
            }
        }
    }

    private fun setupRecyclerView() {
        requireBinding {
            list.adapter = adapter
            list.setHasFixedSize(true)
            list.addOnScrollListener(scrollListener)
        }
    }

    /**
     * Listens on the activity's fragment manager with this fragment as lifecycle owner. Results
     * are delivered only while it is at least STARTED, and each result shows loading and
     * refetches.
     */
    private fun setupFragmentResultListener() {
        activity?.supportFragmentManager?.apply {
            setFragmentResultListener("SALES_DETAILS_CONFIRMATION_REQUEST", this@OnGoingSalesFragment) { _, _ ->
                showLoading()
                fetchSales()
            }
            setFragmentResultListener("SALES_DETAILS_ON_GOING_REQUEST", this@OnGoingSalesFragment) { _, _ ->
                showLoading()
                fetchSales()
            }
        }
    }

    /**
     * Both streams switch to the main thread because the handlers touch views. Event types not
     * listed in the when are ignored.
     */
    private fun subscribeToBus() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        is FilterClickEvent -> handleFilterClick(event)
                        is OnGoingSalesItemToConfirmClickEvent -> handleConfirmClick(event)
                        is OnGoingSalesItemClickEvent -> handleItemClick(event)
                        is SearchEvent -> handleSearchEvent(event)
                        is ScrollToSearchEvent -> handleScrollToSearch(event)
                    }
                },
        )
        // The sticky relay can deliver an event posted before this subscription existed.
        disposables.add(
            PMRxBusHelper.stickyRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        is SalesDetailsOnGoingRefreshEvent -> handleSalesDetailsRefresh(event)
                    }
                },
        )
    }

    /**
     * The sticky event is removed first, so it is not delivered again to a later subscription. Its
     * result replaces the view model's data and the whole list is rebound.
     */
    private fun handleSalesDetailsRefresh(event: SalesDetailsOnGoingRefreshEvent) {
        PMRxBusHelper.removeStickyEvent(event)
        viewModel.updateResult(event.result)
        adapter.updateItems(viewModel.items.toList())
        adapter.notifyDataSetChanged()
        scrollListener.setSearchIndex(viewModel.findSearchIndex())
    }

    /**
     * filterKey is parsed as an index into SaleStatusEnum.values(), and a null key clears the
     * filter. A key that is not a valid number or index throws.
     */
    private fun handleFilterClick(event: FilterClickEvent) {
        viewModel.saleStatus = event.filterKey?.let { key ->
            SaleStatusEnum.values()[key.toInt()]
        }
        viewModel.updateResult()
        // Size is read before updateItems, so the old and new row counts can be compared.
        val shown = adapter.itemCount
        adapter.updateItems(viewModel.items.toList())
        scrollListener.setSearchIndex(viewModel.findSearchIndex())
        // Only rows after the filters row are marked changed, so the filters row itself is not
        // rebound; the rows past the shorter list then go or come, as a search's do.
        adapter.notifyItemRangeChanged(viewModel.findFiltersIndex() + 1, min(shown, adapter.itemCount) - viewModel.findFiltersIndex() - 1)
        // Example: filters row at 1, shown 10, new count 6. Rows 2 to 5 change (count 6 - 1 - 1 =
        // 4), then 4 rows from position 6 are removed.
        if (shown > adapter.itemCount) adapter.notifyItemRangeRemoved(adapter.itemCount, shown - adapter.itemCount)
        else if (shown < adapter.itemCount) adapter.notifyItemRangeInserted(shown, adapter.itemCount - shown)
        // Rebroadcasts the chosen key so the filter chips refresh to match.
        PMRxBusHelper.postEvent(FilterRefreshEvent(event.filterKey))

        // Logged after the status change, so the screen name reflects the new filter.
        trackScreenView()
    }

    private fun handleItemClick(event: OnGoingSalesItemClickEvent) {
        // The false flag marks the opening as not coming from confirmed sales.
        navigationManager.getSelling().openSalesOnGoing(event.sale, false)
    }

    private fun handleConfirmClick(event: OnGoingSalesItemToConfirmClickEvent) {
        // The confirmation screen also receives the current count of new sales.
        navigationManager.getSelling().openSalesConfirmation(event.sale, viewModel.countNewSales())
    }

    private fun handleScrollToSearch(event: ScrollToSearchEvent) {
        // Search events for other search types are ignored here and in handleSearchEvent.
        if (event.searchType == SearchTypeEnum.ON_GOING_SALES) requireBinding {
            list.smoothScrollToPosition(viewModel.findSearchIndex())
        }
    }

    private fun handleSearchEvent(event: SearchEvent) {
        if (event.searchType == SearchTypeEnum.ON_GOING_SALES) {
            // Nothing is redrawn when updateSearchQuery returns false.
            if (viewModel.updateSearchQuery(event.query)) {
                val prev = adapter.itemCount
                adapter.updateItems(viewModel.items.toList())
                val next = adapter.itemCount
                // Example: search index 0, prev 8, next 5. Changed starts at 1 with count 5, then
                // 3 rows from position 5 are removed.
                adapter.notifyItemRangeChanged(viewModel.findSearchIndex() + 1, min(prev, next))
                if (prev > next) {
                    adapter.notifyItemRangeRemoved(next, prev - next)
                } else if (prev < next) {
                    adapter.notifyItemRangeInserted(prev, next - prev)
                }
            }
        }
    }

    /**
     * The spinner is stopped first, and updateResult runs before the argument ids are looked up.
     */
    private fun handleSuccess() {
        requireBinding {
            refresh.isRefreshing = false
        }
        viewModel.updateResult()
        // A sale passed in the arguments is opened once, then its keys are dropped
        arguments?.let { args ->
            args.getString("ORDER_ID_KEY")?.let {
                // Both keys are removed after use, so later successful fetches such as
                // pull-to-refresh do not reopen the sale.
                openSaleDetails(it, true, arguments?.getBoolean("IS_FROM_CONFIRMED_SALES_KEY", false) ?: false)
                arguments?.remove("ORDER_ID_KEY")
                arguments?.remove("IS_FROM_CONFIRMED_SALES_KEY")
            }
        }

        arguments?.let { args ->
            args.getString("ITEM_ID_KEY")?.let {
                // Item ids are looked up with byOrder false.
                openSaleDetails(it, false, false)
                arguments?.remove("ITEM_ID_KEY")
            }
        }

        // Zero items shows the empty state; otherwise the whole list is replaced and the search
        // index recomputed.
        if (viewModel.itemCount > 0) {
            adapter.updateItems(viewModel.items.toList())
            adapter.notifyDataSetChanged()
            scrollListener.setSearchIndex(viewModel.findSearchIndex())
            refreshLoadingState()
        } else {
            showEmpty()
        }
        // Runs in both branches, so counts are republished even when the list is empty.
        publishCountEvents()
    }

    /**
     * Stops the spinner before the login flow starts.
     */
    private fun showTokenRequiredMessage() {
        requireBinding {
            refresh.isRefreshing = false
        }
        loginActivityForResultRequired()
    }

    private fun showDeprecatedMessage() {
        refreshLoadingState()
        showLoginMessage(viewModel.errorMessage)
    }

    /**
     * A failed pull-to-refresh shows a notification. Any other failure shows a snackbar whose
     * action shows loading and fetches again.
     */
    private fun showErrorState() {
        refreshLoadingState()
        requireBinding {
            if (refresh.isRefreshing) {
                refresh.isRefreshing = false
                showNotification()
            } else {
                showSnackbar(action = {
                    showLoading()
                    fetchSales()
                })
            }
        }
    }

    /**
     * Old sticky events of the three classes are removed before new ones are posted, so late
     * subscribers receive only the latest counts. The count event is also posted non-sticky for
     * current subscribers.
     */
    private fun publishCountEvents() {
        PMRxBusHelper.removeStickyByClass(UpdateSellingPageNewSalesCountEvent::class.java)
        PMRxBusHelper.removeStickyByClass(UpdateNewSalesCountEvent::class.java)
        PMRxBusHelper.removeStickyByClass(UpdateAdvertCountsEvent::class.java)

        val newCount = viewModel.countNewSales()
        val newCountEvent = UpdateSellingPageNewSalesCountEvent(newCount)
        PMRxBusHelper.postSticky(newCountEvent)
        PMRxBusHelper.postSticky(UpdateNewSalesCountEvent())
        PMRxBusHelper.postSticky(UpdateAdvertCountsEvent())
        PMRxBusHelper.postEvent(newCountEvent)
    }

    private fun clearSearchFocus() {
        hideKeyboard()
        view?.clearFocus()
    }

    /**
     * NEW, ON_GOING and CLAIM have their own screen names; null or any other status is reported as
     * "all".
     */
    private fun trackScreenView() {
        val bundle = GTMHelper.getScreenBundle()
        bundle.putString(
            "screen",
            when (viewModel.saleStatus) {
                SaleStatusEnum.NEW -> "vente-filtre-a-confirmer"
                SaleStatusEnum.ON_GOING -> "ventes-filtre-en-cours"
                SaleStatusEnum.CLAIM -> "ventes-filtre-reclamations"
                else -> "vente-filtre-toutes"
            },
        )
        bundle.putString("sellerType", viewModel.getSellerType())
        logScreenEvent(bundle)
    }

    private fun logScreenEvent(screenBundle: Bundle) {
        // Skipped when the fragment has no context.
        context?.let { GTMHelper.logEvent(it, "affichage", screenBundle) }
    }

    private fun refreshIfEmpty() {
        if (viewModel.itemCount == 0) {
            fetchSales()
        } else {
            refreshLoadingState()
        }
    }

    /**
     * Order ids use byOrder true and item ids false. Example: "42" becomes 42L, while "abc" throws
     * NumberFormatException and shows a notification. NEW opens the first NEW entry for
     * confirmation and ON_GOING opens the first ON_GOING entry. Any other status or a null lookup
     * shows a notification.
     */
    private fun openSaleDetails(saleId: String, byOrder: Boolean, isFromConfirmedSales: Boolean) {
        try {
            val saleIdLong = saleId.toLong()

            when (viewModel.findSaleStatus(saleIdLong, byOrder)) {
                SaleStatusEnum.NEW -> {
                    val result = viewModel.findSaleById(saleIdLong, SaleStatusEnum.NEW, byOrder)
                    if (result != null) {
                        navigationManager.getSelling().openSalesConfirmation(result.NEW?.firstOrNull(), viewModel.countNewSales())
                    } else {
                        showNotification()
                    }
                }
                SaleStatusEnum.ON_GOING -> {
                    val result = viewModel.findSaleById(saleIdLong, SaleStatusEnum.ON_GOING, byOrder)
                    if (result != null) {
                        navigationManager.getSelling().openSalesOnGoing(result.ON_GOING?.firstOrNull(), isFromConfirmedSales)
                    } else {
                        showNotification()
                    }
                }
                else -> {
                    showNotification()
                }
            }
        } catch (e: NumberFormatException) {
            showNotification()
        }
    }

    /**
     * Only the first emitted state is used. The coroutine belongs to lifecycleScope, and the state
     * is applied only once the lifecycle is at least STARTED, so views are not updated while
     * stopped.
     */
    private fun fetchSales() {
        lifecycleScope.launch {
            val state = viewModel.fetchSales().take(1).first()
            withStateAtLeast(Lifecycle.State.STARTED) {
                handleState(state)
            }
        }
    }

    /**
     * States not listed here are ignored.
     */
    private fun handleState(state: PMWsCallStateEnum) {
        when (state) {
            PMWsCallStateEnum.DEPRECATED -> showDeprecatedMessage()
            PMWsCallStateEnum.ERROR -> showErrorState()
            PMWsCallStateEnum.NO_DATA -> showEmpty()
            PMWsCallStateEnum.SUCCESS -> handleSuccess()
            PMWsCallStateEnum.TOKEN_REQUIRED -> showTokenRequiredMessage()
            else -> Unit
        }
    }
}
