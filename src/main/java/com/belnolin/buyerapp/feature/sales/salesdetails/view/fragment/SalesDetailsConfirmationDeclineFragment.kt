/*
 * Shows a list of reasons for declining a sale and reports the user's choice to the parent through
 * the fragment result API under DECLINE_SALE_REQUEST_KEY. onViewCreated styles the view first and
 * then wires the listeners. Every outcome leaves through sendResult as one Bundle: a cancel, a
 * chosen reason, or a switch to the free-text reason. selectedReason is the only state shared
 * between the radio listener and the submit button. Submitting locks the options and shows loading
 * until enableOptions undoes both.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.setFragmentResult
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentSalesDetailsConfirmationDeclineBinding
import com.belnolin.buyerapp.extension.setBackgroundTintRes

class SalesDetailsConfirmationDeclineFragment :
    PMFragment<FragmentSalesDetailsConfirmationDeclineBinding>() {

    /**
     * Holds the text of the checked radio button, which is read when the user submits. It is null
     * until one of options one to four is checked, and option six resets it to null.
     */
    private var selectedReason: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSalesDetailsConfirmationDeclineBinding.inflate(inflater)
        return initBinding(
            binding,
            SalesDetailsConfirmationDeclineFragment::class.java.name
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupListeners()
    }

    /**
     * Each call writes all three keys, so the receiver can always read them. The reason is null
     * for the cancel path and for the other-reason path.
     */
    private fun sendResult(isCancel: Boolean, isOtherReason: Boolean, reason: String?) {
        val bundle = Bundle().apply {
            putString("DECLINE_SALE_REASON_VALUE", reason)
            putBoolean("DECLINE_SALE_IS_CANCEL_VALUE", isCancel)
            putBoolean("DECLINE_SALE_IS_OTHER_REASON_VALUE", isOtherReason)
        }
        setFragmentResult("DECLINE_SALE_REQUEST_KEY", bundle)
    }

    private fun setupListeners() = requireBinding {
        // A tap on the container area counts as a dismissal and reports a cancel with no reason.
        container.setOnClickListener {
            sendResult(isCancel = true, isOtherReason = false, reason = null)
        }

        submitButton.setOnClickListener {
            // Options are disabled while loading so the reason that was sent cannot change;
            // enableOptions reverses this.
            optionGroup.children.forEach { it.isEnabled = false }
            submitButton.showLoading()
            sendResult(isCancel = false, isOtherReason = false, reason = selectedReason)
        }

        optionGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // Option six is never left checked because it hands off to the free-text flow.
                // clearCheck fires this listener again with -1, which falls into the else branch
                // and changes nothing.
                R.id.option_six -> {
                    selectedReason = null
                    submitButton.isEnabled = false
                    sendResult(isCancel = false, isOtherReason = true, reason = null)
                    optionGroup.clearCheck()
                }

                R.id.option_one, R.id.option_two, R.id.option_three, R.id.option_four -> {
                    // The reason is the button's displayed text. With IS_MULTIPLE_ITEMS set, the
                    // reworded labels of options two to four are what gets sent.
                    selectedReason = group.findViewById<RadioButton>(checkedId).text.toString()
                    submitButton.isEnabled = true
                }

                else -> {} // Ignore other options
            }
        }
    }

    private fun initView() = requireBinding {
        context?.let { context ->
            infoBlock.apply {
                subtitle.visibility = View.GONE
                title.setText(R.string.sales_details_confirmation_info_decline_title)
                title.setTextColor(ContextCompat.getColor(context, R.color.sales_tracking_status_cancelled))
                icon.setImageResource(R.drawable.ic_flat_warning)
                icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.sales_tracking_status_cancelled))
                root.setBackgroundTintRes(R.color.sales_tracking_status_cancelled_background)
            }

            // Submit starts disabled until one of options one to four is checked.
            submitButton.isEnabled = false

            arguments?.let {
                // If the arguments Bundle is missing or the flag is false, the layout keeps its
                // single-item wording.
                if (it.getBoolean(IS_MULTIPLE_ITEMS)) {
                    titleText.setText(R.string.sales_details_confirmation_info_decline_sales_title)
                    optionTwo.setText(R.string.sales_details_confirmation_decline_reason_sales_option_two)
                    optionFour.setText(R.string.sales_details_confirmation_decline_reason_sales_option_four)
                    optionThree.setText(R.string.sales_details_confirmation_decline_reason_sales_option_three)
                }
            }
        }
    }

    fun enableOptions() = requireBinding {
        optionGroup.children.forEach { it.isEnabled = true }
        submitButton.hideLoading()
    }

    companion object {
        private const val IS_MULTIPLE_ITEMS = "IS_MULTIPLE_ITEMS"

        fun newInstance(
            isMultipleItems: Boolean
        ): SalesDetailsConfirmationDeclineFragment {
            val fragment = SalesDetailsConfirmationDeclineFragment()
            val bundle = Bundle()
            bundle.putBoolean(IS_MULTIPLE_ITEMS, isMultipleItems)
            fragment.arguments = bundle
            return fragment
        }
    }
}
