/*
 * First step of the deposit wizard: once its view exists, it launches a fetch in the view
 * lifecycle scope. It fetches the product when a productId is set but no product is loaded yet,
 * and the categories for sellerLogin otherwise. On success, results go into the activity-scoped
 * CompleteSellingViewModel, and the LOADING step is reported as a fragment result. On failure, the
 * message view shows an error that retries when tapped.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentSellingStepLoadingBinding
import com.belnolin.buyerapp.feature.selling.model.SellingStepEnum
import com.belnolin.buyerapp.feature.selling.viewmodel.CompleteSellingViewModel
import com.belnolin.buyerapp.repository.model.SellingStepLoadingRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.launch

/**
 * The loading step of the deposit wizard: with a product id it loads that product (its type,
 * conditions and seller), otherwise it loads the categories and the types matching the title
 * typed. When done it reports the LOADING step; a failure shows its message with a retry.
 */
class SellingStepLoadingFragment : SellingStepFragment<FragmentSellingStepLoadingBinding>() {

    /**
     * Shared with the activity and the other steps through activityViewModels, so data stored here
     * is read by the later steps.
     */
    private val sellingViewModel: CompleteSellingViewModel by activityViewModels()
    private val repository = SellingStepLoadingRepository()
    private var loadingBinding: FragmentSellingStepLoadingBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSellingStepLoadingBinding.inflate(inflater)
        loadingBinding = binding
        return findViewInBinding(binding, SellingStepLoadingFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load runs each time the view is created.
        load()
    }

    override fun onDestroyView() {
        loadingBinding = null
        super.onDestroyView()
    }

    private fun load() {
        showProgress(true, getString(R.string.selling_step_loading))
        viewLifecycleOwner.lifecycleScope.launch {
            val productId = sellingViewModel.productId
            // With productId 42 and no product, the product is fetched. With productId 42 and a
            // product already set, or with no productId, the categories are fetched.
            val state = if (productId != null && sellingViewModel.product == null) {
                repository.fetchProductInfo(productId).also { response ->
                    if (response.state == PMWsCallStateEnum.SUCCESS) {
                        sellingViewModel.applyProductResult(response.body)
                    }
                }.state
            } else {
                repository.fetchCategories(sellingViewModel.sellerLogin).also { response ->
                    if (response.state == PMWsCallStateEnum.SUCCESS) {
                        sellingViewModel.stepCategory = response.body
                        // Push mode is on when the response's type lists at least one product.
                        sellingViewModel.isPushMode = !response.body?.type?.products.isNullOrEmpty()
                    }
                }.state
            }
            if (state == PMWsCallStateEnum.SUCCESS) {
                // The result is set on parentFragmentManager, where the hosting screen listens for
                // SELLING_STEPS_REQUEST_KEY.
                parentFragmentManager.setFragmentResult(
                    "SELLING_STEPS_REQUEST_KEY",
                    bundleOf("REQUEST_STEP" to SellingStepEnum.LOADING)
                )
            } else {
                // showProgress clears the click listener, so the retry listener has to be set
                // after it.
                showProgress(false, getString(R.string.selling_step_loading_error))
                // A retry goes back through showProgress(true), which removes this listener, so
                // taps during the new load do nothing.
                loadingBinding?.messageView?.setOnClickListener { load() }
            }
        }
    }

    private fun showProgress(loading: Boolean, message: String) {
        // After the view is destroyed the binding is null, and these updates are skipped.
        loadingBinding?.apply {
            progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            messageView.text = message
            messageView.setOnClickListener(null)
        }
    }

    companion object {
        fun getInstance() = SellingStepLoadingFragment()
    }
}
