/*
 * Shows a bottom sheet listing more offers for one product. newInstance packs the arguments into a
 * Bundle, and onCreate reads them back to build a MoreOffersViewModel and an adapter seeded from
 * its display items. onViewCreated wires the recycler view, the close button and a main-thread
 * subscription to the app-wide Rx event bus. It then either renders the product the view model
 * already holds or fetches it. Each fetch takes the first call state from the view model's flow
 * and, once the lifecycle reaches STARTED, maps it to a list, message or retry display.
 */
package com.belnolin.buyerapp.feature.product.view.fragment

import android.app.Dialog
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.listener.EndlessScrollListener
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentMoreOffersBinding
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertTypeEnum
import com.belnolin.buyerapp.feature.product.view.adapter.MoreOffersAdapter
import com.belnolin.buyerapp.feature.product.view.event.MoreOffersClearEvent
import com.belnolin.buyerapp.feature.product.view.event.MoreOffersClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductAdvertClickEvent
import com.belnolin.buyerapp.feature.product.viewmodel.MoreOffersViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class MoreOffersBottomSheetFragment :
    PMBottomSheetFragment<FragmentMoreOffersBinding>(),
    EndlessScrollListener {
    private lateinit var viewModel: MoreOffersViewModel
    private lateinit var adapter: MoreOffersAdapter
    /**
     * Holds the bus subscription. onDestroyView calls clear rather than dispose, so the same
     * container can accept a new subscription when the view is recreated.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing strings fall back to empty, while the image URL stays null.
        val productHeadline = arguments?.getString("PRODUCT_HEADLINE") ?: ""
        val imageUrl = arguments?.getString("IMAGE_URL")
        val defaultSellerLogin = arguments?.getString("SELLER_LOGIN") ?: ""
        // Falls back to 0L only when the fragment has no arguments at all.
        val productId = arguments?.getLong("PRODUCT_ID") ?: 0L
        // A Bundle returns 0 for a missing long key, so the key is checked first. A fragment built
        // without a sponsored advert id gets null here.
        val sponsoredAdvertId = arguments?.takeIf { it.containsKey("SPONSORED_ADVERT_ID") }?.getLong("SPONSORED_ADVERT_ID")
        // API 33 and above use the typed getSerializable. Older releases use the untyped call with
        // a safe cast, so a value of another type reads as null.
        val selectedAdvertType = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("SELECTED_ADVERT_TYPE", PMAdvertTypeEnum::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("SELECTED_ADVERT_TYPE") as? PMAdvertTypeEnum
            }
        }
        // The value is read as a plain Serializable and cast to a nullable list, so an absent key
        // yields null.
        val partnerSellers = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("PARTNER_SELLERS_LIST", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("PARTNER_SELLERS_LIST")
            }
        } as List<*>?
        viewModel = MoreOffersViewModel(productHeadline, imageUrl, defaultSellerLogin, productId, sponsoredAdvertId, selectedAdvertType, partnerSellers)
        // The adapter gets a snapshot copy of the display items. Later view model changes reach it
        // only through setItems.
        adapter = MoreOffersAdapter(viewModel.getDisplayItems().toList())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        CustomBottomSheetDialog(
            requireContext(),
            R.style.Theme_AppCompat_Transparent,
        ).apply {
            // Sizing is deferred to the show listener, which receives the shown dialog.
            setOnShowListener { configureBottomSheet(it as CustomBottomSheetDialog) }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        initBinding(FragmentMoreOffersBinding.inflate(inflater), TAG)

    /**
     * The bus subscription is cleared first so no event reaches views being torn down. The adapter
     * is detached because it is created in onCreate and outlives this view.
     */
    override fun onDestroyView() {
        disposables.clear()
        requireBinding {
            detachAdapter(this)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler view is configured before loadInitialData, because that path updates the
        // recycler view's paging flags.
        setupRecyclerView()
        setupListeners()
        subscribeToBus()
        loadInitialData()
    }

    private fun configureBottomSheet(dialog: CustomBottomSheetDialog) {
        // If the sheet container is not found, the dialog keeps its default behaviour.
        val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val behavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Max and peek heights both equal the full display height, so the sheet opens fully
        // expanded. For example, on a 2400-pixel-tall display, peekHeight becomes 2400.
        val heightPixels = Resources.getSystem().displayMetrics.heightPixels
        behavior.maxHeight = heightPixels
        behavior.peekHeight = heightPixels
    }

    private fun loadInitialData() {
        // A product already present in the view model is re-rendered without a network call.
        // Otherwise it is fetched for the current advert type.
        if (viewModel.getProduct() != null) {
            notifyAdapterDataChanged()
            updateRecyclerView()
        } else {
            fetchProductDetails(viewModel.getAdvertType())
        }
    }

    private fun setupListeners() {
        requireBinding {
            imageView.setOnClickListener { onCloseClicked() }
        }
    }

    private fun configureRecyclerView(binding: FragmentMoreOffersBinding) {
        binding.recyclerView.apply {
            setHasFixedSize(true)
            // Makes this fragment the target of the recycler view's onLoadMore calls.
            endlessScrollInterface = this@MoreOffersBottomSheetFragment
            this.adapter = this@MoreOffersBottomSheetFragment.adapter
        }
        updateRecyclerView()
    }

    private fun setupRecyclerView() {
        requireBinding { configureRecyclerView(this) }
    }

    private fun showLoading(binding: FragmentMoreOffersBinding) {
        binding.recyclerView.isLoading = true
    }

    private fun subscribeToBus() {
        // Handlers touch the adapter and views, so events are observed on the main thread.
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::dispatchBusEvent),
        )
    }

    private fun detachAdapter(binding: FragmentMoreOffersBinding) {
        binding.recyclerView.adapter = null
    }

    private fun onCloseClicked() {
        dismiss()
    }

    private fun onRetryClicked() {
        // Ignored while a request is running. Otherwise the view model is reset and the emptied
        // list is shown before refetching.
        if (viewModel.isLoading()) return
        viewModel.reset()
        notifyAdapterDataChanged()
        fetchProductDetails(viewModel.getAdvertType())
    }

    private fun fetchProductDetails(advertType: PMAdvertTypeEnum?) {
        // Loading is flagged before the coroutine starts. The coroutine is tied to lifecycleScope,
        // so it is cancelled with the fragment.
        requireBinding(::showLoading)
        lifecycleScope.launch {
            // Only the first emitted state is awaited.
            val state = viewModel.loadProductStates(advertType).take(1).first()
            // Suspends until the fragment is at least STARTED, so no view work runs while the
            // fragment is stopped. States not listed below do nothing.
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    PMWsCallStateEnum.SUCCESS -> showSuccessState()
                    PMWsCallStateEnum.NO_MORE -> showNoMoreMessage()
                    PMWsCallStateEnum.NO_DATA -> showNoDataMessage()
                    PMWsCallStateEnum.DEPRECATED -> showDeprecatedMessage()
                    PMWsCallStateEnum.ERROR -> showErrorWithRetry()
                    else -> Unit
                }
            }
        }
    }

    private fun dispatchBusEvent(event: Any?) {
        // Events of any other type are ignored.
        when (event) {
            is MoreOffersClickEvent -> onMoreOffersClick(event)
            is MoreOffersClearEvent -> refreshAdapterItems()
            is ProductAdvertClickEvent -> onProductAdvertClick(event)
        }
    }

    private fun onMoreOffersClick(event: MoreOffersClickEvent) {
        // Switches lists only when idle and the type actually changes. The tracking event below
        // still fires on every click.
        if (!viewModel.isLoading() && viewModel.getAdvertType() != event.advertType) {
            val affectedRange = viewModel.selectAdvertType(event.advertType)
            adapter.setItems(viewModel.getDisplayItems().toList())
            adapter.notifyItemRangeChanged(affectedRange.first, affectedRange.last)
            fetchProductDetails(event.advertType)
        }
        // NEW and USED have their own event names. Every other value falls back to the third name.
        val eventName = when (event.advertType) {
            PMAdvertTypeEnum.NEW -> "plusOffresRakutenNeuf"
            PMAdvertTypeEnum.USED -> "plusOffresRakutenOccasion"
            else ->
                "plusOffresRakutenReconditionne"
        }
        trackScreenEvent(eventName)
    }

    private fun showSuccessState() {
        notifyAdapterDataChanged()
        updateRecyclerView()
    }

    /**
     * Clears the loading flag and copies isLastPage from the view model, so endless scrolling
     * stops requesting once the last page is reached.
     */
    private fun updateRecyclerView() {
        requireBinding {
            with(recyclerView) {
                isLoading = false
                onPageLoaded()
                isLastPage = viewModel.isLastPage()
            }
        }
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    private fun notifyAdapterDataChanged() {
        adapter.setItems(viewModel.getDisplayItems().toList())
        adapter.notifyDataSetChanged()
    }

    private fun refreshAdapterItems() {
        // Skipped while loading. Otherwise the view model's refresh range is redrawn and a fetch
        // runs with a null advert type.
        if (viewModel.isLoading()) return
        val affectedRange = viewModel.refreshRange()
        adapter.setItems(viewModel.getDisplayItems().toList())
        adapter.notifyItemRangeChanged(affectedRange.first, affectedRange.last)
        fetchProductDetails(null)
    }

    /**
     * Renders the current items, then goes through refreshAdapterItems, which starts another fetch
     * with a null type unless one is already running.
     */
    private fun showNoMoreMessage() {
        notifyAdapterDataChanged()
        refreshAdapterItems()
    }

    private fun showNoDataMessage() {
        notifyAdapterDataChanged()
        showBottomSheetMessage(getString(R.string.offer_screen_not_available))
    }

    private fun showDeprecatedMessage() {
        notifyAdapterDataChanged()
        // The text comes from the view model rather than from a string resource.
        showBottomSheetMessage(viewModel.getErrorMessage())
    }

    private fun showErrorWithRetry() {
        notifyAdapterDataChanged()
        val message = getString(R.string.global_error)
        // The snackbar stays until dismissed, and its action calls onRetryClicked.
        showSnackbar(message, Snackbar.LENGTH_INDEFINITE) { onRetryClicked() }
    }

    private fun onProductAdvertClick(event: ProductAdvertClickEvent) {
        // Does nothing until a product is loaded. Otherwise it opens the advert pager on a mutable
        // copy of the items, at the clicked advert's index, using the advert type string or "ALL".
        // It then closes the sheet.
        viewModel.getProduct()?.let { product ->
            navigationManager?.getProductDetails()?.openAdvertPager(
                viewModel.getItems().toMutableList(),
                product,
                viewModel.indexOf(event.advert.advertId),
                viewModel.getAdvertType()?.type ?: "ALL",
                viewModel.getSponsoredAdvertId(),
                this.parentFragment,
                49,
            )
            dismiss()
        }
    }

    private fun trackScreenEvent(event: String) {
        // Skipped when the fragment is detached and has no context. The touch bundle is tagged
        // with the screen name before logging.
        context?.let {
            val bundle =
                GTMHelper.getTouchBundle().apply {
                    putString("screen", "plus-offres")
                }
            GTMHelper.logEvent(it, event, bundle)
        }
    }

    /**
     * Each page request reuses the currently selected advert type.
     */
    override fun onLoadMore() {
        fetchProductDetails(viewModel.getAdvertType())
    }

    companion object {
        /**
         * Passed to initBinding in onCreateView.
         */
        val TAG: String = MoreOffersBottomSheetFragment::class.java.name

        /**
         * Optional values are written only when non-null, so onCreate reads absent keys back as
         * null. Partner sellers are copied into an ArrayList so they can be stored as a
         * Serializable.
         */
        fun newInstance(
            sellerLogin: String,
            productHeadline: String,
            imageUrl: String?,
            selectedAdvertType: PMAdvertTypeEnum,
            partnerSellers: List<*>?,
            productId: Long,
            sponsoredAdvertId: Long?,
        ): MoreOffersBottomSheetFragment {
            val fragment = MoreOffersBottomSheetFragment()
            val bundle = Bundle().apply {
                putString("SELLER_LOGIN", sellerLogin)
                putString("PRODUCT_HEADLINE", productHeadline)
                imageUrl?.let { putString("IMAGE_URL", it) }
                putSerializable("SELECTED_ADVERT_TYPE", selectedAdvertType)
                partnerSellers?.let { putSerializable("PARTNER_SELLERS_LIST", ArrayList(it)) }
                putLong("PRODUCT_ID", productId)
                sponsoredAdvertId?.let { putLong("SPONSORED_ADVERT_ID", it) }
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
