/*
 * Shows a full-height bottom sheet listing adverts so the user can pick one and open a sales chat
 * for it. newInstance stores an optional product list and an optional item-info map in the
 * arguments, and onCreate reads them back into a view model and builds the adapter from a copy of
 * its items. Once the view exists, the list and close button are bound and the sheet subscribes to
 * the Rx event relay. An advert click arriving through the relay is resolved by position through
 * the view model, opens the chat and dismisses the sheet. The subscription is cleared when the
 * view is destroyed.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.interfaces.ViewBindingInterface
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentSalesDetailsAdvertSelectionBinding
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.feature.sales.salesdetails.view.adapter.SalesDetailsAdvertSelectionAdapter
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsAdvertItemClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsContactAdvertSelectionViewModel
import com.belnolin.buyerapp.repository.webservice.model.sales.ItemInfoResult
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable

class SalesDetailsContactAdvertSelectionBottomSheetFragment :
    PMBottomSheetFragment<FragmentSalesDetailsAdvertSelectionBinding>() {

    /**
     * Built once in onCreate from the arguments; getAdvertAt maps a clicked position to a nullable
     * product paired with its item info.
     */
    private lateinit var viewModel: SalesDetailsContactAdvertSelectionViewModel
    /**
     * Created in onCreate, so it outlives the view, and bindRecyclerView attaches this same
     * instance each time the view is created.
     */
    private lateinit var adapter: SalesDetailsAdvertSelectionAdapter
    /**
     * Holds the relay subscription; clear() in onDestroyView disposes it but keeps the container
     * usable, so observeRxBus can add a new one when the view is created again.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the typed getSerializable on API 33 and later and the deprecated untyped one below
        // it; a missing key gives null, which the nullable cast passes on to the view model.
        val products = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(PRODUCT_DATA_ITEMS_KEY, Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable(PRODUCT_DATA_ITEMS_KEY)
        }) as List<SalesDetailsProductData>?
        val itemInfoById = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // With as?, an absent map leaves itemInfoById null instead of throwing.
            arguments?.getSerializable(ITEM_INFO_KEY, HashMap::class.java) as? HashMap<Long, ItemInfoResult?>
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable(ITEM_INFO_KEY) as? HashMap<Long, ItemInfoResult?>
        }
        viewModel = SalesDetailsContactAdvertSelectionViewModel(products, itemInfoById)
        // toMutableList gives the adapter its own list, so changes the adapter makes to it do not
        // reach the view model's items.
        adapter = SalesDetailsAdvertSelectionAdapter(viewModel.items.toMutableList())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // expandDialog casts dialog to CustomBottomSheetDialog, so this must keep returning that
        // type or the cast throws.
        return CustomBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSalesDetailsAdvertSelectionBinding.inflate(inflater)
        return initBinding(
            binding,
            SalesDetailsContactAdvertSelectionBottomSheetFragment::class.java.name
        )
    }

    override fun onDestroyView() {
        // Ends the relay subscription together with the view, so no click event reaches
        // onItemClick while no view exists.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        expandDialog()
        setupRecyclerView()
        setupClickListeners()
        observeRxBus()
    }

    // Opens the bottom sheet at full height.
    private fun expandDialog() {
        (dialog as CustomBottomSheetDialog).setHeightRatio(1.0f)
    }

    private fun setupClickListeners() {
        requireBinding { bindCloseButton(this@SalesDetailsContactAdvertSelectionBottomSheetFragment, this) }
    }

    private fun setupRecyclerView() {
        requireBinding { bindRecyclerView(this@SalesDetailsContactAdvertSelectionBottomSheetFragment, this) }
    }

    private fun observeRxBus() {
        // Events are delivered on the main thread, and handleBusEvent acts only on advert click
        // events.
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    handleBusEvent(this, it)
                }
        )
    }

    private fun onItemClick(event: SalesDetailsAdvertItemClickEvent) {
        // For example, a click on position 2 asks the view model for entry 2; if that entry's
        // product is null, nothing happens and the sheet stays open.
        val pair = viewModel.getAdvertAt(event.position)
        pair.first?.let {
            // A product without an itemId returns here, before the chat is opened or the sheet
            // dismissed.
            val itemId = it.itemId?.toLong() ?: return
            val itemInfo = pair.second
            val manager = navigationManager
            // With no navigation manager or no sales navigator the safe calls open nothing, yet
            // the sheet is still dismissed below.
            manager?.getSales()?.openSalesChat(
                itemId,
                itemInfo,
                it.title,
                true
            )
            // The chat is pushed under the sheet, which closes so that it shows.
            dismiss()
        }
    }

    companion object {
        val TAG: String = SalesDetailsContactAdvertSelectionBottomSheetFragment::class.java.name

        fun newInstance(
            products: List<SalesDetailsProductData>?,
            itemInfoById: HashMap<Long, ItemInfoResult?>?
        ): SalesDetailsContactAdvertSelectionBottomSheetFragment {
            val fragment = SalesDetailsContactAdvertSelectionBottomSheetFragment()
            fragment.arguments = Bundle().apply {
                // The list is copied into an ArrayList because putSerializable takes a
                // Serializable and the List type is not one; a null argument leaves the key unset,
                // which onCreate reads back as null.
                products?.let { list -> putSerializable(PRODUCT_DATA_ITEMS_KEY, ArrayList(list)) }
                itemInfoById?.let { map -> putSerializable(ITEM_INFO_KEY, map) }
            }
            return fragment
        }

        private fun bindCloseButton(fragment: SalesDetailsContactAdvertSelectionBottomSheetFragment, binding: FragmentSalesDetailsAdvertSelectionBinding) {
            binding.icon.setOnClickListener { onCloseClick(fragment, it) }
        }

        private fun onCloseClick(fragment: SalesDetailsContactAdvertSelectionBottomSheetFragment, view: View) {
            fragment.dismiss()
        }

        private fun bindRecyclerView(fragment: SalesDetailsContactAdvertSelectionBottomSheetFragment, binding: FragmentSalesDetailsAdvertSelectionBinding) {
            binding.advertList.adapter = fragment.adapter
            binding.advertList.setHasFixedSize(true)
        }

        /**
         * The relay is typed as Any, so every event comes through here; only advert click events
         * are acted on.
         */
        private fun handleBusEvent(fragment: SalesDetailsContactAdvertSelectionBottomSheetFragment, event: Any) {
            if (event is SalesDetailsAdvertItemClickEvent) {
                fragment.onItemClick(event)
            }
        }

        private const val PRODUCT_DATA_ITEMS_KEY = "PRODUCT_DATA_ITEMS_KEY"
        private const val ITEM_INFO_KEY = "ITEM_INFO_KEY"
    }
}
