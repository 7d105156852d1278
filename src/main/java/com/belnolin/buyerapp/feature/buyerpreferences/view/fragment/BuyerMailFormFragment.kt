/*
 * Shows the buyer's e-mail form through the shared FormFragment, with a view model built from the
 * save label and, when a context exists, a CredentialManager.
 */
package com.belnolin.buyerapp.feature.buyerpreferences.view.fragment

import androidx.credentials.CredentialManager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.dynamicform.view.adapter.FormAdapter
import com.belnolin.buyerapp.dynamicform.view.fragment.FormFragment
import com.belnolin.buyerapp.feature.buyerpreferences.viewmodel.BuyerMailFormViewModel

/**
 * The e-mail form of the buyer preferences: fetched, edited and submitted; RESULT_OK goes back to the target.
 */
class BuyerMailFormFragment : FormFragment<BuyerMailFormViewModel>() {

    companion object {
        fun getInstance() = BuyerMailFormFragment()
    }

    /**
     * context is null while the fragment is not attached, and the view model then gets no
     * CredentialManager.
     */
    override fun createViewModel() = BuyerMailFormViewModel(getString(R.string.menu_save), context?.let { CredentialManager.create(it) })

    /**
     * Only form actions that are Strings are opened, as URLs, by the web manager in the parent
     * fragment manager; other actions do nothing.
     */
    override fun createAdapter() = FormAdapter(viewModel) { action ->
        (action as? String)?.let { url -> webManager?.openUrl(url, fManager = parentFragmentManager) }
    }
}
