/*
 * Shows the products held by the activity-scoped CompleteSellingViewModel's step category as a
 * vertical list, under a horizontal row of category chips. A chip tap arrives as an event on the
 * app-wide Rx bus and reloads the list through the repository; a change-categories event or the
 * action button leaves push mode instead. Each choice is written into the shared view model first,
 * then reported to the parent fragment manager under SELLING_STEPS_REQUEST_KEY, so this fragment
 * never navigates by itself. The binding, the bus subscription and the hidden continue container
 * last from onViewCreated to onDestroyView.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.databinding.FragmentSellingStepPushProductsBinding
import com.belnolin.buyerapp.databinding.ItemFastSellingProductBinding
import com.belnolin.buyerapp.databinding.ItemPushProductsCategoryBinding
import com.belnolin.buyerapp.feature.selling.model.SellingPushCategoryData
import com.belnolin.buyerapp.feature.selling.model.SellingStepEnum
import com.belnolin.buyerapp.feature.selling.view.activity.CompleteSellingActivity
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoriesChangeClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingFinalCategoryClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingPushDestroyEvent
import com.belnolin.buyerapp.feature.selling.view.holder.SellingPushProductsCategoryViewHolder
import com.belnolin.buyerapp.feature.selling.view.listener.TransitionListener
import com.belnolin.buyerapp.feature.selling.viewmodel.CompleteSellingViewModel
import com.belnolin.buyerapp.repository.model.SellingStepPushProductsRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingCategory
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingProduct
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * The matching-products step of the deposit wizard: the products of the catalogue that match the
 * title typed, by category. Picking one sells that product; "none of these" goes on to the
 * categories. A category chip loads the products of that category.
 */
class SellingStepPushProductsFragment : SellingStepFragment<FragmentSellingStepPushProductsBinding>() {

    /**
     * Scoped to the activity, so the product and isPushMode written here outlive this fragment's
     * view.
     */
    private val sellingViewModel: CompleteSellingViewModel by activityViewModels()
    private val repository = SellingStepPushProductsRepository()
    /**
     * Cleared rather than disposed in onDestroyView, so it can take a new subscription when the
     * view is created again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set to null in onDestroyView, after which every pushBinding?.apply block, including a late
     * showProducts from a request, does nothing.
     */
    private var pushBinding: FragmentSellingStepPushProductsBinding? = null

    /**
     * Starts from the step category's products and is replaced as a whole by each loadCategory
     * response.
     */
    private var products: List<SellingProduct> = emptyList()
    /**
     * The prdTypeCode of the last chip tapped; while it is null no chip is highlighted.
     */
    private var selectedCategoryCode: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSellingStepPushProductsBinding.inflate(inflater)
        pushBinding = binding
        return findViewInBinding(binding, SellingStepPushProductsFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set as soon as the view exists; only onNoneClick turns it off, so a product pick leaves
        // it true.
        sellingViewModel.isPushMode = true
        // A null step category, type or product list gives an empty list, which shows the
        // flipper's empty child.
        products = sellingViewModel.stepCategory?.type?.products.orEmpty()
        pushBinding?.apply {
            productsList.layoutManager = LinearLayoutManager(context)
            secondaryList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            secondaryList.adapter = CategoryAdapter()
            // The button does the same as a SellingCategoriesChangeClickEvent from the bus.
            actionButton.setOnClickListener { onNoneClick() }
        }
        // Runs before any request, so the first list and the chips appear from the view model's
        // data alone.
        showProducts()
        // Delivered on the main thread because the handlers touch views and launch in the view's
        // lifecycle scope; an event arriving while the fragment is not resumed is dropped, not
        // queued.
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    if (!isResumed) return@subscribe
                    // Any other event type is ignored here.
                    when (event) {
                        is SellingFinalCategoryClickEvent -> loadCategory(event.categoryId)
                        is SellingCategoriesChangeClickEvent -> onNoneClick()
                    }
                }
        )
        (activity as? CompleteSellingActivity)?.apply {
            logSellingEvent("affichage", "formulaire-step-deux-push", GTMHelper.getScreenBundle())
            // Choices on this step are made by tapping a product or the action button;
            // onDestroyView shows the container again.
            hideStepContinueContainer()
        }
    }

    override fun onDestroyView() {
        // Done first, so this fragment's own subscription is gone before the destroy event is
        // posted.
        disposables.clear()
        PMRxBusHelper.postEvent(SellingPushDestroyEvent())
        (activity as? CompleteSellingActivity)?.showStepContinueContainer()
        pushBinding = null
        super.onDestroyView()
    }

    private fun showProducts() {
        pushBinding?.apply {
            // A new adapter holds the new list. Flipper example: with two children an empty list
            // shows child 1; with one child, coerceAtMost keeps the index at 0.
            productsList.adapter = ProductAdapter(products)
            // The flipper shows the list, or the empty text when the category has no product.
            flipper.displayedChild = if (products.isEmpty()) 1.coerceAtMost(flipper.childCount - 1) else 0
            // Rebinding the chips makes the highlight follow selectedCategoryCode.
            secondaryList.adapter?.notifyDataSetChanged()
        }
    }

    private fun loadCategory(prdTypeCode: Int?) {
        // Stored before the request, but the chips only show it once the response reaches
        // showProducts.
        selectedCategoryCode = prdTypeCode
        // The view's lifecycle scope cancels the request with the view, so no result is applied to
        // a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            val response = repository.fetchProducts(null, prdTypeCode)
            // A state other than SUCCESS, or a null body, empties the list instead of keeping the
            // previous products.
            products = if (response.state == PMWsCallStateEnum.SUCCESS) response.body?.products.orEmpty() else emptyList()
            showProducts()
        }
    }

    private fun onProductClick(product: SellingProduct) {
        sellingViewModel.product = product
        done()
    }

    /** None of the products fits: the seller picks the category. */
    private fun onNoneClick() {
        sellingViewModel.product = null
        sellingViewModel.isPushMode = false
        done()
    }

    private fun done() {
        // Both a product pick and "none" send the same step; the view model's product and
        // isPushMode tell them apart.
        parentFragmentManager.setFragmentResult(
            "SELLING_STEPS_REQUEST_KEY",
            bundleOf("REQUEST_STEP" to SellingStepEnum.PUSH_PRODUCT)
        )
    }

    private inner class ProductAdapter(private val items: List<SellingProduct>) :
        RecyclerView.Adapter<ProductViewHolder>() {

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProductViewHolder(
            ItemFastSellingProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
            val product = items[position]
            holder.binding.fastSellingProductTitle.text = product.headline
            holder.binding.fastSellingProductDetails.text = product.categoryId
            // A product without images passes null to Glide.
            Glide.with(holder.itemView).load(product.imagesUrls?.firstOrNull()).into(holder.binding.fastSellingProductImage)
            // Set on every bind, so a recycled row always acts on the product it shows now.
            holder.itemView.setOnClickListener { onProductClick(product) }
        }
    }

    private class ProductViewHolder(val binding: ItemFastSellingProductBinding) : RecyclerView.ViewHolder(binding.root)

    /** The categories of the title, then the cell that changes the category. */
    private inner class CategoryAdapter : RecyclerView.Adapter<SellingPushProductsCategoryViewHolder>() {

        /**
         * Recomputed from the view model on each access, with null entries dropped, so the count
         * and positions follow the current step category.
         */
        private val categories: List<SellingCategory>
            get() = sellingViewModel.stepCategory?.categories.orEmpty().filterNotNull()

        /**
         * One extra cell follows the categories.
         */
        override fun getItemCount() = categories.size + 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SellingPushProductsCategoryViewHolder(
            ItemPushProductsCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun onBindViewHolder(holder: SellingPushProductsCategoryViewHolder, position: Int) {
            // Example: 3 categories give 4 cells; positions 0 to 2 get data, and position 3 gets
            // null from getOrNull. A category whose prdTypeCode is null is never highlighted.
            holder.bind(categories.getOrNull(position)?.let {
                SellingPushCategoryData(it, it.prdTypeCode != null && it.prdTypeCode == selectedCategoryCode)
            })
        }
    }

    companion object {
        fun newInstance(
            enterTransitionListener: TransitionListener,
            exitTransitionListener: TransitionListener
        ) = SellingStepPushProductsFragment().apply {
            // bundleOf only accepts the listeners if TransitionListener is Parcelable or
            // Serializable; otherwise it throws IllegalArgumentException.
            arguments = bundleOf(
                "ENTER_TRANSITION_LISTENER" to enterTransitionListener,
                "EXIT_TRANSITION_LISTENER" to exitTransitionListener
            )
        }
    }
}
