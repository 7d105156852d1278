/*
 * Shows the itemised details of one wallet operation as a paged list. The operation id from the
 * arguments builds the view model in onCreate, and the adapter starts from a copy of whatever
 * items the view model already holds. Each fetch adds its disposable to one shared
 * CompositeDisposable and marks the list as loading. The resulting call state arrives through the
 * view model's state stream on the main thread and drives list updates, snackbars, notifications
 * or navigation. Commission click events from the app-wide Rx bus open a web page, and all
 * subscriptions and the adapter link are dropped when the view is destroyed.
 */
package com.belnolin.buyerapp.feature.wallet.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.common.listener.EndlessScrollListener
import com.belnolin.buyerapp.databinding.FragmentWalletOperationDetailsBinding
import com.belnolin.buyerapp.feature.wallet.view.adapter.WalletOperationDetailsAdapter
import com.belnolin.buyerapp.feature.wallet.view.event.WalletCommissionClickEvent
import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletOperationDetailsViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.PMRxBusHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Screen to display the breakdown of transaction details
 * for a selected wallet operation
 */
class WalletOperationDetailsFragment : ToolbarFragment<FragmentWalletOperationDetailsBinding>(), EndlessScrollListener, LoadingFlipperInterface {
    companion object {
        /**
         * Stores the id and an optional title under the same keys that onCreate and
         * getToolbarTitle read back; a null title makes the toolbar fall back to the default
         * details title string.
         */
        fun newInstance(operationId: Long, title: String?) = WalletOperationDetailsFragment().apply {
            arguments = Bundle().apply {
                putLong("EXTRA_OPERATION_ID", operationId)
                putString("EXTRA_TITLE", title)
            }
        }
    }

    private lateinit var viewModel: WalletOperationDetailsViewModel
    /**
     * Created once per fragment instance, so it outlives view recreation and keeps its items;
     * onDestroyView only unhooks it from the RecyclerView.
     */
    private lateinit var adapter: WalletOperationDetailsAdapter
    private val disposables = CompositeDisposable()

    override fun getToolbarTitle(): String = (arguments?.getString("EXTRA_TITLE")) ?: getString(R.string.wallet_operation_details_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val operationId = it.getLong("EXTRA_OPERATION_ID")
            viewModel = WalletOperationDetailsViewModel(operationId)
            // The adapter gets a snapshot list, so later view-model changes reach it only through
            // updateItems in updateList.
            val items = viewModel.getItems().toList()
            val id = viewModel.getOperationId()
            val isLastPage = viewModel.isLastPage()
            adapter = WalletOperationDetailsAdapter(items, id, isLastPage)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = initBinding(FragmentWalletOperationDetailsBinding.inflate(inflater), WalletOperationDetailsFragment::class.java.name)

    override fun onDestroyView() {
        // Using clear rather than dispose leaves the CompositeDisposable reusable, so the
        // subscriptions added again in onViewCreated after the view is recreated are kept instead
        // of being disposed at once.
        disposables.clear()
        requireBinding { clearAdapter(this) }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        setupRecycler()
        // This showLoading() is the LoadingFlipperInterface one working on the flipper; the
        // private showLoading(binding) only sets the RecyclerView's isLoading flag.
        showLoading()
        // The state stream is subscribed to before fetchIfEmpty starts the first request, so that
        // request already has an observer for its result.
        observeCallState()
        subscribeToRxBus()
        fetchIfEmpty()
    }

    // region AdapterView

    private fun setupRecycler() {
        requireBinding { configureRecycler(this) }
    }

    private fun configureRecycler(binding: FragmentWalletOperationDetailsBinding) {
        binding.recyclerView.apply {
            adapter = this@WalletOperationDetailsFragment.adapter
            setHasFixedSize(true)
            endlessScrollInterface = this@WalletOperationDetailsFragment
            // Seeds the paging flags from the view model; fetchOperations later sets isLoading to
            // true, and the SUCCESS, ERROR and DEPRECATED states set it back to false.
            isLastPage = viewModel.isLastPage()
            isLoading = false
        }
    }

    private fun clearAdapter(binding: FragmentWalletOperationDetailsBinding) {
        binding.recyclerView.adapter = null
    }

    override fun onLoadMore() {
        fetchOperations()
    }

    /**
     * Dismissing the snackbar doubles as a retry by starting another fetch of the details.
     */
    override fun clearSnackbar() {
        super.clearSnackbar()
        fetchOperations()
    }

    private fun fetchIfEmpty() {
        // When items are already present, for example after the view is recreated on the same
        // fragment, the request is skipped and only the flipper's loading state is hidden.
        if (viewModel.getItems().isEmpty()) {
            fetchOperations()
        } else {
            hideLoading()
        }
    }

    private fun fetchOperations() {
        // Each fetch adds a new disposable; they are all released together in onDestroyView.
        disposables.add(viewModel.fetchDetails())
        requireBinding { showLoading(this) }
    }

    private fun showLoading(binding: FragmentWalletOperationDetailsBinding) {
        binding.recyclerView.isLoading = true
    }

    // endregion

    // region Observable

    private fun observeCallState() {
        disposables.add(
            viewModel.getStateSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    handleCallState(it)
                }
        )
    }

    private fun handleCallState(pmWsCallStateEnum: PMWsCallStateEnum?) {
        requireBinding { applyCallState(pmWsCallStateEnum, this) }
    }

    private fun applyCallState(pmWsCallStateEnum: PMWsCallStateEnum?, binding: FragmentWalletOperationDetailsBinding) {
        // A null or any other state is ignored, leaving the loading flags as they are.
        when (pmWsCallStateEnum) {
            PMWsCallStateEnum.SUCCESS -> showData()
            PMWsCallStateEnum.NO_DATA -> showSuccessMessage()
            PMWsCallStateEnum.ERROR -> showNetworkError()
            PMWsCallStateEnum.DEPRECATED -> showErrorState()
            else -> {}
        }
    }

    private fun showData() {
        requireBinding { updateList(this) }
    }

    private fun updateList(binding: FragmentWalletOperationDetailsBinding) {
        // The RecyclerView's last-page flag is read before addItems runs, while the adapter's flag
        // is read after it; the adapter then gets a fresh copy of the items and the whole list is
        // rebound.
        binding.recyclerView.isLastPage = viewModel.isLastPage()
        viewModel.addItems()
        adapter.updateItems(viewModel.getItems().toList())
        adapter.updateLastPage(viewModel.isLastPage())
        adapter.notifyDataSetChanged()
        // Clearing isLoading lets the endless scroll listener request the next page again.
        binding.recyclerView.isLoading = false
        hideLoading()
    }

    private fun showSuccessMessage() {
        // The NO_DATA state shows this message and then leaves the screen by popping it.
        showSnackbar(resources.getString(R.string.schedule_transfer_response_01), 5000)
        navigationManager.popFragment()
    }

    private fun showNetworkError() {
        // On a network error the list keeps its current items; only the loading flag is cleared,
        // so a later scroll can start another fetch.
        showNotification()
        requireBinding { hideLoadingAfterError(this) }
    }

    private fun hideLoadingAfterError(binding: FragmentWalletOperationDetailsBinding) {
        binding.recyclerView.isLoading = false
    }

    private fun showErrorState() {
        showLoginMessage(viewModel.getErrorMessage())
        requireBinding { hideLoading(this) }
    }

    private fun hideLoading(binding: FragmentWalletOperationDetailsBinding) {
        binding.recyclerView.isLoading = false
    }

    // endregion

    // region RxBus

    private fun subscribeToRxBus() {
        disposables.add(
            PMRxBusHelper.eventRelay.subscribe {
                handleEvent(it)
            }
        )
    }

    private fun handleEvent(event: Any) {
        if (event is WalletCommissionClickEvent) {
            openWebPage(event.url)
        }
    }

    private fun openWebPage(url: String) {
        // Nothing happens when webManager is null.
        webManager?.openUrl(url, fManager = parentFragmentManager)
    }

    // endregion

    override fun getLoadingFlipper(): ViewFlipper? = binding?.flipper

}
