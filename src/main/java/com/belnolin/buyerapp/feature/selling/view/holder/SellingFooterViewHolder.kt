/*
 * Binds the selling form's footer: a call-to-action button whose label depends on the form item at
 * this position, and legal text containing links. Each part leads somewhere different. Button taps
 * and taps on the terms text post separate bus events, while link taps go to the caller's
 * onUrlClick callback.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.view.text.FormLinkMovementMethod
import com.belnolin.buyerapp.databinding.ItemSellingHomeFooterBinding
import com.belnolin.buyerapp.feature.selling.view.event.SellingFormButtonClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingGeneralTermsClickEvent
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingViewModel
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.StringUtils

/**
 * Selling Home Footer View Holder
 * This represents the call to action button and the terms and conditions text
 */
@StabilityInferred(parameters = 0)
class SellingFooterViewHolder(private val binding: ItemSellingHomeFooterBinding)
    : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    fun bind(viewModel: SellingViewModel, onUrlClick: (url: String, from: String) -> Unit) {
        // formItems is read at this holder's adapter position. A null entry selects the no-photo
        // button label.
        val buttonText = if(viewModel.formItems[adapterPosition] == null) {
            R.string.selling_footer_button_label_no_photo
        } else {
            R.string.selling_footer_button_label
        }

        with(binding.button) {
            text = itemView.context.getString(buttonText)
            // The holder itself is the listener, so a button tap reaches onClick below.
            setOnClickListener(this@SellingFooterViewHolder)
        }

        with(binding.termsText) {
            text = StringUtils.fromHtml(itemView.context.getString(R.string.selling_footer_legal_information))
            // The movement method is rebuilt on each bind; only URLSpan links are forwarded, with
            // a fixed source tag as the second argument.
            movementMethod = FormLinkMovementMethod(object : FormLinkMovementMethod.OnClickListener{
                override fun onClick(span: ClickableSpan) {
                    if(span is URLSpan) {
                        onUrlClick(span.url, "formulaire-mise-en-vente-conditions-generales")
                    }
                }
            })
            // A function reference to the companion's onTermsClick, which ignores the view and
            // posts the general-terms event.
            setOnClickListener(::onTermsClick)
        }
    }

    private companion object {
        fun onTermsClick(view: View) {
            PMRxBusHelper.postEvent(SellingGeneralTermsClickEvent())
        }
    }

    /**
     * Posts the form-button event whatever view is passed, including null.
     */
    override fun onClick(view: View?) {
        PMRxBusHelper.postEvent(SellingFormButtonClickEvent())
    }
}
