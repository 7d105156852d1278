/*
 * Shows a confirmation screen for one or more new sales passed in as a parcel, where the seller
 * accepts or declines items and is then routed back to the sales management screens. onCreate
 * reads the arguments written by newInstance into the view model, and seeds the adapter with its
 * items before any view exists. onViewCreated then binds the list and click listeners, registers
 * fragment-result listeners and subscribes to the bus. Accept and decline choices go out through
 * sheets and dialogs opened by the navigation manager, come back as fragment results, update the
 * view model and adapter, and post a removal event on the bus. A completion event from the bus
 * publishes sticky count updates and navigates to the sales management screen.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentSalesDetailsConfirmationBinding
import com.belnolin.buyerapp.feature.sales.management.view.fragment.SalesManagementFragment
import com.belnolin.buyerapp.feature.sales.salesdetails.model.NewSalesButtonsDisplayEnum
import com.belnolin.buyerapp.feature.sales.salesdetails.view.adapter.SalesDetailsAdapter
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.CleanSalesDetailsProductRemoveEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.ProceedButtonClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsAfterSaleCompletedEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsConfirmationCompleteEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsConfirmationProductProcessEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsConfirmationProductRemoveEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsContactClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsProductPreviewEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.UpdateNewSalesCountEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.event.ZeroSellerFeesClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsConfirmationViewModel
import com.belnolin.buyerapp.feature.selling.view.event.UpdateAdvertCountsEvent
import com.belnolin.buyerapp.feature.selling.view.event.UpdateSellingPageNewSalesCountEvent
import com.belnolin.buyerapp.repository.webservice.model.sales.SaleStatusEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementParcel
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PopFragmentUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class SalesDetailsConfirmationFragment : ToolbarFragment<FragmentSalesDetailsConfirmationBinding>() {

    /**
     * Built in onCreate from the arguments; back navigation, click handlers and bus events all
     * read it, so none of them may run before onCreate.
     */
    private lateinit var viewModel: SalesDetailsConfirmationViewModel
    /**
     * Created once in onCreate from a copy of the view model's items, so it outlives view
     * recreation; the view only attaches it in bindViewState and detaches it in clearAdapter.
     */
    private lateinit var adapter: SalesDetailsAdapter

    /**
     * Holds the bus subscription made in subscribeEvents; clear() rather than dispose() in
     * onDestroyView leaves it usable when the view is created again.
     */
    private val disposables = CompositeDisposable()

    override fun getToolbarTitle(): String {
        return getString(R.string.new_sales_details_title)
    }

    companion object {
        /**
         * The two argument keys must match the ones initViewModel reads, otherwise the view model
         * receives a null parcel and a count of 0.
         */
        fun newInstance(
            salesManagementParcel: SalesManagementParcel,
            newSalesCount: Int
        ): SalesDetailsConfirmationFragment {
            return SalesDetailsConfirmationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("SALES_MANAGEMENT_PARCEL_KEY", salesManagementParcel)
                    putInt("NEW_SALES_COUNT", newSalesCount)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binder = FragmentSalesDetailsConfirmationBinding.inflate(inflater)
        // The view returned by initBinding becomes the fragment's root; the binding is later
        // reached through requireBinding.
        return initBinding(binder, SalesDetailsConfirmationFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logScreenView()
        setupViews(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model must exist before the adapter, because the adapter is seeded from
        // viewModel.getItems().
        initViewModel()
        adapter = SalesDetailsAdapter(viewModel.getItems().toList())
    }

    override fun onDestroyView() {
        // Posted on every view destruction, before the subscriptions are cleared.
        PMRxBusHelper.postEvent(CleanSalesDetailsProductRemoveEvent())
        disposables.clear()
        // Detaching the adapter keeps the RecyclerView from referencing the adapter field, which
        // survives the view.
        requireBinding { clearAdapter(this) }
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop so the bottom bar is hidden only while this screen is started and is
        // shown again whenever it stops.
        showBottomBar(false)
    }

    override fun onStop() {
        super.onStop()
        showBottomBar(true)
    }

    override fun handleBackNavigation() {
        // Busy is set after any accept or decline result; in that case an empty result is posted
        // under the request key on the activity's fragment manager before leaving.
        if (viewModel.isBusy()) {
            activity?.let {
                val defaultResultBundle = bundleOf()
                val requestKey = "SALES_DETAILS_CONFIRMATION_REQUEST"
                it.supportFragmentManager?.setFragmentResult(requestKey, defaultResultBundle)
            }
        }

        // Returns to a sales management screen already in the back stack, or else resets to the
        // root and opens sales management filtered on NEW.
        val tagToUse = PopFragmentUtils.findFragmentTag(navigationManager, SalesManagementFragment::class.java.name)
        if (tagToUse != null) {
            navigationManager.popToFragmentTag(tagToUse, false)
        } else {
            navigationManager.popToRoot()
            navigationManager.getSelling().openSalesManagementByStatusFilter(SaleStatusEnum.NEW)
        }
    }

    private fun setupViews(toolbarContainer: View) {
        // The toolbar is set up before initClickListeners, which attaches its navigation click; a
        // null toolbar just means no listener is set.
        initToolbar(toolbarContainer)
        initRecyclerView()
        initClickListeners()
        initFragmentResultListeners()
        subscribeEvents()
    }

    private fun initViewModel() {
        // API 33+ uses the typed getParcelable; older versions cast the untyped result, so a
        // missing or wrongly typed value gives null, which the view model receives as is.
        val parcel: SalesManagementParcel? = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("SALES_MANAGEMENT_PARCEL_KEY", SalesManagementParcel::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("SALES_MANAGEMENT_PARCEL_KEY") as? SalesManagementParcel
            }
        }
        // Falls back to 0 when there are no arguments or the key is absent.
        val newSalesCount = arguments?.getInt("NEW_SALES_COUNT", 0) ?: 0
        viewModel = SalesDetailsConfirmationViewModel(parcel, newSalesCount)
    }

    private fun initRecyclerView() {
        requireBinding { bindViewState(this) }
    }

    private fun bindViewState(binder: FragmentSalesDetailsConfirmationBinding) {
        // Only the multiple-items layout shows the action texts; every other value hides both
        // texts and the divider.
        if (viewModel.getButtonsDisplay() == NewSalesButtonsDisplayEnum.MULTIPLE_ITEMS_BUTTONS) {
            binder.detailsText.setText(R.string.sale_details_action)
            binder.summaryText.setText(R.string.sale_details_summary_action)
            binder.detailsText.setVisibility(View.VISIBLE)
            binder.summaryText.setVisibility(View.VISIBLE)
        } else {
            binder.detailsText.setVisibility(View.GONE)
            binder.summaryText.setVisibility(View.GONE)
            binder.divider.setVisibility(View.GONE)

        }
        binder.itemsList.adapter = adapter
        // Tells the RecyclerView that item changes never change its own size.
        binder.itemsList.setHasFixedSize(true)
    }

    private fun subscribeEvents() {
        // One subscription to the global bus, observed on the main thread because the handlers
        // touch views and navigation; event types not listed here are ignored.
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    if (event is ProceedButtonClickEvent) {
                        navigationManager.getSales().showHelp(viewModel.getInstructions(), viewModel.getServicePointsUrl())
                    } else if (event is ZeroSellerFeesClickEvent) {
                        openLegalMentions()
                    } else if (event is SalesDetailsConfirmationProductProcessEvent) {
                        onProductProcess(event)
                    } else if (event is SalesDetailsProductPreviewEvent) {
                        onProductPreview(event)
                    } else if (event is SalesDetailsConfirmationCompleteEvent) {
                        onSaleConfirmationComplete(event)
                    } else if (event is SalesDetailsContactClickEvent) {
                        openContact()
                    }
                }
        )
    }

    private fun openContact() {
        val productItems = viewModel.getProductItems()
        // Several items open the contact sheet; a single item opens the chat directly, with 0 as
        // the id when itemId is null; an empty list does nothing.
        if (productItems.size > 1) {
            navigationManager.getSales().showContactAdvertSheet(productItems, null)
        } else {
            productItems.firstOrNull()?.let {
                navigationManager.getSales()
                    .openSalesChat(
                        it.itemId ?: 0L,
                        null, it.title, true
                    )
            }

        }
    }

    private fun clearAdapter(binder: FragmentSalesDetailsConfirmationBinding) {
        binder.itemsList.adapter = null
    }

    private fun initClickListeners() {
        requireBinding { attachClickListeners(this) }
    }

    private fun attachClickListeners(binder: FragmentSalesDetailsConfirmationBinding) {
        // Both actions work on all item ids at once: the summary layout opens the decline sheet,
        // the details layout the confirm dialog.
        binder.summaryLayout.setOnClickListener { onFirstActionClick() }
        binder.detailsLayout.setOnClickListener { onSecondActionClick() }

        toolbar?.setNavigationOnClickListener { onToolbarNavigationClick() }
    }

    private fun onToolbarNavigationClick() {
        // The toolbar arrow follows the same path as system back, including the busy result.
        handleBackNavigation()
    }

    private fun onFirstActionClick() {
        navigationManager.getSales().showDeclineSheet(viewModel.getItemIds())
    }


    private fun onSecondActionClick() {
        navigationManager.getSales().showConfirmDialog(viewModel.getItemIds())
    }



    private fun initFragmentResultListeners() {
        // Registered with this fragment as lifecycle owner, so results arrive only while it is at
        // least started; the key checks run in order, so a bundle holding several keys takes only
        // the first matching branch.
        parentFragmentManager.setFragmentResultListener("CONFIRM_SALE_REQUEST_KEY", this) { _, bundle ->
            if (bundle.containsKey("CONFIRM_SALE_ITEM_ID_VALUE")) {
                val itemId = bundle.getLong("CONFIRM_SALE_ITEM_ID_VALUE")
                // A returned item id counts as an accepted item; an error shows a notification; a
                // missing after-sale address opens the form instead.
                removeSaleItem(itemId, true)
            } else if (bundle.containsKey("CONFIRM_SALE_IS_ERROR_VALUE")) {
                showNotification()
            } else if (bundle.containsKey("CONFIRM_SALE_NO_AFTER_SALE_ADDRESS_ERROR_VALUE")) {
                navigationManager.getSales().openSavForm(this, true)
            }
        }

        parentFragmentManager.setFragmentResultListener("DECLINE_SALE_REQUEST_KEY", this) { _, bundle ->
            if (bundle.containsKey("DECLINE_SALE_ITEM_ID_VALUE")) {
                val itemId = bundle.getLong("DECLINE_SALE_ITEM_ID_VALUE")
                // Declining removes the item with accepted = false.
                removeSaleItem(itemId, false)
            }
        }
    }


    private fun onSaleConfirmationComplete(event: SalesDetailsConfirmationCompleteEvent) {
        // The counts are published before navigating away, so screens shown next can read the
        // sticky events.
        viewModel.markNpsDone()
        publishCountUpdates()
        val tagToUse = PopFragmentUtils.findFragmentTag(navigationManager, SalesManagementFragment.SALES_MANAGEMENT_TAG)
        if (tagToUse != null) {
            navigationManager.popToFragmentTag(tagToUse, true)
            // When a product was selected or NPS applies, the detail of sale event.getSaleId() is opened.
            // Otherwise the plain listing is opened.
            if (viewModel.hasSelectedProduct() || viewModel.isNpsEligible()) {
                navigationManager.pushFragment(SalesManagementFragment.getInstance(1, saleId = event.getSaleId().toString(), openDetails = true))
            } else {
                navigationManager.getSelling().openSalesListing()
            }
        } else {
            // No sales management screen in the back stack: a selected product or NPS eligibility
            // opens the sale's details, otherwise instance 2 is pushed in place of this screen.
            var fragmentToShow: SalesManagementFragment;
            if (viewModel.hasSelectedProduct()) {
                fragmentToShow = SalesManagementFragment.getInstance(1, saleId = event.getSaleId().toString(), openDetails = true)
            } else if (viewModel.isNpsEligible()) {
                fragmentToShow = SalesManagementFragment.getInstance(1, saleId = event.getSaleId().toString(), openDetails = true)
            } else {
                fragmentToShow = SalesManagementFragment.getInstance(2)
            }

            navigationManager.popAndPushFragment(fragmentToShow)
        }
    }

    private fun onProductPreview(event: SalesDetailsProductPreviewEvent) {
        // An id the view model does not know opens nothing.
        viewModel.findItemById(event.getItemId())?.let { item ->
            navigationManager.getSales().showPreviewSheet(item)
        }
    }

    private fun onProductProcess(event: SalesDetailsConfirmationProductProcessEvent) {
        requireBinding { applyProductProcess(event, this) }
    }

    private fun applyProductProcess(
            event: SalesDetailsConfirmationProductProcessEvent,
            binder: FragmentSalesDetailsConfirmationBinding
    ) {
        // A single-item accept or decline reuses the bulk dialog and sheet with a one-element
        // array, so its result returns through the same fragment-result listeners.
        if (event.isAccepted()) {
            navigationManager.getSales().showConfirmDialog(longArrayOf(event.getItemId()))
        } else {
            navigationManager.getSales().showDeclineSheet(longArrayOf(event.getItemId()))
        }
    }

    private fun openLegalMentions() {
        // Skipped when the fragment is not attached to a context.
        context?.let {
            navigationManager.getWeb().openGenericWebActivity(it, "https://www.marketplace.example/event/mentions-legales")
        }
    }





    private fun removeSaleItem(itemId: Long, accepted: Boolean) {
        // Runs only through requireBinding, so the list and texts it touches belong to the current
        // view.
        requireBinding { applySaleItemRemoval(itemId, accepted, this) }
    }

    private fun applySaleItemRemoval(
            itemId: Long,
            accepted: Boolean,
            binder: FragmentSalesDetailsConfirmationBinding
    ) {
        // Negative ids carry no item: for example a confirm result with id -1 only calls
        // setNpsEligible(true) and leaves the list untouched.
        if (itemId > -1) {
            // selectItem returns an index range or null; on null the adapter and texts stay as
            // they are.
            viewModel.selectItem(itemId, accepted)?.let { indices ->
                adapter.updateItems(viewModel.getItems().toList())
                adapter.notifyItemRangeChanged(indices.first, indices.last - 1)
                adapter.notifyItemInserted(indices.last)
                binder.detailsText.setVisibility(View.GONE)
                binder.summaryText.setVisibility(View.GONE)
                binder.divider.setVisibility(View.GONE)
            }
        } else {
            viewModel.setNpsEligible(accepted)
        }
        // Posted, and busy set, for every result, including the negative-id path, so later back
        // navigation always posts the request result.
        PMRxBusHelper.postEvent(SalesDetailsConfirmationProductRemoveEvent(itemId, viewModel.getParcelId()))
        viewModel.setBusy(true)
    }

    private fun logScreenView() {
        context?.let {
            val bundle = GTMHelper.getScreenBundle()
            bundle.putString("screen", "vente_item_confirmation")
            // Logged only when attached, with the screen name added to the shared screen bundle.
            GTMHelper.logEvent(it, "affichage", bundle)
        }
    }

    private fun publishCountUpdates() {
        val pmRxBusHelperInstance = PMRxBusHelper
        // Old sticky copies are removed first, so only the values posted below stay sticky.
        pmRxBusHelperInstance.removeStickyByClass(UpdateSellingPageNewSalesCountEvent::class.java)
        pmRxBusHelperInstance.removeStickyByClass(UpdateNewSalesCountEvent::class.java)
        pmRxBusHelperInstance.removeStickyByClass(UpdateAdvertCountsEvent::class.java)

        val newSalesCount = viewModel.getNewSalesCount()
        val event = UpdateSellingPageNewSalesCountEvent(newSalesCount)
        pmRxBusHelperInstance.postSticky(event)
        pmRxBusHelperInstance.postSticky(UpdateNewSalesCountEvent())
        pmRxBusHelperInstance.postSticky(UpdateAdvertCountsEvent())

        // Also posted as a plain event, so subscribers that are already listening receive the new
        // count at once.
        pmRxBusHelperInstance.postEvent(event)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this request code with RESULT_OK posts the sticky after-sale completed event; every
        // other result is ignored.
        if (requestCode == 82 && resultCode == Activity.RESULT_OK) {
            PMRxBusHelper.postSticky(SalesDetailsAfterSaleCompletedEvent())
        }
    }
}
