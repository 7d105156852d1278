/*
 * Collects a free-text decline reason and reports it, or a cancel, under
 * DECLINE_SALE_OTHER_REQUEST_KEY. On each edit, refreshCounter runs at once: it updates the
 * character counter and enables submit once the trimmed text reaches 10 characters. The error hint
 * comes from runValidation, which a main-looper Handler runs only after typing pauses for 300 ms.
 * onDestroyView detaches the watcher and removes any pending check before the view goes away.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.common.view.filter.StartMultiplySpaceFilter
import com.belnolin.buyerapp.databinding.FragmentSalesDetailsConfirmationDeclineOtherBinding

class SalesDetailsConfirmationDeclineOtherFragment :
    PMFragment<FragmentSalesDetailsConfirmationDeclineOtherBinding>() {
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            refreshCounter()
            // Validate only once typing has paused
            handler.removeCallbacks(validationRunnable)
            // Removing the callback first restarts the delay. With keys typed 100 ms apart the
            // check keeps being pushed back, so it runs once, 300 ms after the last key.
            handler.postDelayed(validationRunnable, 300L)
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private val validationRunnable = Runnable { runValidation() }

    private fun runValidation() = requireBinding {
        val text = inputField.text
        // Length is measured after trim. For example, "   abc   " counts as 3 and fails, while the
        // counter shows the untrimmed 9.
        val isValid = text?.trim()?.length ?: 0 >= 10

        if (isValid) {
            // The layout's activated state serves as its error state and is toggled together with
            // the hint text.
            inputLayout.isActivated = false
            hintText.visibility = View.GONE
        } else {
            inputLayout.isActivated = true
            hintText.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSalesDetailsConfirmationDeclineOtherBinding.inflate(inflater)
        return initBinding(
            binding,
            SalesDetailsConfirmationDeclineOtherFragment::class.java.name
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once before any typing, so an empty field starts with submit disabled (0 is below
        // 10) and the counter at 0.
        refreshCounter()
        setupListeners()
    }

    private fun sendResult(isCancel: Boolean, reason: String?) {
        val bundle = Bundle().apply {
            putString("DECLINE_SALE_OTHER_REASON_VALUE", reason)
            putBoolean("DECLINE_SALE_OTHER_IS_CANCEL_VALUE", isCancel)
        }
        setFragmentResult("DECLINE_SALE_OTHER_REQUEST_KEY", bundle)
    }

    private fun setupListeners() = requireBinding {
        container.setOnClickListener {
            sendResult(isCancel = true, reason = null)
        }

        submitButton.setOnClickListener {
            submitButton.showLoading()
            // The reason is sent trimmed, so leading and trailing spaces that the counter included
            // are dropped.
            sendResult(isCancel = false, reason = inputField.text?.trim().toString())
        }

        inputField.addTextChangedListener(textWatcher)
        // The length filter caps input at 4000 characters, so the counter cannot exceed 4000.
        inputField.filters = arrayOf(
            InputFilter.LengthFilter(4000),
            StartMultiplySpaceFilter()
        )
    }

    fun refreshCounter() = requireBinding {
        val isSubmitButtonEnabled = inputField.text?.trim()?.length ?: 0 >= 10
        submitButton.isEnabled = isSubmitButtonEnabled
        subtitleText.text =
            getString(R.string.sales_details_confirmation_decline_other_counter, inputField.text?.length ?: 0)
    }

    /**
     * Lets the host clear the submit spinner; this fragment never hides it itself.
     */
    fun hideLoading() = requireBinding { submitButton.hideLoading() }

    override fun onDestroyView() {
        // The watcher is detached while the binding is still available, and a pending check dropped with the view.
        requireBinding { inputField.removeTextChangedListener(textWatcher) }
        handler.removeCallbacks(validationRunnable)
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): SalesDetailsConfirmationDeclineOtherFragment =
            SalesDetailsConfirmationDeclineOtherFragment()
    }
}
