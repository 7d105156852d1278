package com.belnolin.buyerapp.feature.sav.view.fragment

import android.os.Bundle
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.dynamicform.view.adapter.FormAdapter
import com.belnolin.buyerapp.dynamicform.view.fragment.FormFragment
import com.belnolin.buyerapp.feature.sav.viewmodel.FormSAVAddressViewModel

/**
 * The after-sales return address form, opened when a sale cannot be confirmed without one; on
 * success RESULT_OK goes back to the target screen (request code 82).
 */
class FormSAVFragment : FormFragment<FormSAVAddressViewModel>() {

    companion object {
        private const val SALES_HISTORY_KEY = "SALES_HISTORY"

        /** [salesHistory]: opened from the sales, as opposed to the account. */
        fun getInstance(salesHistory: Boolean) = FormSAVFragment().apply {
            arguments = Bundle().apply { putBoolean(SALES_HISTORY_KEY, salesHistory) }
        }
    }

    override fun createViewModel() = FormSAVAddressViewModel(getString(R.string.menu_save))

    override fun createAdapter() = FormAdapter(viewModel) { action ->
        (action as? String)?.let { url -> webManager?.openUrl(url, fManager = parentFragmentManager) }
    }
}
