/*
 * Shows a seller's details and a paged, sortable feedback list in a RecyclerView with sticky
 * headers. When the view is created it asks the view model for seller information once. On success
 * it wires up the list, subscribes to the shared Rx event relay, loads feedback if none is held,
 * and sends a fragment result with the seller login. On error it offers a retry snackbar. Every
 * feedback load goes through loadFeedback, whose single result state picks success, error or
 * cancel handling. Choosing a sort clears the feedback, inserts a loading item sized to the free
 * space below the header, and then reloads.
 */
package com.belnolin.buyerapp.feature.seller.view.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.StickyHeaderItemDecoration
import com.belnolin.buyerapp.common.event.BottomSheetClickEvent
import com.belnolin.buyerapp.common.fragment.BottomSheetDialogFragment
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.common.item.BottomSheetItem
import com.belnolin.buyerapp.common.listener.EndlessScrollListener
import com.belnolin.buyerapp.databinding.FragmentSellerDetailBinding
import com.belnolin.buyerapp.feature.seller.view.adapter.SellerDetailAdapter
import com.belnolin.buyerapp.feature.seller.view.event.FeedbackSortClickEvent
import com.belnolin.buyerapp.feature.seller.view.event.LegalNoticeClickEvent
import com.belnolin.buyerapp.feature.seller.viewmodel.SellerDetailViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.search.SearchSellerHeader
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SellerDetailFragment : PMFragment<FragmentSellerDetailBinding>(), EndlessScrollListener, LoadingFlipperInterface {

    /**
     * Returns null once the binding is gone, so callers of the loading flipper must handle a
     * missing view.
     */
    override fun getLoadingFlipper(): ViewFlipper? = binding?.vfContainer

    /**
     * viewModel and adapter are set in onCreate. headerItemDecoration is only set in
     * setupRecyclerView after a successful seller fetch, and showSuccess and
     * refreshAdapterWithHeaders rely on that.
     */
    private lateinit var viewModel: SellerDetailViewModel
    private lateinit var adapter: SellerDetailAdapter
    private lateinit var headerItemDecoration: StickyHeaderItemDecoration

    /**
     * Kept so that onSortOptionSelected can dismiss the sheet it opened.
     */
    private var bottomSheet: BottomSheetDialogFragment? = null
    /**
     * Holds the event-relay subscription made in observeRxBus and is cleared when the view is
     * destroyed.
     */
    private val disposables = CompositeDisposable()
    /**
     * When present, onViewCreated logs the info event with this bundle instead of the plain view
     * event.
     */
    private var gtmBundle: Bundle? = null

    companion object {
        private const val EXTRA_SELLER = "EXTRA_SELLER"
        private const val EXTRA_GTM_BUNDLE = "EXTRA_GTM_BUNDLE_ESHOP"
        private const val GTM_SCREEN_BOUTIQUE_DETAIL = "boutique-detail"
        private const val GTM_EVENT_SORT_RECENT = "plusRecents"
        private const val GTM_EVENT_SORT_RATING_DESC = "mieuxNotes"
        private const val GTM_EVENT_SORT_RATING_ASC = "moinsBienNotes"
        private const val GTM_EVENT_SORT_OPEN = "tri"
        private const val GTM_EVENT_LEGAL_NOTICE = "informationsLegales"
        private const val GTM_EVENT_VIEW = "affichage"
        private const val GTM_EVENT_INFO = "informationsVendeurFicheProduitEshop"

        /**
         * Both arguments may be null, and onCreate then reads back a null seller or a null
         * analytics bundle.
         */
        fun newInstance(seller: com.belnolin.buyerapp.repository.webservice.model.search.SearchSellerHeader?, gtmBundle: Bundle?): SellerDetailFragment {
            return SellerDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_SELLER, seller)
                    putParcelable(EXTRA_GTM_BUNDLE, gtmBundle)
                }
            }
        }
    }

    /**
     * Covers the untyped getParcelable overload used below API 33, which is deprecated from API
     * 33.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and above use the typed lookup. Older versions use a safe cast, so a value of
        // another type gives null instead of a crash.
        val seller = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(EXTRA_SELLER, SearchSellerHeader::class.java)
            } else {
                it.getParcelable<android.os.Parcelable>(EXTRA_SELLER) as? SearchSellerHeader
            }
        }
        // Two thirds of the screen height in whole pixels: for example, a 2400 px screen gives
        // 1600, passed to the view model with the seller.
        val height = (resources.displayMetrics.heightPixels * 2) / 3
        viewModel = SellerDetailViewModel(seller, height)
        // The adapter gets a copy of the view model's items, so later changes must be pushed
        // through setItems.
        adapter = SellerDetailAdapter(viewModel.specificationAdapterItems.toList())
        gtmBundle = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(EXTRA_GTM_BUNDLE, Bundle::class.java)
            } else {
                it.getParcelable<android.os.Parcelable>(EXTRA_GTM_BUNDLE) as? Bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val viewBinding = FragmentSellerDetailBinding.inflate(inflater)
        return initBinding(viewBinding, SellerDetailFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The seller fetch runs on every view creation, including when the view is rebuilt from
        // the back stack.
        fetchSellerInformation()
        // Logs exactly one event: the info event with the passed bundle, or otherwise the view
        // event with a screen bundle.
        gtmBundle?.let {
            GTMHelper.logEvent(view.context, GTM_EVENT_INFO, it)
        } ?: trackEvent(GTM_EVENT_VIEW, GTMHelper.getScreenBundle())
    }

    override fun onDestroyView() {
        // clear disposes the subscription but keeps the container usable, so observeRxBus can add
        // a new one for the next view.
        disposables.clear()
        // Detaching stops the adapter, which outlives the view, from staying linked to the
        // destroyed RecyclerView.
        requireBinding { list.adapter = null }
        super.onDestroyView()
    }

    private fun fetchSellerInformation() {
        // Tied to the view lifecycle, so the request is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // The view model gives one state, the request's outcome, which picks the branch.
            val state = viewModel.fetchSellerInformation().first()
            // Only the first emitted state is used, and views are touched only once the lifecycle
            // is at least STARTED. States other than SUCCESS and ERROR change nothing.
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    PMWsCallStateEnum.SUCCESS -> onViewReady()
                    PMWsCallStateEnum.ERROR -> requestSellerInformation()
                    else -> Unit
                }
            }
        }
    }

    /**
     * The list needs its adapter and header decoration before loadFeedbackIfNeeded, because a
     * successful load invalidates the decoration's headers.
     */
    private fun onViewReady() {
        setupRecyclerView()
        observeRxBus()
        loadFeedbackIfNeeded()
        showContent()
        // Sent only when the login is known, and the same string serves as request key and bundle
        // key.
        viewModel.sellerLogin?.let { sellerLogin ->
            setFragmentResult(
                "SELLER_DETAIL_SUCCESS_LISTENER",
                bundleOf("SELLER_DETAIL_SUCCESS_LISTENER" to sellerLogin),
            )
        }
    }

    private fun setupRecyclerView() {
        requireBinding {
            list.adapter = adapter
            list.endlessScrollInterface = this@SellerDetailFragment
            // Taken from the view model so endless scrolling stops asking for pages once feedback
            // is finished.
            list.isLastPage = viewModel.isFeedbackFinished()
            list.isLoading = false
            headerItemDecoration = StickyHeaderItemDecoration(list, adapter)
            list.addItemDecoration(headerItemDecoration)
        }
    }

    private fun requestSellerInformation() {
        showSnackbar(action = { fetchSellerInformation() })
    }

    private fun showLoadedContent() {
        requireBinding {
            list.isLoading = false
            list.isLastPage = viewModel.isFeedbackFinished()
        }
    }

    /**
     * Launched in the fragment's own lifecycle scope, so, unlike the seller fetch, it is not
     * cancelled when only the view is destroyed.
     */
    private fun loadFeedback() {
        lifecycleScope.launch {
            // The loading flag is set before the request, and each handled outcome clears it
            // again.
            requireBinding { list.isLoading = true }
            dismissSnackbar()
            val state = viewModel.fetchFeedback().first()
            withStateAtLeast(Lifecycle.State.STARTED) {
                // SUCCESS rebuilds the items, ERROR reports without a message, DEPRECATED reports
                // with the view model's message, and CANCEL only resets the list flags.
                when (state) {
                    PMWsCallStateEnum.SUCCESS -> showSuccess()
                    PMWsCallStateEnum.ERROR -> showEmptyError()
                    PMWsCallStateEnum.DEPRECATED -> showError()
                    PMWsCallStateEnum.CANCEL -> showLoadedContent()
                    else -> Unit
                }
            }
        }
    }

    private fun showSuccess() {
        requireBinding {
            list.isLoading = false
            // Clears the loader height set by applyScrollPosition before the items are rebuilt.
            viewModel.setLoaderHeight(null)
            // Stops any fling before the item positions change under it.
            list.stopScroll()
            viewModel.rebuildItems()
            adapter.setItems(viewModel.specificationAdapterItems.toList())
            adapter.notifyDataSetChanged()
            list.isLastPage = viewModel.isFeedbackFinished()
            // Header positions may have moved after the rebuild, so the decoration recomputes
            // them.
            headerItemDecoration.invalidateHeaders()
        }
    }

    /**
     * Passes the view model's error message to whoever listens for the error result.
     */
    override fun showError() {
        resetAdapter()
        setFragmentResult(
            "SELLER_DETAIL_ERROR_LISTENER",
            bundleOf("SELLER_DETAIL_ERROR_LISTENER" to viewModel.errorMessage),
        )
    }

    private fun showEmptyError() {
        resetAdapter()
        // An empty bundle tells the listener about the error without any message.
        setFragmentResult("SELLER_DETAIL_ERROR_LISTENER", bundleOf())
    }

    /**
     * Shared by both error paths. When no feedback item exists, the seller info item is added and
     * the adapter is refreshed, so the list shows it in place of feedback.
     */
    private fun resetAdapter() {
        requireBinding {
            list.isLoading = false
            list.isLastPage = viewModel.isFeedbackFinished()
        }
        viewModel.setLoaderHeight(null)
        if (viewModel.hasNoFeedbackItem()) {
            viewModel.addSellerInfoItem()
            adapter.setItems(viewModel.specificationAdapterItems.toList())
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Any BottomSheetClickEvent on the relay is handled as a sort choice. Other event types are
     * ignored.
     */
    private fun observeRxBus() {
        disposables.add(
            PMRxBusHelper.eventRelay.subscribe { event ->
                when (event) {
                    is BottomSheetClickEvent -> onSortOptionSelected(event)
                    is FeedbackSortClickEvent -> showSortBottomSheet()
                    is LegalNoticeClickEvent -> onLegalNoticeClick()
                }
            },
        )
    }

    /**
     * Called by the list's endless scrolling when it needs the next page of feedback.
     */
    override fun onLoadMore() {
        loadFeedback()
    }

    override fun showContent() {
        super.showContent()
    }

    private fun loadFeedbackIfNeeded() {
        // Loads only when no feedback is held, so a rebuilt view keeps the feedback already
        // loaded.
        if (viewModel.hasNoFeedbackItem()) {
            loadFeedback()
        }
    }

    private fun refreshAdapterWithHeaders() {
        if (viewModel.hasNoFeedbackItem()) {
            // The remaining space has to be computed before addLoadingItem, because it is stored
            // through setLoaderHeight for that item.
            applyScrollPosition()
            viewModel.addLoadingItem()
            adapter.setItems(viewModel.specificationAdapterItems.toList())
            adapter.notifyDataSetChanged()
            headerItemDecoration.invalidateHeaders()
        }
    }

    /**
     * The options are added in a fixed order (date, descending, ascending), which must match the
     * positions handled in onSortOptionSelected. Each option is marked selected by comparing its
     * label with the current one.
     */
    private fun showSortBottomSheet() {
        val items = ArrayList<BottomSheetItem>()
        val currentSortLabel = getCurrentSortLabel()
        items.add(BottomSheetItem(getString(R.string.seller_detail_sort_by_date_title), currentSortLabel == getString(R.string.seller_detail_sort_by_date_title)))
        items.add(BottomSheetItem(getString(R.string.seller_detail_sort_desc_title), currentSortLabel == getString(R.string.seller_detail_sort_desc_title)))
        items.add(BottomSheetItem(getString(R.string.seller_detail_sort_asc_title), currentSortLabel == getString(R.string.seller_detail_sort_asc_title)))
        // Without an activity no sheet is shown, but the open event is still logged.
        activity?.supportFragmentManager?.let { manager ->
            bottomSheet = BottomSheetDialogFragment.create(items)
            bottomSheet?.show(manager, bottomSheet?.tag)
        }
        trackEvent(GTM_EVENT_SORT_OPEN, GTMHelper.getTouchBundle())
    }

    private fun onLegalNoticeClick() {
        trackEvent(GTM_EVENT_LEGAL_NOTICE, GTMHelper.getTouchBundle())
    }

    private fun getCurrentSortLabel(): String {
        // Sort by date is checked first, and anything that is neither date nor descending counts
        // as ascending.
        return when {
            viewModel.isSortByDate() -> getString(R.string.seller_detail_sort_by_date_title)
            viewModel.isSortDescending() -> getString(R.string.seller_detail_sort_desc_title)
            else -> getString(R.string.seller_detail_sort_asc_title)
        }
    }

    private fun onSortOptionSelected(event: BottomSheetClickEvent) {
        bottomSheet?.dismiss()
        // Position 0 maps to recent and 1 to descending rating. Any other position falls to
        // ascending.
        val (titleRes, analyticsName) = when (event.position) {
            0 -> R.string.seller_detail_sort_recent to GTM_EVENT_SORT_RECENT
            1 -> R.string.seller_detail_sort_relevance to GTM_EVENT_SORT_RATING_DESC
            else -> R.string.seller_detail_sort_relevance_reverse to GTM_EVENT_SORT_RATING_ASC
        }
        // The sort is stored and the feedback cleared before the loading item is inserted, so the
        // placeholder shows while the new request runs.
        viewModel.setSortOption(titleRes)
        viewModel.clearFeedbackItems()
        refreshAdapterWithHeaders()
        loadFeedback()
        trackEvent(analyticsName, GTMHelper.getTouchBundle())
    }

    /**
     * Scrolls back to item 1 if the list is further down, then measures the space below a child to
     * size the loading item.
     */
    private fun applyScrollPosition() {
        requireBinding {
            val layoutManager = list.layoutManager as LinearLayoutManager
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            if (firstVisibleItem > 1) {
                layoutManager.scrollToPositionWithOffset(1, 0)
            }
            // With item 0 at the top and several children, the bottom of the second child is used;
            // otherwise the first child's bottom is used. A missing child counts as 0, giving the
            // loader the whole list height.
            val previousChild = if (firstVisibleItem == 0 && list.childCount > 1) 1 else 0
            val totalSpace = list.height
            val lastView = list.getChildAt(previousChild)?.bottom ?: 0
            // Example: a 1800 px list whose measured child ends at 600 leaves 1200 px for the
            // loader.
            val remainingSpace = totalSpace - lastView
            viewModel.setLoaderHeight(remainingSpace)
        }
    }

    /**
     * Writes the screen name into the given bundle itself. Nothing is logged while the fragment
     * has no context.
     */
    private fun trackEvent(eventName: String, bundle: Bundle) {
        context?.let {
            bundle.putString("screen", GTM_SCREEN_BOUTIQUE_DETAIL)
            GTMHelper.logEvent(it, eventName, bundle)
        }
    }
}
