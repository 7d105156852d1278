/*
 * Shows a seller's legal notice in three text blocks. onCreate builds the view model from the
 * seller login argument. onViewCreated shows the loader and waits for the first state from
 * fetchData, then either fills the blocks from the view model's fields and reveals them, or shows
 * the error view. getLoadingFlipper hands the ViewFlipper root to LoadingFlipperInterface for
 * those loading, content and error states.
 */
package com.belnolin.buyerapp.feature.seller.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.databinding.FragmentSellerLegalNoticeBinding
import com.belnolin.buyerapp.feature.seller.viewmodel.SellerLegalNoticeViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * A seller's legal notice: the company, its address and phone, and its identifiers, as the seller
 * service returns them for the seller's login.
 */
class SellerLegalNoticeFragment : PMFragment<FragmentSellerLegalNoticeBinding>(), LoadingFlipperInterface {

    private lateinit var viewModel: SellerLegalNoticeViewModel

    override fun getLoadingFlipper(): ViewFlipper? = binding?.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is created here, before the view exists, so onViewCreated can always use
        // it. orEmpty turns a missing argument into a non-null login.
        viewModel = SellerLegalNoticeViewModel(arguments?.getString(ARG_SELLER_LOGIN).orEmpty())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentSellerLegalNoticeBinding.inflate(inflater), SellerLegalNoticeFragment::class.java.name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        // lifecycleScope follows the fragment, not its view. Only the first emitted state is used.
        // Views are touched only once the lifecycle is at least STARTED, so a result that arrives
        // while the fragment is stopped waits for it to restart.
        lifecycleScope.launch {
            val state = viewModel.fetchData().first()
            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                // Any state other than SUCCESS, null included, shows the error view.
                if (state == PMWsCallStateEnum.SUCCESS) showNotice() else showError()
            }
        }
    }

    private fun showNotice() {
        requireBinding {
            // Null and blank values are dropped, and the rest go one per line. For example, a name
            // "A", a null number and a blank VAT number give just "A".
            notice1Body.text = listOfNotNull(viewModel.companyName, viewModel.companyNumber, viewModel.companyVatNumber)
                .filter { it.isNotBlank() }.joinToString("\n")
            notice2Body.text = listOfNotNull(
                viewModel.addressLine1,
                listOfNotNull(viewModel.postalCode, viewModel.city).joinToString(" ").takeIf { it.isNotBlank() },
                viewModel.phoneNumber?.let { getString(R.string.seller_legal_phone, it) }
            ).joinToString("\n")
            notice3Body.text = viewModel.companyIdentifiers
        }
        // The content is revealed only after all three blocks are filled.
        showContent()
    }

    companion object {
        private const val ARG_SELLER_LOGIN = "SELLER_LOGIN"

        fun getInstance(sellerLogin: String) = SellerLegalNoticeFragment().apply {
            arguments = Bundle().apply { putString(ARG_SELLER_LOGIN, sellerLogin) }
        }
    }
}
