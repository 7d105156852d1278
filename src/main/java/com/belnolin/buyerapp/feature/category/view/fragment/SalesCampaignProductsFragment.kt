/*
 * Shows a sales campaign's products in a paged list, using a view model built from the fragment
 * arguments. onCreate creates the view model and adapter once per fragment. onViewCreated binds
 * the list, listens on the event bus for item clicks and fetches only when the view model holds no
 * products. Every fetch (first load, load-more from scrolling, or retry after the snackbar clears)
 * takes one call state from the view model. Once the fragment is started, that state goes to
 * success, deprecated or error handling, each of which updates the view model and redraws the
 * adapter.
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
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.common.listener.EndlessScrollListener
import com.belnolin.buyerapp.databinding.FragmentSalesCampaignProductsBinding
import com.belnolin.buyerapp.feature.category.view.adapter.SalesCampaignProductsAdapter
import com.belnolin.buyerapp.feature.category.view.event.ManualSelectionClickEvent
import com.belnolin.buyerapp.feature.category.viewmodel.SalesCampaignProductsViewModel
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Displays the products of a sales campaign in a paged list.
 */
class SalesCampaignProductsFragment : ToolbarFragment<FragmentSalesCampaignProductsBinding>(), LoadingFlipperInterface,
    EndlessScrollListener {
    private lateinit var viewModel: SalesCampaignProductsViewModel
    private lateinit var adapter: SalesCampaignProductsAdapter
    private val disposables = CompositeDisposable()

    override fun getLoadingFlipper(): ViewFlipper? = binding?.flipper

    override fun getToolbarTitle() = viewModel.title ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = arguments?.getString(ARG_TITLE_ID)
        // getLong returns 0 when the key is missing, which happens when newInstance got a null id;
        // id is null only if there are no arguments at all.
        val id = arguments?.getLong(ARG_ID)
        val xtatc = arguments?.getString(ARG_XTATC_ID)
        viewModel = SalesCampaignProductsViewModel(
            title,
            id,
            xtatc
        )
        // The adapter reads its items from the shared view model, so it sees new data only through
        // the notifyDataSetChanged calls made after onFetchSuccess or onFetchFailure.
        adapter = SalesCampaignProductsAdapter(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentSalesCampaignProductsBinding.inflate(inflater), javaClass.name)

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the container reusable, so subscribeToRxBus can add a new
        // subscription when this fragment instance gets a new view.
        disposables.clear()
        // The adapter lives as long as the fragment, not the view, so it is detached before the
        // view goes away.
        clearAdapter()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        setupRecycler()
        subscribeToRxBus()
        // After returning from the back stack, the view model still has products, so only the
        // loading state is hidden and nothing is fetched again.
        fetchIfEmpty()
    }

    override fun onLoadMore() {
        fetchSaleCampaign()
    }

    override fun clearSnackbar() {
        super.clearSnackbar()
        // Clearing the snackbar shown by onError therefore also retries the request.
        fetchSaleCampaign()
    }

    private fun onManualSelectionClick(event: ManualSelectionClickEvent) {
        // The click is logged only when the item carries an xtatc value; navigation happens either
        // way.
        event.item.xtatc?.let { logXtatcEvent(it, event.item.product.productId) }
        val product = event.item.product
        navigationManager.getCategory().openProductDetails(
            ProductDetailsData(product.productId, null, product.selectedAdvert?.advertId, null, false, false)
        )
    }

    private fun logXtatcEvent(xTatc: String, productId: Long?) {
        context?.let {
            GTMHelper.apply {
                val bundle = getScreenBundle()
                bundle.putString("screen", "xtatc")
                bundle.putString("xtatc", xTatc)
                // productId is added to the bundle only when it is known.
                productId?.let { bundle.putString("productId", productId.toString()) }
                logEvent(it, "xtatc", bundle)
            }
        }
    }

    private fun clearAdapter() {
        requireBinding { productsList.setAdapter(null) }
    }

    private fun setupRecycler() {
        requireBinding {
            productsList.apply {
                setAdapter(this@SalesCampaignProductsFragment.adapter)
                endlessScrollInterface = this@SalesCampaignProductsFragment
                // Taken from the view model so that a recreated view does not ask for pages past
                // the last one.
                isLastPage = viewModel.isLastPage()
                itemsCountByPage = 10
                setHasFixedSize(true)
            }
        }
    }

    private fun subscribeToRxBus() {
        // Events are handled on the main thread because the handler navigates; events of any type
        // other than ManualSelectionClickEvent are ignored.
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        is ManualSelectionClickEvent -> onManualSelectionClick(event)
                    }
                }
        )
    }

    private fun fetchIfEmpty() {
        when {
            viewModel.productCount() == 0 -> fetchSaleCampaign()
            else -> hideLoading()
        }
    }

    private fun fetchSaleCampaign() {
        lifecycleScope.launch {
            // Suspends until the view model emits its first call state; later emissions of the
            // same flow are not used.
            val callState = viewModel.fetchSalesCampaign().take(1).first()
            // The result is only applied once the fragment is at least started
            withStateAtLeast(Lifecycle.State.STARTED) {
                // Call states other than these three change nothing on screen.
                when (callState) {
                    PMWsCallStateEnum.SUCCESS -> onSuccess()
                    PMWsCallStateEnum.DEPRECATED -> onDeprecated()
                    PMWsCallStateEnum.ERROR -> onError()
                    else -> Unit
                }
            }
        }
    }

    private fun onError() {
        showAdapterAndModel()
        showSnackbar()
    }

    private fun onSuccess() {
        hideLoading()
        viewModel.onFetchSuccess()
        adapter.notifyDataSetChanged()
        requireBinding {
            productsList.apply {
                // Resetting isLoading lets the scroll listener call onLoadMore again, and the
                // refreshed isLastPage stops it once the final page is in.
                isLoading = false
                isLastPage = viewModel.isLastPage()
            }
        }
    }

    private fun onDeprecated() {
        showAdapterAndModel()
        showLoginMessage(viewModel.errorMessage)
    }

    /**
     * Shared by both failure paths, so the view model records the failure and the list is redrawn
     * before each path shows its own message.
     */
    private fun showAdapterAndModel() {
        viewModel.onFetchFailure()
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val ARG_ID = "SALES_CAMPAIGN_ID"
        private const val ARG_TITLE_ID = "SALES_TITLE"
        private const val ARG_XTATC_ID = "SALES_XTATC"

        /**
         * Create new instance with parameters
         * @param title toolbar title
         * @param id sales campaign id, stored only when not null
         * @param xTatc xtatc value passed to the view model
         * @return new instance of the fragment
         */
        fun newInstance(title: String?, id: Long?, xTatc: String?) = SalesCampaignProductsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE_ID, title)
                // The id is stored only when it is not null, so onCreate reads a missing id back
                // as 0.
                id?.let { putLong(ARG_ID, it) }
                putString(ARG_XTATC_ID, xTatc)
            }
        }
    }
}
