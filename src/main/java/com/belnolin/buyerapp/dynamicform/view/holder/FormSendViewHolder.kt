/*
 * Renders the form's send button. A click posts a send event on the shared bus, but only while the
 * button is enabled. lockField disables the button during loading, so clicks are ignored while
 * loading. bind sets the label, falling back to a default string, and shows or hides the spinner.
 */
package com.belnolin.buyerapp.dynamicform.view.holder

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemFormSendBinding
import com.belnolin.buyerapp.dynamicform.view.event.PMFormSendEvent
import com.belnolin.buyerapp.dynamicform.viewmodel.ItemFormViewModel
import com.belnolin.buyerapp.util.PMRxBusHelper

class FormSendViewHolder(private val binding: ItemFormSendBinding) : FormFieldViewHolder(binding) {

    init {
        binding.root.setOnClickListener {
            // itemView is binding.root, so this is the same enabled flag that lockField sets.
            if (itemView.isEnabled) {
                PMRxBusHelper.postEvent(PMFormSendEvent())
            }
        }
    }

    private fun handleLoadingButton(loading: Boolean) {
        if (loading) {
            binding.root.showLoading()
        } else {
            binding.root.hideLoading()
        }
    }

    override fun bind(itemFormViewModel: ItemFormViewModel, loading: Boolean) {
        super.bind(itemFormViewModel, loading)

        // A label that is null or empty falls back to the default send text.
        val label = if (!itemFormViewModel.label.isNullOrEmpty()) {
            itemFormViewModel.label!!
        } else {
            itemView.context.getString(R.string.form_field_default_send)
        }

        binding.root.setText(label)

        handleLoadingButton(loading)
    }

    override fun lockField(loading: Boolean) {
        binding.root.isEnabled = !loading
    }

}
