/*
 * Drives the home screen around one HomeViewModel that owns every block, with HomeAdapter reading
 * the blocks straight from it. Each web call is a Flow whose first state is taken in
 * lifecycleScope and handled only once the fragment is at least started; most handlers update the
 * view model and then redraw the whole list. The main feed call comes first and, on success,
 * starts the call for each kind of placeholder it left. Taps reach the fragment as events on the
 * shared Rx bus and are acted on only while it is resumed.
 */
package com.belnolin.buyerapp.feature.home.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.databinding.FragmentHomeBinding
import com.belnolin.buyerapp.databinding.SearchToolbarBinding
import com.belnolin.buyerapp.feature.home.view.adapter.HomeAdapter
import com.belnolin.buyerapp.feature.home.view.event.BlockReloadClickEvent
import com.belnolin.buyerapp.feature.home.view.event.CarouselImageClickEvent
import com.belnolin.buyerapp.feature.home.view.event.CategoryClickEvent
import com.belnolin.buyerapp.feature.home.view.event.ClubRakutenClickEvent
import com.belnolin.buyerapp.feature.home.view.event.ImageClickEvent
import com.belnolin.buyerapp.feature.home.view.event.ProductDetailsEvent
import com.belnolin.buyerapp.feature.home.view.event.SellerSearchEvent
import com.belnolin.buyerapp.feature.home.view.listener.DominantColorListener
import com.belnolin.buyerapp.feature.home.viewmodel.HomeViewModel
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.input.SellerNavigationTypeEnum
import com.belnolin.buyerapp.searchtoolbar.view.fragment.FloatingToolbarFragment
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The home tab: the feed of blocks the home service lists (carousels, banners, product and
 * recommendation carousels, the Club block, recommended categories, ads), each secondary block
 * filled by its own call, with a retry on a failed block and a pull to refresh. The feed is
 * fetched again when the tab comes back after two minutes, at most twice a minute. A tap opens
 * the product, the category, the seller's shop or the link.
 */
class HomeFragment : FloatingToolbarFragment<FragmentHomeBinding>(), LoadingFlipperInterface, DominantColorListener {

    /**
     * Created with the fragment instance, so its blocks survive a rebuilt view but not a new
     * fragment; onViewCreated relies on this to show a kept feed without fetching it again.
     */
    private val viewModel = HomeViewModel()
    /**
     * Built in onCreate rather than onCreateView, so one adapter, with its saved horizontal scroll
     * states, serves every view the fragment creates.
     */
    private lateinit var adapter: HomeAdapter
    /**
     * Holds the bus subscription of the current view; it is cleared, not disposed, in
     * onDestroyView, so the next onViewCreated can add to it again.
     */
    private val disposables = CompositeDisposable()

    override val searchToolbarBinding: SearchToolbarBinding?
        get() = binding?.searchToolbar

    override val isSearchBarVisible: Boolean
        get() = true

    override fun getLoadingFlipper(): ViewFlipper? = binding?.viewFlipper

    /** The home tab's root shows the drawer's menu icon. */
    override fun isBackNavigationEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = HomeAdapter(viewModel, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentHomeBinding.inflate(inflater), HomeFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
            // Pull to refresh and the error view's retry button both run the same full refresh.
            swipeRefreshHome.setOnRefreshListener { refresh() }
            customViewWebserviceFailed.retryButton.setOnClickListener { refresh() }
        }
        // Events are handled on the main thread, since their handlers touch views and navigation.
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onBusEvent(it) }
        )
        // A kept feed is shown again as it is; only an empty one is fetched.
        if (viewModel.getBlockCount() == 0) fetchHome() else showContent()
    }

    override fun onResume() {
        super.onResume()
        // A user change or two minutes away bring a fresh feed (the calls are rate limited).
        if (viewModel.getBlockCount() > 0 && (viewModel.hasUserChanged() || viewModel.isRefreshDue()) && viewModel.isFetchAllowed()) {
            refresh()
        }
        // The products viewed since the home was made: read again, and shown where the home shows its history
        viewModel.getProductHistoryViewModel().fetchHistory {
            // Launched in lifecycleScope so the notify runs on the main thread whatever thread the
            // callback uses, and never after the fragment is destroyed.
            if (viewModel.isHistoryVisible()) lifecycleScope.launch { adapter.notifyDataSetChanged() }
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        // Detaching the adapter unregisters the list from it, so the adapter, which lives past
        // onDestroyView, does not hold the destroyed view.
        requireBinding { recyclerView.adapter = null }
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Ads are released with the fragment or on a refresh, not with the view, since the blocks
        // holding them outlive the view.
        viewModel.destroyAds()
        super.onDestroy()
    }

    /**
     * Order matters: ads are released before their blocks are cleared, and the emptied list is
     * drawn before fetchHome, which then finds no blocks and shows the loading view.
     */
    private fun refresh() {
        viewModel.destroyAds()
        viewModel.clearBlocks()
        viewModel.resetLastRefreshTime()
        adapter.notifyDataSetChanged()
        fetchHome()
    }

    /** The feed first, then each secondary block's own call. */
    private fun fetchHome() {
        if (viewModel.getBlockCount() == 0) showLoading()
        collect(viewModel.fetchHomepageFlow()) { state ->
            binding?.swipeRefreshHome?.isRefreshing = false
            if (state == PMWsCallStateEnum.SUCCESS) {
                // Records this successful load for the view model's refresh checks that onResume
                // consults.
                viewModel.markRefreshed()
                showContent()
                adapter.notifyDataSetChanged()
                // Secondary calls start only after the feed succeeds, as they fill the
                // placeholders it created.
                fetchBlocks()
            } else {
                showError()
            }
        }
    }

    private fun fetchBlocks() {
        // Each call runs only when the feed left a placeholder of its kind; the calls run side by
        // side, each result redraws the whole list, and the products call's state is ignored.
        if (viewModel.hasLoadingProducts()) collect(viewModel.fetchAllProductsFlow()) { adapter.notifyDataSetChanged() }
        if (viewModel.hasLoadingCategories()) collect(viewModel.fetchAllCategoriesFlow()) { state ->
            if (state == PMWsCallStateEnum.SUCCESS) viewModel.expandCategories() else viewModel.markCategoriesFailed()
            adapter.notifyDataSetChanged()
        }
        if (viewModel.hasBannersLoadingGenerator()) collect(viewModel.fetchAllBannersFlow()) {
            // collect takes only the first state, so fillNextBanner runs once per banners call,
            // whatever that state is.
            viewModel.fillNextBanner()
            adapter.notifyDataSetChanged()
        }
        if (viewModel.hasRecommendations()) collect(viewModel.fetchRecommendationsFlow(trackWsCall = true)) { state ->
            // Without recommendations the recently viewed products take their place.
            if (state != PMWsCallStateEnum.SUCCESS && viewModel.isRecoHistoryEligible()) {
                viewModel.replaceLoadingRecommendationsWithHistory()
                viewModel.setHistoryVisible(true)
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * first takes the flow's first state and cancels the rest. The handler then waits until the
     * lifecycle is at least STARTED, so a result arriving in the background is applied on return;
     * once the fragment is destroyed the lifecycleScope coroutine is cancelled and the handler
     * never runs.
     */
    private fun collect(flow: Flow<PMWsCallStateEnum>, onState: (PMWsCallStateEnum) -> Unit) {
        lifecycleScope.launch {
            val state = flow.first()
            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) { onState(state) }
        }
    }

    private fun onBusEvent(event: Any) {
        // The bus is shared, so an event posted while this screen is not resumed, for example
        // while another screen is in front, is dropped.
        if (!isResumed) return
        when (event) {
            is ProductDetailsEvent -> navigationManager.getHome().openProductDetails(
                ProductDetailsData(productId = event.productId, advertId = event.advertId)
            )
            is ImageClickEvent -> openLink(event.url)
            is CarouselImageClickEvent -> event.url?.let { openLink(it) }
            is ClubRakutenClickEvent -> openLink(event.url)
            is CategoryClickEvent -> event.categoryUrl?.let { category ->
                navigationManager.getHome().openCategoryHome(category, null, null, null, true)
            }
            is SellerSearchEvent -> navigationManager.getHome().openSellerSearch(
                SellerNavigationTypeEnum.SHOP, null, event.sellerLogin
            )
            is BlockReloadClickEvent -> collect(viewModel.reloadFailedBlock(event.block)) {
                // Whatever the reload's state, the list is redrawn and each secondary call is
                // checked again, so any loading placeholder now in the feed gets its call.
                adapter.notifyDataSetChanged()
                fetchBlocks()
            }
        }
    }

    private fun openLink(url: String) {
        // Nothing opens when webManager is null.
        webManager?.openUrl(url = url, fManager = parentFragmentManager)
    }

    /**
     * Both color callbacks paint the screen's root background with the color they receive.
     */
    override fun onDominantColorFound(color: Int) {
        binding?.root?.setBackgroundColor(color)
    }

    override fun onDominantColorReady(color: Int) {
        binding?.root?.setBackgroundColor(color)
    }

    companion object {
        /** The screen (class name) the home tab's tracking waits for (none: null). */
        private var disableGtmUntil: String? = null

        fun getDisableGtmUntil(): String? = disableGtmUntil

        fun newInstance(): HomeFragment = HomeFragment()
    }
}
