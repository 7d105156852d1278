/*
 * Shows a list of parcelable items passed in through fragment arguments and opens a product's
 * details when one of them is clicked. newInstance packs the items and an optional xtatc string
 * into the arguments. onCreate unpacks them into a FluxViewModel that also feeds the FluxAdapter.
 * onViewCreated attaches that adapter to the list and subscribes to the shared PMRxBusHelper
 * relay, and onDestroyView undoes both, so each new view repeats the setup.
 */
package com.belnolin.buyerapp.feature.category.view.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentSalesCampaignProductsBinding
import com.belnolin.buyerapp.feature.category.view.adapter.FluxAdapter
import com.belnolin.buyerapp.feature.category.view.event.FluxClickEvent
import com.belnolin.buyerapp.feature.category.viewmodel.FluxViewModel
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList

class FluxFragment : ToolbarFragment<FragmentSalesCampaignProductsBinding>() {
    private lateinit var viewModel: FluxViewModel
    private lateinit var adapter: FluxAdapter

    private val disposables = CompositeDisposable()

    companion object {
        private const val FLUX_LIST_KEY = "FLUX_LIST"
        private const val XTATC_KEY = "XTATC"

        // A null list leaves the key absent instead of storing an empty list. The list is copied
        // into an ArrayList because the Bundle call accepts only that type.
        fun newInstance(items: List<Parcelable>?, xtatc: String?) = FluxFragment().apply {
            arguments = Bundle().apply {
                items?.let { putParcelableArrayList(FLUX_LIST_KEY, ArrayList(it)) }
                putString(XTATC_KEY, xtatc)
            }
        }

        // Because this sits in the companion, the fragment to act on is passed in explicitly.
        // Events of any type other than FluxClickEvent are ignored.
        private fun onRxEvent(content: FluxFragment, event: Any) {
            when (event) {
                is FluxClickEvent -> content.openProductDetails(event)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model and adapter are built once per fragment, not per view, so they outlive
        // view recreation. The list is null when newInstance got none.
        viewModel = FluxViewModel(
            arguments?.getParcelableArrayList(FLUX_LIST_KEY),
            arguments?.getString(XTATC_KEY),
        )
        adapter = FluxAdapter(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentSalesCampaignProductsBinding.inflate(inflater)
        return initBinding(binding, FluxFragment::class.java.name)
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the composite usable, so the subscription added again by a
        // later onViewCreated is not cancelled at once.
        disposables.clear()
        // The adapter lives as long as the fragment, so it is unlinked from the list whose view is
        // being destroyed.
        requireBinding(::clearAdapter)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)

        requireBinding(::setupRecycler)
        subscribeToBus()
    }

    private fun clearAdapter(binding: FragmentSalesCampaignProductsBinding) {
        binding.productsList.adapter = null
    }

    private fun openProductDetails(event: FluxClickEvent) {
        val category = navigationManager.getCategory()
        val productData = ProductDetailsData(
            productId = event.item.product.id,
            advertId = event.item.product.adverts?.firstOrNull()?.advertId,
        )
        category.openProductDetails(productData)
    }

    private fun setupRecycler(binding: FragmentSalesCampaignProductsBinding) {
        with(binding) {
            flipper.displayedChild = 1
            productsList.setHasFixedSize(true)
            productsList.adapter = adapter
        }
    }

    private fun subscribeToBus() {
        disposables.add(
            PMRxBusHelper.eventRelay.subscribe { event ->
                onRxEvent(this, event)
            }
        )
    }
}
