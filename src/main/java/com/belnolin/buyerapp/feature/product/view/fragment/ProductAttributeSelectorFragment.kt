/*
 * Runs a two-step picker in which the user chooses a product's size and color, showing one
 * attribute list at a time. onCreate builds the view model and adapter from the fragment
 * arguments, and onViewCreated subscribes to the shared event bus and attaches the adapter. Each
 * size or color click switches the view model to the other attribute. Once
 * viewModel.isSelectionComplete() returns true, both values go to the target fragment through
 * onActivityResult and the fragment pops itself. onDestroyView releases the subscriptions and the
 * adapter.
 */
package com.belnolin.buyerapp.feature.product.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.BasicItemDecoration
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentProductSelectorBinding
import com.belnolin.buyerapp.feature.product.model.ProductDetailsSelectorData
import com.belnolin.buyerapp.feature.product.view.adapter.ProductAttributeSelectorAdapter
import com.belnolin.buyerapp.feature.product.view.event.ProductSelectColorClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductSelectSizeClickEvent
import com.belnolin.buyerapp.feature.product.viewmodel.ProductAttributeSelectorViewModel
import com.belnolin.buyerapp.feature.product.viewmodel.ProductAttributesEnum
import com.belnolin.buyerapp.util.PMRxBusHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ProductAttributeSelectorFragment :
    ToolbarFragment<FragmentProductSelectorBinding>() {

    private val disposables = CompositeDisposable()
    /**
     * The title is recomputed on every read from the current attributeType, so it follows each
     * switch between SIZE and COLOR; any other type falls back to the base toolbar title.
     */
    private val attributeTitle: String
        get() = if (viewModel.attributeType == ProductAttributesEnum.COLOR) {
            getString(R.string.product_attribut_color)
        } else if (viewModel.attributeType == ProductAttributesEnum.SIZE){
            getString(R.string.product_attribut_size)
        } else {
            super.getToolbarTitle()
        }

    private lateinit var viewModel: ProductAttributeSelectorViewModel
    private lateinit var adapter: ProductAttributeSelectorAdapter


    override fun getToolbarTitle(): String = attributeTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val selectorData: ProductDetailsSelectorData? =
            arguments?.getParcelable("SELECTOR_DATA")
        // A missing TYPE argument, or one of another type, makes the picker start on SIZE.
        val productAttributesEnum =
            (arguments?.getSerializable("TYPE") as? ProductAttributesEnum)
                ?: ProductAttributesEnum.SIZE

        viewModel = ProductAttributeSelectorViewModel(
            selectorData,
            productAttributesEnum
        )

        // The adapter is given this same viewModel instance, which manageProductAttributeSelection
        // refreshes before it notifies the adapter.
        adapter = ProductAttributeSelectorAdapter(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = FragmentProductSelectorBinding.inflate(inflater)
        return findViewInBinding(binding, ProductAttributeSelectorFragment::class.java.name)
    }


    override fun onDestroyView() {
        // clear() rather than dispose() keeps the container usable, because onViewCreated
        // subscribes again when the view is recreated. Without this, the old subscriptions would
        // keep handling events for a destroyed view.
        disposables.clear()
        // Detaches the adapter, which lives from onCreate, so the destroyed RecyclerView no longer
        // references it.
        requireBinding { clearRecyclerView() }
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar(view)

        // Subscribe to Events bus
        subscribeToBus()

        // Init recyclerView
        bindRecyclerView()
    }

    private fun subscribeToBus() {
        // The relay is shared, so only the two click event types are handled here and all others
        // are ignored. Delivery is moved to the main thread because the handler changes the
        // toolbar and the adapter.
        disposables.add(PMRxBusHelper.eventRelay
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {

                when (it) {
                    is ProductSelectSizeClickEvent -> {
                        manageProductAttributeSelection(it.size, true)
                    }
                    is ProductSelectColorClickEvent -> {
                        manageProductAttributeSelection(it.color, false)
                    }
                }
            })
    }


    /**
     * Example: starting on SIZE, picking "M" sets selectedSize to "M" and the type to COLOR; if
     * the selection is not complete, selectedColor is cleared and the color list is shown. Picking
     * "Red" then sets selectedColor and the type back to SIZE, and a complete selection returns
     * both values.
     */
    private fun manageProductAttributeSelection(attributeSelected: String?, isSizeSelected: Boolean) {
        if (isSizeSelected) {
            viewModel.attributeType = ProductAttributesEnum.COLOR
            viewModel.selectedSize = attributeSelected
        } else {
            viewModel.attributeType = ProductAttributesEnum.SIZE
            viewModel.selectedColor = attributeSelected
        }

        if (viewModel.isSelectionComplete()) {
            val attributeIntent = Intent()
            attributeIntent.putExtra("selected_color", viewModel.selectedColor)
            attributeIntent.putExtra("selected_size", viewModel.selectedSize)
            // If no target fragment was set, no result is delivered, but the fragment is still
            // popped.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, attributeIntent)
            navigationManager.popFragment()
        } else {

            // Drops any earlier value for the attribute that is about to be shown, so the user
            // must choose it again.
            if (isSizeSelected) {
                viewModel.selectedColor = null
            } else {
                viewModel.selectedSize = null
            }

            toolbar?.title = attributeTitle
            viewModel.refreshItems()
            adapter.notifyDataSetChanged()
        }
    }


    private fun bindRecyclerView() {
        requireBinding {
            recyclerView.adapter = this@ProductAttributeSelectorFragment.adapter
            // Each view creation inflates a new RecyclerView, so the decoration is added once per
            // view.
            recyclerView.addItemDecoration(BasicItemDecoration(context, 1))
        }
    }


    private fun FragmentProductSelectorBinding.clearRecyclerView() { recyclerView.adapter = null }

    companion object {

        /**
         * Get a new instance of ProductAttributeSelectorFragment
         *
         */
        fun newInstance(
            selectorData: ProductDetailsSelectorData,
            productAttributesEnum: ProductAttributesEnum
        ): ProductAttributeSelectorFragment {

            val fragment = ProductAttributeSelectorFragment()
            // These keys must match the ones that onCreate reads back.
            val arguments = Bundle().apply {
                putParcelable("SELECTOR_DATA", selectorData)
                putSerializable("TYPE", productAttributesEnum)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
