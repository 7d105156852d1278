/*
 * Shows the user's purchases as a paged list inside a flipper that switches between loading, empty
 * and content views, and opens a purchase's details when a click event arrives on the Rx bus.
 * fetchPurchases takes one state from the view model and, once the fragment is at least STARTED,
 * passes it to a handler for that state. On success the view model rebuilds its display list,
 * which is then copied into the adapter. Fetches start on first view creation when nothing is
 * cached, on endless scroll, when the snackbar is cleared and after a successful login. The view
 * model and adapter outlive the view, while the bus subscription is tied to the view.
 */
package com.belnolin.buyerapp.feature.purchase.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.common.listener.EndlessScrollListener
import com.belnolin.buyerapp.databinding.FragmentPurchaseBinding
import com.belnolin.buyerapp.feature.purchase.view.adapter.PurchaseAdapter
import com.belnolin.buyerapp.feature.purchase.view.event.PurchaseItemClickEvent
import com.belnolin.buyerapp.feature.purchase.viewmodel.PurchaseViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take

class PurchaseFragment : ToolbarFragment<FragmentPurchaseBinding>(), LoadingFlipperInterface, EndlessScrollListener {

    /**
     * Built directly as a field, so its cached items live as long as this fragment instance, which
     * lets fetchIfEmpty skip refetching when only the view is recreated.
     */
    private val viewModel = PurchaseViewModel()
    /**
     * Cleared in onDestroyView rather than disposed, so the same container can take a new
     * subscription when the view is created again.
     */
    private val disposables = CompositeDisposable()
    private lateinit var adapter: PurchaseAdapter

    companion object {
        /**
         * Create a new instance of this class
         * @return a fresh instance
         */
        fun newInstance(): PurchaseFragment {
            return PurchaseFragment()
        }
    }

    override fun getToolbarTitle(): String = getString(R.string.purchase_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter gets a copy of the items, so changes in the view model reach the screen only
        // when showSuccessState replaces adapter.items.
        adapter = PurchaseAdapter(items = viewModel.displayItems.toMutableList())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPurchaseBinding.inflate(inflater)

        return initBinding(binding, PurchaseFragment::class.java.name)
    }

    override fun onDestroyView() {
        disposables.clear()
        // The adapter is created in onCreate and outlives the view, so it is detached here before
        // the view goes away.
        requireBinding {
            pagingRecyclerView.setAdapter(null)
        }

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar(view)
        setupRecyclerView()
        // The bus subscription is set up before any fetch, so item clicks are handled as soon as
        // content is shown.
        subscribeToBus()
        fetchIfEmpty()
        trackEvent(eventName = "affichage", bundle = GTMHelper.getScreenBundle())
    }

    //region LoadingFlipperInterface
    override fun getLoadingFlipper(): ViewFlipper? {
        return binding?.flipper
    }

    override fun showEmpty() {
        super<LoadingFlipperInterface>.showEmpty()
    }

    override fun showContent() {
        super<LoadingFlipperInterface>.showContent()
    }
    //endregion

    //region EndlessScrollListener
    override fun onLoadMore() = fetchPurchases()
    //endregion

    override fun clearSnackbar() {
        super.clearSnackbar()

        // Clearing the snackbar also starts a new fetch, which makes it act as a retry.
        fetchPurchases()
    }

    override fun showLoading() {
        super<LoadingFlipperInterface>.showLoading()
    }

    override fun onLoginCancelled() {
        super.onLoginCancelled()
        // Without a login the purchases cannot be fetched, so cancelling it leaves this screen.
        navigationManager.popFragment()
    }

    override fun onLoginSucceeded() {
        super.onLoginSucceeded()
        fetchPurchases()
    }

    //region fetchPurchases
    /**
     * Retrieve purchases from WS
     */
    private fun fetchPurchases() {
        // The full-screen loading view is shown only for the first page; later pages keep the
        // current list visible.
        if (viewModel.getItemCount() == 0) {
            showLoading()
        }

        lifecycleScope.launch {
            // Only the first state emitted by the flow is used.
            val state = viewModel.fetchPurchases()
                .take(1)
                .first()
            // This suspends until the fragment is at least STARTED, so views are never updated
            // while it is stopped. Any state not listed below is ignored.
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    PMWsCallStateEnum.TOKEN_REQUIRED -> navigateToLogin()
                    PMWsCallStateEnum.SUCCESS -> showSuccessState()
                    PMWsCallStateEnum.NO_DATA -> showNoDataState()
                    PMWsCallStateEnum.ERROR -> showErrorState()
                    PMWsCallStateEnum.DEPRECATED -> showDeprecatedState()
                    else -> {
                    }
                }
            }
        }
    }
    //endregion

    //region setupRecyclerView
    /**
     * Setup the RecyclerView
     */
    private fun setupRecyclerView() {
        requireBinding {
            pagingRecyclerView.setAdapter(adapter)
            // This comes from the view model's noData flag, so after a view recreation the list
            // does not ask again for pages that are already known to be exhausted.
            pagingRecyclerView.isLastPage = viewModel.noData
            pagingRecyclerView.endlessScrollInterface = this@PurchaseFragment
        }
    }
    //endregion

    //region fetch deprecated state
    /**
     * Handle fetch DEPRECATED state
     */
    private fun showDeprecatedState() {
        requireBinding {
            pagingRecyclerView.isLoading = false
        }
        showContent()
        // Shows the view model's errorMessage through the login message rather than the snackbar
        // used for ERROR.
        showLoginMessage(viewModel.errorMessage)
    }
    //endregion

    //region fetch error state
    /**
     * Handle fetch error state
     */
    private fun showErrorState() {
        requireBinding {
            pagingRecyclerView.isLoading = false
            showContent()
            showSnackbar()
        }
    }
    //endregion

    //region fetch success state
    /**
     * Handle fetch success state
     */
    private fun showSuccessState() {
        requireBinding {
            // The display list must be rebuilt before it is copied. notifyDataSetChanged is used
            // because the whole list is replaced, not just the new page.
            viewModel.rebuildDisplayItems()
            pagingRecyclerView.isLastPage = viewModel.noData
            pagingRecyclerView.isLoading = false
            adapter.items = viewModel.displayItems.toMutableList()
            adapter.notifyDataSetChanged()
            showContent()
        }
    }
    //endregion

    //region fetch NO_DATA state
    /**
     * Handle fetch NO_DATA state
     */
    private fun showNoDataState() {
        showEmpty()
    }
    //endregion

    //region Rx Bus
    /**
     * Subscribe to the Rx bus events
     */
    private fun subscribeToBus() {
        // Only PurchaseItemClickEvent is handled; any other event on the shared relay is ignored.
        disposables.add(
            PMRxBusHelper.eventRelay.subscribe { rxBusEvent ->
                when (rxBusEvent) {
                    is PurchaseItemClickEvent -> onItemClicked(event = rxBusEvent)
                }
            }
        )
    }

    private fun onItemClicked(event: PurchaseItemClickEvent) {
        trackEvent(eventName = "achat", bundle = GTMHelper.getTouchBundle())
        navigationManager.getPurchase().openPurchaseDetails(event.advertId)
    }
    //endregion

    //region GTM events
    /**
     * Track display and touch event in analytics
     * @param eventName name of the event
     * @param bundle Bundle of event details
     */
    private fun trackEvent(eventName: String, bundle: Bundle) {
        context?.run {
            // Adds the screen name to the caller's bundle before logging. Nothing is logged when
            // the fragment has no context.
            bundle.putString("screen", "mes-achats")
            GTMHelper.logEvent(context = this, eventName = eventName, bundle = bundle)
        }
    }
    //endregion

    //region other
    /**
     * Refetch purchases only if there is none to display
     */
    private fun fetchIfEmpty() {
        // For example, with 0 cached items a fetch starts; with 12 items, which survive a view
        // recreation, they are shown at once.
        if (viewModel.getItemCount() == 0) {
            fetchPurchases()
        } else {
            showContent()
        }
    }
    //endregion
}
