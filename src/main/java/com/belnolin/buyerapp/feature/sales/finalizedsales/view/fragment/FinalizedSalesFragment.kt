/*
 * Shows a paged list of finalized sales in a sales management pager tab, switching a view flipper
 * between loading, empty and content views. When the view is created it sets up the list, the
 * empty-view button and an event-bus subscription, then either fetches or shows the sales the view
 * model already holds. Each fetch reads one call state from the view model's state flow and, once
 * the fragment is at least started, refreshes the adapter or shows the empty, error or
 * deprecated-client view. The list's endless scroll callback triggers further fetches, and the bus
 * subscription is kept in a composite disposable that is cleared when the view is destroyed.
 */
package com.belnolin.buyerapp.feature.sales.finalizedsales.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.BasicItemDecoration
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.common.listener.EndlessScrollListener
import com.belnolin.buyerapp.common.view.layout.CustomLinearLayoutManager
import com.belnolin.buyerapp.databinding.FragmentFinalizedSalesBinding
import com.belnolin.buyerapp.feature.sales.finalizedsales.model.SaleItem
import com.belnolin.buyerapp.feature.sales.finalizedsales.view.adapter.FinalizedSalesAdapter
import com.belnolin.buyerapp.feature.sales.finalizedsales.view.event.StartSaleDetailsEvent
import com.belnolin.buyerapp.feature.sales.finalizedsales.viewmodel.FinalizedSalesViewModel
import com.belnolin.buyerapp.feature.sales.inventory.view.event.OpenCompleteSellingClickEvent
import com.belnolin.buyerapp.feature.sales.management.view.fragment.SalesManagementPagerFragment
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Fragment of Sales management, for finalized sales
 */
class FinalizedSalesFragment : SalesManagementPagerFragment<FragmentFinalizedSalesBinding>(),
        EndlessScrollListener, LoadingFlipperInterface {

    private lateinit var adapter: FinalizedSalesAdapter
    /**
     * Created with the fragment instance rather than per view, so the cached sales survive view
     * recreation; the adapter, the list paging state and every result handler read from it.
     */
    private val viewModel = FinalizedSalesViewModel()
    /**
     * clear() rather than dispose() keeps the container usable, so the subscription added again in
     * the next onViewCreated is still tracked.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Falls back to an empty title when there are no arguments or no TITLE key; newInstance sets
     * it.
     */
    override fun getTitle(): String = arguments?.getString("TITLE") ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter gets a copy of the current sales, so later changes reach it only through
        // updateItems in refreshSales.
        adapter = FinalizedSalesAdapter(viewModel.getFinalizedSales().toList())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            initBinding(FragmentFinalizedSalesBinding.inflate(inflater), FinalizedSalesFragment::class.java.name)

    override fun onDestroyView() {
        compositeDisposable.clear()
        // The adapter is a field that outlives the view, so it is detached here and reattached to
        // the new list by setupRecyclerView.
        requireBinding { list.adapter = null }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        bindEmptyButton()
        subscribeToBus()
        displaySales()
    }

    override fun loadInitialData() {
        fetchFinalizedSales()
        // The loading view is shown only when nothing is cached, so existing rows stay visible
        // while another page is requested.
        if (viewModel.getFinalizedSales().isEmpty()) showLoading()
    }

    override fun onLoadMore() {
        // Called by the list's endless scroll, registered in setupRecyclerView.
        fetchFinalizedSales()
    }

    fun showProgress() {
        super<LoadingFlipperInterface>.showLoading()
    }

    /**
     * Returns null while no view binding exists.
     */
    override fun getLoadingFlipper(): ViewFlipper? = binding?.flipper

    override fun showEmpty() {
        super<LoadingFlipperInterface>.showEmpty()
    }

    override fun showContent() {
        super<LoadingFlipperInterface>.showContent()
    }

    override fun showLoading() {
        super<LoadingFlipperInterface>.showLoading()
    }

    /**
     * Fetch sales if none are loaded yet, otherwise show them, then log the screen display
     */
    private fun displaySales() {
        if (viewModel.getFinalizedSales().isEmpty()) {
            fetchFinalizedSales()
        } else {
            showContent()
        }
        // Logged on every view creation, including when cached sales are shown without a fetch.
        logScreenEvent("affichage", GTMHelper.getScreenBundle())
    }

    /**
     * Refresh screen data
     */
    private fun refreshSales() {
        // reset() runs before the paging state and items are read, so the list's isLastPage and
        // page size match the view model afterwards; the whole list is then replaced and redrawn.
        viewModel.reset()
        bindPagingState()
        adapter.updateItems(viewModel.getFinalizedSales().toList())
        adapter.notifyDataSetChanged()
        showContent()
    }

    /**
     * Open sale detail screen
     */
    private fun openSaleDetails(event: StartSaleDetailsEvent) {
        // The event position must index the view model's list and the pair's second value must be
        // a SaleItem, otherwise the cast throws.
        val sale = viewModel.getFinalizedSales()[event.position].second as SaleItem
        navigationManager.getSales().openFinalizedSaleDetails(sale)
    }

    /**
     * Log an analytics event tagged with this screen
     */
    private fun logScreenEvent(event: String, bundle: Bundle) {
        // Skipped when the fragment is not attached; the screen tag overwrites any "screen" key
        // already in the bundle.
        context?.let {
            bundle.putString("screen", "ventes-finalisees")
            GTMHelper.logEvent(it, event, bundle)
        }
    }

    /**
     * Update the list paging state from the view model
     */
    private fun bindPagingState() {
        requireBinding {
            // Clearing the loading flag lets the endless scroll request the next page, unless
            // isLastPage is now true.
            list.isLoading = false
            list.isLastPage = viewModel.isLastPage
            list.itemsCountByPage = viewModel.getItemsCountByPage()
        }
    }

    /**
     * Fetch finalized sales
     */
    private fun fetchFinalizedSales() {
        lifecycleScope.launch {
            // Only the first emitted state is used, so each call handles one result and then stops
            // collecting.
            val flow = viewModel.getStateFlow().take(1)
            val callState = flow.first()

            // Handle the result only once the lifecycle is at least STARTED
            this@FinalizedSalesFragment.withStateAtLeast(Lifecycle.State.STARTED) {
                // Any other call state is ignored and leaves the current view as it is.
                when (callState) {
                    PMWsCallStateEnum.SUCCESS -> refreshSales()
                    PMWsCallStateEnum.NO_DATA -> onNoDataResult()
                    PMWsCallStateEnum.ERROR -> onErrorResult()
                    PMWsCallStateEnum.DEPRECATED -> onDeprecatedResult()
                    else -> {}
                }
            }
        }
    }

    /**
     * Bind empty button click listener
     */
    private fun bindEmptyButton() {
        requireBinding {
            noDataView.messageView.setText(R.string.finalized_no_data_text)
            noDataView.openSellingButton.setOnClickListener { view -> onOpenSellingClick(view) }
        }
    }

    /**
     * On open selling button click, open selling screen
     */
    private fun onOpenSellingClick(view: View) {
        val event = OpenCompleteSellingClickEvent()
        PMRxBusHelper.postEvent(event)
    }

    private fun setupRecyclerView() {
        requireBinding {
            // Set before the adapter is attached, so a recreated list does not ask for pages
            // beyond the last one.
            list.isLastPage = viewModel.isLastPage
            list.adapter = this@FinalizedSalesFragment.adapter
            list.layoutManager = CustomLinearLayoutManager(context)
            list.setHasFixedSize(true)
            list.addItemDecoration(BasicItemDecoration(activity, 1))
            // Scroll-to-end callbacks go to onLoadMore.
            list.endlessScrollInterface = this@FinalizedSalesFragment
        }
    }

    /**
     * Subscribe to the RxBus event to open sale detail on a click
     */
    private fun subscribeToBus() {
        // A new subscription is added on each view creation; events other than
        // StartSaleDetailsEvent are ignored.
        compositeDisposable.add(PMRxBusHelper.eventRelay.subscribe { event ->
            when (event) {
                is StartSaleDetailsEvent -> openSaleDetails(event)
            }
        })
    }

    /**
     * Show deprecated client view
     */
    private fun onDeprecatedResult() {
        // The loading view stays behind the login message, so no stale list or empty view is
        // shown.
        showLoading()
        showLoginMessage(viewModel.getLoginMessage())
    }

    /**
     * Show something went wrong message
     */
    private fun onErrorResult() {
        // Releasing the loading flag lets a later scroll request the page again.
        requireBinding { list.isLoading = false }

        // The loading view replaces the list only when nothing is loaded; otherwise the rows stay
        // and only the notification appears.
        if (viewModel.getFinalizedSales().isEmpty()) showLoading()

        showNotification()
    }

    /**
     * Show no data view
     */
    private fun onNoDataResult() {
        showEmpty()
    }

    companion object {
        /**
         * The title goes into the arguments bundle, which Android restores when it recreates the
         * fragment, unlike constructor parameters.
         */
        fun newInstance(title: String): FinalizedSalesFragment {
            val fragment = FinalizedSalesFragment()
            val bundle = Bundle()
            bundle.putString("TITLE", title)
            fragment.arguments = bundle
            return fragment
        }
    }
}
