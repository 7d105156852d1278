package com.belnolin.buyerapp.feature.buyerpreferences.view.fragment

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.dynamicform.view.adapter.FormAdapter
import com.belnolin.buyerapp.dynamicform.view.fragment.FormFragment
import com.belnolin.buyerapp.feature.buyerpreferences.viewmodel.BuyerAddressFormViewModel

/**
 * The address form of the buyer preferences: fetched, edited and submitted; RESULT_OK goes back to the target.
 */
class BuyerAddressFormFragment : FormFragment<BuyerAddressFormViewModel>() {

    companion object {
        fun getInstance() = BuyerAddressFormFragment()
    }

    override fun createViewModel() = BuyerAddressFormViewModel(getString(R.string.menu_save))

    override fun createAdapter() = FormAdapter(viewModel) { action ->
        (action as? String)?.let { url -> webManager?.openUrl(url, fManager = parentFragmentManager) }
    }
}
