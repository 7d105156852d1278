/*
 * Shows a list of product data items in a RecyclerView and reports the one the user taps back to
 * the parent as a fragment result. The items travel through the arguments bundle as a serializable
 * ArrayList. They are read back in onCreate to build the view model, and the adapter receives a
 * mutable copy of the view model's items. Taps arrive as events on the shared RxJava bus rather
 * than from the adapter, and that subscription lives only between onViewCreated and onDestroyView.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentSalesDetailsAdvertSelectionBinding
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.feature.sales.salesdetails.view.adapter.SalesDetailsAdvertSelectionAdapter
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsAdvertItemClickEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsPickupAdvertSelectionViewModel
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable

class SalesDetailsPickupAdvertSelectionFragment : PMFragment<FragmentSalesDetailsAdvertSelectionBinding>() {

    companion object {

        private val TAG = SalesDetailsPickupAdvertSelectionFragment::class.java.name

        fun getFragmentTag() = TAG

        /**
         * A null list stores nothing, so onCreate later reads null for the key. A non-null list is
         * copied into an ArrayList because putSerializable needs a Serializable value, and the
         * List type itself is not declared as one.
         */
        fun newInstance(items: List<*>?) = SalesDetailsPickupAdvertSelectionFragment().apply {
            arguments = Bundle().apply {
                if (items != null) {
                    putSerializable("PRODUCT_DATA_ITEMS_KEY", ArrayList(items))
                }
            }
        }

    }

    // These property should only be initialized during the lifecycle of this fragment.
    private lateinit var viewModel: SalesDetailsPickupAdvertSelectionViewModel
    private lateinit var adapter: SalesDetailsAdvertSelectionAdapter

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The element type of the list is the one expected by the view model.
        @Suppress("UNCHECKED_CAST")
        val items = arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the typed overload is used, and the older untyped one on earlier
                // versions. Both return the stored ArrayList, which the unchecked cast below
                // treats as the list of product data.
                args.getSerializable("PRODUCT_DATA_ITEMS_KEY", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getSerializable("PRODUCT_DATA_ITEMS_KEY")
            }
        } as List<SalesDetailsProductData>?
        viewModel = SalesDetailsPickupAdvertSelectionViewModel(items)
        // toMutableList builds a new list, so changes the adapter makes to its own list do not
        // alter the view model's items.
        adapter = SalesDetailsAdvertSelectionAdapter(items = viewModel.items.toMutableList())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            initBinding(FragmentSalesDetailsAdvertSelectionBinding.inflate(inflater), TAG)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        subscribeToBus()
    }

    /**
     * clear() rather than dispose() keeps the CompositeDisposable usable, so the bus subscription
     * can be added again if the view is recreated while this fragment instance survives. Detaching
     * the adapter stops the adapter field, which outlives the view, from keeping the destroyed
     * RecyclerView reachable.
     */
    override fun onDestroyView() {
        disposables.clear()
        requireBinding { advertList.adapter = null }
        super.onDestroyView()
    }

    // region Private methods

    private fun setupRecyclerView() {
        requireBinding {
            advertList.adapter = adapter
            advertList.setHasFixedSize(true)
            icon.visibility = View.GONE
        }
    }

    private fun subscribeToBus() {
        // Events are observed on the main thread, so the fragment result is always set from the
        // main thread. Any event type other than the advert click is ignored.
        disposables.add(PMRxBusHelper.eventRelay.observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        is SalesDetailsAdvertItemClickEvent -> onAdvertSelected(event)
                    }
                })
    }

    private fun onAdvertSelected(event: SalesDetailsAdvertItemClickEvent) {
        // The view model turns the tapped position into an id. When it returns null, no result is
        // sent and the parent listener is not notified.
        viewModel.getItemIdAt(event.position)?.let { id ->
            setFragmentResult("ADVERT_SELECTION_REQUEST_KEY", bundleOf(
                    "SELECTED_ADVERT_ID" to id))

        }
    }

    // endregion

}
