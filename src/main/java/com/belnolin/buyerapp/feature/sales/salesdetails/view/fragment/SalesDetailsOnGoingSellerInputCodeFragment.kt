/*
 * Lets a seller type a code, enables the submit button only while the view model accepts it, then
 * asks the view model to validate the code and reacts to the first call state it emits. Deprecated
 * and internal-server errors and success are passed to the parent through fragment results, while
 * a plain error keeps the user on this screen. The arguments set by newInstance are read in
 * onCreate to build the view model. setupViews then wires the listeners, and onDestroyView removes
 * the text watcher again.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentSalesDetailsOnGoingSellerInputCodeBinding
import com.belnolin.buyerapp.extension.applyPaddingAndHint
import com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel.SalesDetailsOnGoingSellerInputCodeViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class SalesDetailsOnGoingSellerInputCodeFragment :
    PMFragment<FragmentSalesDetailsOnGoingSellerInputCodeBinding>() {

    private lateinit var viewModel: SalesDetailsOnGoingSellerInputCodeViewModel

    companion object {
        fun newInstance(itemId: Long?, code: String?): SalesDetailsOnGoingSellerInputCodeFragment {
            val fragment = SalesDetailsOnGoingSellerInputCodeFragment()
            val bundle = Bundle()
            // When itemId is null the ITEM_ID key is left out of the bundle, while the code is
            // always stored, even if null.
            if (itemId != null) {
                bundle.putLong("ITEM_ID", itemId)
            }
            bundle.putString("THREE_LETTERS_CODE", code)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Does nothing unless the view model accepts the current text, so Done on the keyboard cannot
     * submit a code the button would refuse.
     */
    private fun validateCode() = requireBinding {
        if (viewModel.isValidCode(codeField.text.toString())) {
            submitButton.showLoading()
            // The title is hidden during the call and is shown again only by showError.
            titleText.visibility = View.GONE
            lifecycleScope.launch {
                // take(1).first() suspends until the flow emits once and keeps only that first
                // state; any state not matched below is ignored.
                val state = viewModel.validateSellerInput(codeField.text.toString())
                    .take(1)
                    .first()
                // The result is only handled once the fragment is at least started.
                withStateAtLeast(Lifecycle.State.STARTED) {
                    when (state) {
                        PMWsCallStateEnum.DEPRECATED -> notifyDeprecated()
                        PMWsCallStateEnum.ERROR -> showError()
                        PMWsCallStateEnum.INTERNAL_SERVER_ERROR -> notifyInternalServerError()
                        PMWsCallStateEnum.SUCCESS -> notifySellerCodeSuccess()
                        else -> {}
                    }
                }
            }
        }
    }

    private fun setupViews() = requireBinding {
        inputLayout.prefixText = viewModel.sellerCode
        inputLayout.applyPaddingAndHint(false, resources)
        codeField.addTextChangedListener(textWatcher)
        // Returns true for every editor action, so all actions are consumed here, not only Done.
        codeField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) validateCode()
            true
        }
        // Treats the field as active when it has focus or holds text, so a filled field keeps its
        // layout after losing focus; null or empty text counts as inactive.
        codeField.setOnFocusChangeListener { _, hasFocus ->
            inputLayout.applyPaddingAndHint(
                hasFocus || codeField.text
                    ?.let { it.isNotEmpty() } ?: false,
                resources
            )
        }
        titleText.isActivated = true
        // Starts disabled; the text watcher enables it once the view model accepts the input.
        submitButton.isEnabled = false
        submitButton.setOnClickListener {
            validateCode()
        }
        // Focuses the field and opens the keyboard as soon as the screen is set up.
        codeField.requestFocus()
        showKeyboardFor(codeField)
    }

    // Enables the submit button only while the entered code is valid.
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            requireBinding {
                submitButton.isEnabled = viewModel.isValidCode(codeField.text.toString())
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private fun notifyDeprecated() {
        requireBinding { submitButton.hideLoading() }
        // Sends the view model's error message under DEPRECATED_MESSAGE on the same ERROR_LISTENER
        // key that the internal server error uses with an empty bundle.
        setFragmentResult("ERROR_LISTENER", bundleOf("DEPRECATED_MESSAGE" to viewModel.errorMessage))
    }

    private fun showError() = requireBinding {
        // The error is shown in place, so the user can edit the code and submit again.
        submitButton.hideLoading()
        titleText.visibility = View.VISIBLE
    }

    private fun notifyInternalServerError() {
        requireBinding { submitButton.hideLoading() }
        setFragmentResult("ERROR_LISTENER", bundleOf())
    }

    private fun notifySellerCodeSuccess() {
        // Unlike the error paths, this does not hide the button's loading state before notifying
        // the parent.
        setFragmentResult("SELLER_CODE_LISTENER", bundleOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = SalesDetailsOnGoingSellerInputCodeViewModel(
            arguments?.getLong("ITEM_ID") ?: -1L,
            arguments?.getString("THREE_LETTERS_CODE")
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSalesDetailsOnGoingSellerInputCodeBinding.inflate(inflater)
        return initBinding(binding, SalesDetailsOnGoingSellerInputCodeFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        // The watcher is detached before the view is destroyed, because it reads the binding on
        // every text change.
        requireBinding { codeField.removeTextChangedListener(textWatcher) }
        hideKeyboard()
        super.onDestroyView()
    }
}
