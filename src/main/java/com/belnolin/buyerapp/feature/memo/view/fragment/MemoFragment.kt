/*
 * Shows the user's saved memos as a paged, category-filterable list inside the lists pager. It
 * loads them through MemoViewModel and renders them with MemoAdapter. Each fetch launches a
 * coroutine that takes the first state the view model emits, waits until the lifecycle is at least
 * STARTED, and hands that state to a handler that switches the view flipper between loading,
 * content, empty and error panels. Item clicks, long clicks and remove taps arrive on
 * PMRxBusHelper relays, which are subscribed when the view is created and cleared when it is
 * destroyed. The view model's page token, pending-refresh flag and selected category are the
 * shared state that decides whether a fetch restarts from the first page or continues the current
 * one.
 */
package com.belnolin.buyerapp.feature.memo.view.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.event.StartProductDetailsPageEvent
import com.belnolin.buyerapp.common.event.UpdateFavoriteEvent
import com.belnolin.buyerapp.common.fragment.BottomSheetDialogFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.common.listener.EndlessScrollListener
import com.belnolin.buyerapp.common.listener.OnScrollFadingListener
import com.belnolin.buyerapp.databinding.FragmentMemosBinding
import com.belnolin.buyerapp.feature.memo.view.adapter.MemoAdapter
import com.belnolin.buyerapp.feature.memo.view.event.FilterClickEvent
import com.belnolin.buyerapp.feature.memo.view.event.MemoClickEvent
import com.belnolin.buyerapp.feature.memo.view.event.MemoLongClickEvent
import com.belnolin.buyerapp.feature.memo.view.event.RemoveMemoClickEvent
import com.belnolin.buyerapp.feature.memo.view.event.UpdateMemoActionEvent
import com.belnolin.buyerapp.feature.memo.viewmodel.MemoViewModel
import com.belnolin.buyerapp.feature.mylists.view.interfaces.MyListsPagerFragment
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTransitionData
import com.belnolin.buyerapp.repository.webservice.model.Category
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.FiltersUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take

/**
 * Tab fragment listing the user's saved memos
 */
class MemoFragment : MyListsPagerFragment<FragmentMemosBinding>(), EndlessScrollListener, LoadingFlipperInterface {

    /****************************************
     *
     * MEMBERS
     *
     ******************************************/
    private val disposables = CompositeDisposable()
    /**
     * Created in onCreate and kept across view recreations; the RecyclerView is attached to it in
     * setupAdapter and detached in onDestroyView.
     */
    private lateinit var adapter: MemoAdapter
    /**
     * Holds the memo list, paging state and filter selection that every handler in this fragment
     * reads and mutates.
     */
    private lateinit var viewModel: MemoViewModel

    /****************************************
     *
     * UI LIFECYCLE
     *
     ******************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before createAdapter, which seeds the adapter from viewModel.getMemos().
        createViewModel()
        createAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMemosBinding.inflate(inflater)
        // initBinding stores the binding that requireBinding and binding read later; the class
        // name is passed along with it.
        return initBinding(binding, MemoFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The order matters: the adapter is attached and the bus is subscribed before
        // updateContent may show cached content or start a fetch.
        super.onViewCreated(view, savedInstanceState)
        GTMHelper.checkGTMEnabled(TAG)
        setupFilterView()
        setupAdapter()
        setupRefresh()
        subscribeBus()
        updateContent()
    }

    override fun onDestroyView() {
        // clear() disposes both bus subscriptions but keeps the container reusable, so
        // onViewCreated can add new ones when the view is recreated.
        disposables.clear()
        requireBinding {
            // The adapter outlives the view, so detaching it drops the old RecyclerView's
            // reference to it.
            recyclerView.adapter = null
        }
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        viewModel.startObserving()
    }

    override fun onResume() {
        super.onResume()
        // The flag can be set while the fragment is not visible, by onLoginSucceeded or
        // updateMemoAction, and is acted on here through reload.
        if (viewModel.isPendingRefresh()) {
            reload()
        }
    }

    /****************************************
     *
     * LIST OF SAVED MEMOS MANAGEMENT
     *
     ******************************************/
    private fun createViewModel() {
        viewModel = MemoViewModel()
    }

    private fun createAdapter() {
        // toList() copies the list, so later in-place changes to the view model's list do not
        // alter the adapter's items until they are reassigned.
        adapter = MemoAdapter(viewModel.getMemos().toList())
    }

    private fun updateContent() {
        // There are three cases. An empty cache is cleared and fetched. A cached list with a
        // pending refresh resets the page token to null and fetches from the first page. Any other
        // cached list is shown without a network call.
        if (viewModel.getMemos().isEmpty()) {
            viewModel.clearMemos()
            fetchMemos()
        } else {
            showPageContent()
            if (viewModel.isPendingRefresh()) {
                viewModel.setPageToken(null)
                showLoading()
                fetchMemos()
            } else {
                showContent()
                trackScreen("favoris")
            }
        }
    }

    private fun fetchMemos() {
        lifecycleScope.launch {
            // Only the first emitted state is consumed, and collection stops there. If that first
            // state is IN_PROGRESS, it reaches the else branch and onLoadingFinished is skipped.
            val state = viewModel.memoStateFlow().take(1).first()
            // Suspends until the fragment is at least STARTED, so a result that arrives while it
            // is stopped is applied to the UI only once it is visible again.
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    PMWsCallStateEnum.SUCCESS -> onSuccess()
                    PMWsCallStateEnum.NO_DATA -> onNoData()
                    PMWsCallStateEnum.TOKEN_REQUIRED -> onTokenRequired()
                    PMWsCallStateEnum.DEPRECATED -> onDeprecated()
                    PMWsCallStateEnum.CANCEL -> onCancel()
                    PMWsCallStateEnum.ERROR -> onError()
                    else -> {/* Do nothing */ }
                }
                if (state != PMWsCallStateEnum.IN_PROGRESS) {
                    onLoadingFinished()
                }
            }
        }
    }

    private fun onSuccess() {
        // The adapter gets a fresh copy and a full notify, because a fetch may either replace the
        // list or append a page to it.
        viewModel.resetFetchState()
        adapter.items = viewModel.getMemos().toList()
        adapter.notifyDataSetChanged()

        // An empty list after a successful fetch shows the empty panel and is tracked as
        // "favoris-vide" instead of "favoris".
        if (viewModel.getMemos().isEmpty()) {
            showEmptyState()
            trackScreen("favoris-vide")
        } else {
            showPageContent()
            showContent()
            trackScreen("favoris")
        }
    }

    private fun onTokenRequired() {
        showLoginPrompt()
    }

    private fun onNoData() {
        showEmptyState()
    }

    private fun onDeprecated() {
        // Keeps the current list visible, re-syncs the filter badge and shows the view model's
        // error message as a login message.
        showContent()
        updateFilter(viewModel.getSelectedCategory())
        showLoginMessage(viewModel.getErrorMessage())
    }

    private fun onError() = showKoState()

    private fun onCancel() = showNetworkError()

    private fun onLoadingFinished() {
        // Clears the endless-scroll loading flag so another page can be requested, and stops the
        // swipe-refresh spinner if it is running.
        requireBinding {
            recyclerView.isLoading = false
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    private fun showKoState() {
        trackEvent("favoris", "affichageKO", GTMHelper.getScreenBundle())
        // The flipper passes through loading and ends on the error panel, because showRetryState
        // calls showError.
        showLoading()
        updateFilter(viewModel.getSelectedCategory())
        showRetryState()
    }

    private fun showNetworkError() {
        showContent()
        updateFilter(viewModel.getSelectedCategory())
        // No message is given, so the snackbar uses the base class's default text.
        showSnackbar(duration = 1500)
    }

    private fun showErrorMessage() {
        val message = getString(R.string.error_message_for_delete)
        showSnackbar(message = message, duration = 1500)
    }

    override fun showLoading() {
        // Delegates to the interface's default implementation, which drives the flipper returned
        // by getLoadingFlipper.
        super<LoadingFlipperInterface>.showLoading()
    }

    override fun showEmpty() {
        super<LoadingFlipperInterface>.showEmpty()
    }

    override fun showContent() {
        super<LoadingFlipperInterface>.showContent()
    }

    override fun showError() {
        super<LoadingFlipperInterface>.showError()
    }

    /**
     * Returns null once the view is destroyed, because the binding is nullable.
     */
    override fun getLoadingFlipper() = binding?.viewFlipper

    private fun showRetryState() = showError()

    /****************************************
     *
     * VIEW COMPONENT SETUP
     *
     ******************************************/
    private fun setupFilterView() = requireBinding {
        // Fades the filter component as the list scrolls.
        recyclerView.addOnScrollListener(OnScrollFadingListener(filtersBinding.filterComponent))
        updateFilter(viewModel.getSelectedCategory())
        FiltersUtils.styleFilterView(context, filtersBinding.filterComponent)
        filtersBinding.filterComponent.setOnClickListener { onFilterClicked() }
        filtersBinding.filterComponent.visibility = View.VISIBLE
    }

    private fun setupRefresh() = requireBinding {
        // Pull-to-refresh sets both loading flags itself and resets the page token, so the fetch
        // reloads from the first page rather than appending.
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = true
            recyclerView.isLoading = true
            viewModel.setPageToken(null)
            fetchMemos()
        }
    }

    private fun setupAdapter() = requireBinding {
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        // Makes this fragment receive onLoadMore when the user scrolls near the end of the list.
        recyclerView.endlessScrollInterface = this@MemoFragment
    }

    private fun updateFilter(selectedCategory: Category?) = requireBinding {
        // Only one category can be selected, so the badge either reads "1" or is hidden when there
        // is no filter.
        if (selectedCategory == null) {
            filtersBinding.filterCount.visibility = View.GONE
        } else {
            filtersBinding.filterCount.visibility = View.VISIBLE
            filtersBinding.filterCount.text = "1"
        }
    }

    private fun showPageContent() = requireBinding {
        recyclerView.isLoading = false
        // These values drive endless scrolling: isLastPage stops further onLoadMore calls, and
        // itemsCountByPage sets the page size.
        recyclerView.isLastPage = viewModel.isLastPage()
        recyclerView.itemsCountByPage = viewModel.getItemsCount()
    }

    override fun showEmptyState() {
        requireBinding {
            // Repurposes the second button to open global search before the flipper shows the
            // empty panel.
            secondButtonBinding.label.text = getString(R.string.all_search)
            secondButtonBinding.button.setOnClickListener { onEmptyButtonClick() }
        }
        showEmpty()
    }

    private fun onEmptyButtonClick() = navigationManager.getRoot().openGlobalSearch()

    /****************************************
     *
     * RX BUS
     *
     ******************************************/
    private fun subscribeBus() {
        disposables.add(
            PMRxBusHelper.stickyRelay.subscribe {
                // The sticky event is removed inside updateMemoAction, so it is handled once
                // rather than on every later subscription.
                if (it is UpdateMemoActionEvent) {
                    updateMemoAction(it)
                }
            }
        )

        disposables.add(
            PMRxBusHelper.eventRelay.subscribe {
                // Event types other than these three are ignored.
                when (it) {
                    is MemoClickEvent -> onMemoClick(it)
                    is MemoLongClickEvent -> onMemoLongClick(it)
                    is RemoveMemoClickEvent -> onRemoveClick(it)
                }
            }
        )
    }

    private fun onMemoClick(event: MemoClickEvent) {
        // A position of -1 means the item had no valid adapter position, so the event is dropped.
        if (event.position != -1) {
            // The cast throws if the memo at this position is not a PMProduct.
            val product = viewModel.getMemoAt(event.position) as PMProduct
            PMRxBusHelper.postEvent(
                StartProductDetailsPageEvent(
                    product.productScope,
                    product.id,
                    product.baseProductId,
                    null,
                    event.position,
                    product.categoryRef,
                    event.view,
                    if (event.drawable != null && product.imagesUrls.isNotEmpty()) {
                        // Shared-element data is built only when the click carried a drawable and
                        // the product has at least one image; the first image URL becomes the
                        // transition name. In every other case null is passed.
                        ViewCompat.setTransitionName(event.view, product.imagesUrls[0])
                        when (event.drawable) {
                            is BitmapDrawable -> ProductDetailsTransitionData(
                                product,
                                (event.drawable.current as BitmapDrawable).bitmap
                            )
                            is BitmapDrawable -> ProductDetailsTransitionData(
                                product,
                                (event.drawable.current as BitmapDrawable).bitmap
                            )
                            else -> null
                        }
                    } else null
                )
            )
        }
    }

    private fun onMemoLongClick(event: MemoLongClickEvent) {
        // The bottom sheet needs both a context and a fragment manager, so the long click is
        // ignored without them.
        if (event.position != -1 && context != null && fragmentManager != null) {
            val product = viewModel.getMemoAt(event.position) as PMProduct
            val position = event.position
            // Option 0 opens the product details with no transition view or category. Option 1
            // removes the memo with the slide-out animation and tracks it as a long press.
            val dialog = BottomSheetDialogFragment.createFromItems(resources.getStringArray(R.array.array_options)) {
                    dialog, which ->
                when (which) {
                    0 -> {
                        dialog.dismiss()
                        PMRxBusHelper.postEvent(
                            StartProductDetailsPageEvent(
                                null,
                                product.id,
                                product.baseProductId,
                                null,
                                position,
                                null,
                                null,
                                ProductDetailsTransitionData(product, null)
                            )
                        )
                    }
                    1 -> animateRemoval(product, position, event.view, true)
                }
            }
            // The dialog is given this fragment as its target, with request code 43.
            dialog.setTargetFragment(this@MemoFragment, 43)
            dialog.show(fragmentManager!!, dialog.tag)
        }
    }

    private fun onRemoveClick(event: RemoveMemoClickEvent) {
        if (event.position != -1) {
            val product = viewModel.getMemoAt(event.position) as PMProduct
            animateRemoval(product, event.position, event.view, false)
        }
    }

    private fun updateMemoAction(event: UpdateMemoActionEvent) {
        // Removes the sticky event first so that it is not redelivered to the next subscriber.
        PMRxBusHelper.removeStickyEvent(event)

        // When the view model reports a single item, the filter is reset to the default category.
        // The refresh itself is deferred: the flag is read by onResume and updateContent.
        if (viewModel.getItemsCount() == 1) {
            viewModel.setSelectedCategory(viewModel.getDefaultCategory())
        }
        viewModel.setNeedsRefresh(true)
    }

    private fun deleteMemo(product: PMProduct) {
        lifecycleScope.launch {
            // The product id is sent as a string, and only the first state emitted by the delete
            // call is handled.
            val state = viewModel.deleteMemoState(product.id.toString()).take(1).first()
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    PMWsCallStateEnum.SUCCESS -> onRemoveSuccess()
                    PMWsCallStateEnum.ERROR -> onRemoveError()
                    // Any other state, including CANCEL and IN_PROGRESS, leaves the UI unchanged.
                    PMWsCallStateEnum.DEPRECATED -> showLoginMessage(viewModel.getErrorMessage())
                    else -> {/* Do nothing */ }
                }
            }
        }
    }

    private fun onRemoveSuccess() {
        // The adapter was already updated in removeMemoAt, so a count of 0 means the last visible
        // memo was just removed. With a category filter active, the filter is cleared and
        // everything is fetched again; without one, the empty panel is shown.
        if (adapter.itemCount == 0) {
            if (viewModel.getSelectedCategory() != null) {
                viewModel.setSelectedCategory(null)
                updateFilter(viewModel.getSelectedCategory())
                showLoading()
                fetchMemos()
            } else {
                showEmptyState()
            }
        }
        showNotification(getString(R.string.removed_memo), 0, 1500)
        // Only when the view model has a memo id are the removal and the favorite change broadcast
        // on the bus.
        viewModel.getMemoId()?.toLong()?.let {
            PMRxBusHelper.postEvent(UpdateMemoActionEvent(it, false))
            PMRxBusHelper.postSticky(
                UpdateFavoriteEvent(
                    false, it
                )
            )
        }
    }

    private fun onRemoveError() = showErrorMessage()

    private fun animateRemoval(product: PMProduct, position: Int, view: View, onLongClick: Boolean) {
        // The removal runs in onAnimationStart, not onAnimationEnd, so the list update and the
        // delete call begin as soon as the slide-out starts.
        val anim = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) { onRemoveItem(product, position) }
            override fun onAnimationRepeat(animation: Animation) { /* Do nothing */ }
            override fun onAnimationEnd(animation: Animation) { /* Do nothing */ }
        })
        view.startAnimation(anim)
        if (onLongClick) {
            // The tracking action tells a long-press removal apart from a removal through the
            // heart button.
            trackEvent("favoris", "supprimerlongpress", GTMHelper.getTouchBundle())
        } else {
            trackEvent("favoris", "supprimercoeur", GTMHelper.getTouchBundle())
        }
    }

    private fun onRemoveItem(product: PMProduct, position: Int) = removeMemoAt(product, position)

    private fun removeMemoAt(product: PMProduct, position: Int) = requireBinding {
        // A user who cannot remove memos is sent to login, and the list is left untouched.
        if (viewModel.canRemoveMemo()) {
            // The item is removed from the view model's list first. Then the page size is lowered
            // by one so endless scrolling accounts for the missing item, the adapter gets a copy
            // with notifyItemRemoved for the animation, and finally the server delete is called.
            viewModel.getMemos().removeAt(position)
            recyclerView.itemsCountByPage = recyclerView.itemsCountByPage - 1
            adapter.items = viewModel.getMemos().toList()
            adapter.notifyItemRemoved(position)
            deleteMemo(product)
        } else {
            navigateToLogin()
        }
    }

    /****************************************
     *
     * CALLBACKS
     *
     ******************************************/
    override fun onLoginSucceeded() {
        super.onLoginSucceeded()
        // Logging in changes which memos belong to the user, so a refresh is flagged for onResume
        // to act on.
        viewModel.setNeedsRefresh(true)
    }

    override fun onLoadMore() {
        // The page token is not reset here, so the fetch continues from the current page.
        viewModel.setFetchPending(true)
        fetchMemos()
    }

    override fun clearSnackbar() {
        // Once the snackbar is dismissed, the list is rebuilt from scratch: the cached memos are
        // cleared and fetched again.
        super.clearSnackbar()
        requireBinding {
            recyclerView.isLoading = true
        }
        viewModel.clearMemos()
        fetchMemos()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with request code 42 is handled. A missing category extra means
        // no filter.
        if (resultCode == Activity.RESULT_OK && requestCode == 42) {
            val category = data?.getParcelableExtra<Category>("EXTRA_SEARCH_PARAM_CATEGORY")
            // Reload only when the selected category actually changed
            if ((category == null && viewModel.getSelectedCategory() != null) ||
                (category != null && category != viewModel.getSelectedCategory())
            ) {
                // For example, with category A selected, a null result clears the filter and
                // reloads, while a result of A does nothing. The previous category is saved before
                // it is overwritten, and the page token is reset so the new filter starts at page
                // one.
                viewModel.setPreviousCategory(viewModel.getSelectedCategory())
                viewModel.setSelectedCategory(category)
                viewModel.setPageToken(null)
                showLoading()
                fetchMemos()
            }
        }
    }

    private fun onFilterClicked() {
        trackEvent("favoris", "categories", GTMHelper.getTouchBundle())
        // The tap is always tracked, but the filter screen is requested only when there are
        // categories to choose from.
        if (viewModel.getCategories().isNotEmpty()) {
            PMRxBusHelper.postEvent(
                FilterClickEvent(
                    viewModel.getCategories(),
                    viewModel.getSelectedCategory()
                )
            )
        }
    }

    /****************************************
     *
     * TAB HEADERS
     *
     ******************************************/
    override fun getTitle(): String {
        // Reads the title stored by newInstance, or returns an empty string when the fragment was
        // created without arguments.
        return this.arguments?.getString("TITLE") ?: ""
    }

    /****************************************
     *
     * LOGIN
     *
     ******************************************/
    private fun showLoginPrompt() = requireBinding {
        // Reuses the first button as a login button on the error panel that showError displays.
        firstButtonBinding.label.text = getString(R.string.profil_authentification_button)
        firstButtonBinding.button.setOnClickListener {
            trackEvent(
                "favoris-non-connecte",
                "connexion",
                GTMHelper.getTouchBundle()
            )
            navigateToLogin()
        }
        trackScreen("favoris-non-connecte")
        showError()
    }

    /****************************************
     *
     * RELOAD PROCESSING
     *
     ******************************************/
    fun reload() = requireBinding {
        // Unlike updateContent, this always shows the loading panel and sets the list's loading
        // flag first, and it does not call showPageContent.
        showLoading()

        recyclerView.isLoading = true
        // Cached memos are shown without fetching unless a refresh is pending. An empty cache or a
        // pending refresh triggers a fetch.
        if (viewModel.getMemos().isEmpty()) {
            viewModel.clearMemos()
            fetchMemos()
        } else if (viewModel.isPendingRefresh()) {
            viewModel.setPageToken(null)
            fetchMemos()
        } else {
            showContent()
            trackScreen("favoris")
        }
    }

    /****************************************
     *
     * TRACK METHODS
     *
     ******************************************/
    private fun trackScreen(name: String) = trackEvent(name, "affichage", GTMHelper.getScreenBundle())

    private fun trackEvent(pageName: String, action: String, bundle: Bundle) {
        context?.let {
            // The "screen" key is written into the bundle passed in, and nothing is logged while
            // the fragment is detached and context is null.
            bundle.putString("screen", pageName)
            GTMHelper.logEvent(it, action, bundle)
        }
    }

    /****************************************
     *
     * UTILITIES
     *
     ******************************************/
    companion object {
        /**
         * Passed to GTMHelper.checkGTMEnabled when the view is created.
         */
        private val TAG = MemoFragment::class.java.name

        fun newInstance(title: String): MemoFragment {
            val fragment = MemoFragment()
            val args = Bundle()
            // The title is stored under "TITLE", the key getTitle reads for the tab header.
            args.putString("TITLE", title)
            fragment.arguments = args
            return fragment
        }
    }
}
