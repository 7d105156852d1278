/*
 * Shows one price-negotiation offer in a chat: the old sale price struck through beside the
 * proposed price, a status tag, a delivery line for the user's own offers, a date line and, for
 * offers from the other side, action buttons. bind stores the NegotiationData in a lateinit field,
 * which the click handlers in the companion read, so a click before the first bind would fail.
 * Each button shows its spinner at once and posts an event on PMRxBusHelper. The spinner lasts
 * only until the next bind, which sets it again from the negotiation's processing flags.
 */
package com.belnolin.buyerapp.feature.messaging.view.viewholder

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemNegotiationBinding
import com.belnolin.buyerapp.extension.applyStrikeThrough
import com.belnolin.buyerapp.feature.messaging.event.NegotiationClickEvent
import com.belnolin.buyerapp.feature.messaging.event.SelectNegotiationClickEvent
import com.belnolin.buyerapp.feature.messaging.model.ChannelMessageData
import com.belnolin.buyerapp.feature.messaging.model.NegotiationData
import com.belnolin.buyerapp.feature.messaging.view.event.AddToCartClickEvent
import com.belnolin.buyerapp.repository.webservice.model.messaging.MessageStatus
import com.belnolin.buyerapp.repository.webservice.model.messaging.NegotiationStatus
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

@StabilityInferred(parameters = 0)
class NegotiationViewHolder(private val binding: ItemNegotiationBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Read by every click handler. It is set only in bind, so it always refers to the negotiation
     * the row shows now.
     */
    private lateinit var negotiation: NegotiationData

    /**
     * Listeners are set once per holder. They receive the holder instead of capturing a
     * negotiation, so after recycling they act on the last bound one. btnSubmit triggers refusal,
     * btnAccept acceptance, and btnReject add-to-cart.
     */
    init {
        binding.btnSubmit.setOnClickListener { onRefusalClick(this, it) }
        binding.btnAccept.setOnClickListener { onAcceptanceClick(this, it) }
        binding.btnReject.setOnClickListener { onAddToCartClick(this, it) }
        itemView.setOnClickListener { onItemClick(this, it) }
    }

    /**
     * Each helper sets every view it touches on both branches, so nothing from a previous
     * negotiation survives when the holder is recycled.
     */
    fun bind(negotiation: NegotiationData, offer: ChannelMessageData?) {
        this.negotiation = negotiation

        bindPrices(offer)
        applyLayout()
        bindStatusLabel()
        bindMessageStatus()
        bindDate()
    }

    private fun applyLayout() {
        val params = (binding.negociationOffer.layoutParams as ConstraintLayout.LayoutParams)
        val sideMarginValueInPx = itemView.resources.getDimensionPixelSize(R.dimen.marginCrossed_large)

        // Offers sent by the current user are pushed to the end side, the others to the start side
        if (negotiation.fromCurrentUser) {
            // With both sides constrained, a bias of 1 keeps a narrower bubble flush against the
            // end. The side margin moves to the end, so only the outer edge gets
            // marginCrossed_large.
            params.startToStart = R.id.margin_left_guideline
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.horizontalBias = 1f
            params.marginEnd = sideMarginValueInPx
            params.marginStart = 0

            binding.negociationOffer.background = ContextCompat.getDrawable(itemView.context, R.drawable.negotiation_background)
            // The user's own offers never show action buttons.
            binding.negociationAction.isVisible = false
        } else {
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = R.id.start
            params.horizontalBias = 0f
            params.marginEnd = 0
            params.marginStart = sideMarginValueInPx

            binding.negociationOffer.background = ContextCompat.getDrawable(itemView.context, R.drawable.seller_negotiation_background)

            // A seller's offer gets only the add-to-cart button (btnReject), labelled as done once
            // hasAddToCartSucceeded. Any other incoming offer gets accept and refuse, each with
            // its own spinner state.
            if (negotiation.isNegotiationFromSeller) {
                binding.btnAccept.isVisible = false
                binding.btnSubmit.isVisible = false
                binding.btnReject.isVisible = true
                if (negotiation.isAddToCartProcessing) binding.btnReject.showLoading() else binding.btnReject.hideLoading()

                binding.btnReject.setText(if (negotiation.hasAddToCartSucceeded) R.string.negotiation_cartButtonDone else R.string.negotiation_cartButton)
            } else {
                binding.btnAccept.isVisible = true
                binding.btnSubmit.isVisible = true
                binding.btnReject.isVisible = false

                if (negotiation.isRefusalProcessing) binding.btnSubmit.showLoading() else binding.btnSubmit.hideLoading()
                if (negotiation.isAcceptanceProcessing) binding.btnAccept.showLoading() else binding.btnAccept.hideLoading()
            }

            // The whole action area is hidden unless areActionsAllowed, whichever buttons were
            // made visible above.
            binding.negociationAction.isVisible = negotiation.areActionsAllowed
        }
    }

    private fun bindPrices(offer: ChannelMessageData?) {
        // A refused offer hides both prices. Otherwise the old price comes from the offer's
        // salePrice and the new one from the negotiation.
        if (negotiation.status != NegotiationStatus.REFUSED) {
            val initialPrice = offer?.salePrice

            // negociationQuantity holds the old price, struck through.
            binding.negociationQuantity.applyStrikeThrough()
            binding.negociationQuantity.text = NumberUtils.formatPrice(initialPrice, isCurrency = true)
            binding.negociationPrice.text = NumberUtils.formatPrice(negotiation.newPrice, isCurrency = true)

            binding.negociationQuantity.isVisible = true
            binding.negociationPrice.isVisible = true
        } else {
            binding.negociationQuantity.isVisible = false
            binding.negociationPrice.isVisible = false
        }

        // A description of -1 means there is no label, and the text is cleared.
        val label = if (negotiation.description != -1) itemView.context.getString(negotiation.description) else null
        binding.offerLabel.text = label
    }

    /**
     * The line appears only for the user's own offers in PENDING, READ or SUCCEEDED state. A null
     * status, any other status, or an offer from the other side hides it.
     */
    private fun bindMessageStatus() {
        if (negotiation.messageStatus != null) {
            if (negotiation.messageStatus == MessageStatus.PENDING && negotiation.fromCurrentUser) {
                binding.negociationLabel.setText(R.string.negotiation_messageStatus_pending)
                binding.negociationLabel.isVisible = true
            } else if (negotiation.messageStatus == MessageStatus.READ && negotiation.fromCurrentUser) {
                binding.negociationLabel.setText(R.string.negotiation_messageStatus_displayed)
                binding.negociationLabel.isVisible = true
            } else if (negotiation.messageStatus == MessageStatus.SUCCEEDED && negotiation.fromCurrentUser) {
                binding.negociationLabel.setText(R.string.negotiation_messageStatus_sent)
                binding.negociationLabel.isVisible = true
            } else
                binding.negociationLabel.isVisible = false
        } else
            binding.negociationLabel.isVisible = false
    }

    /**
     * ACCEPTED and CANCELLED write to negociationDetail, REFUSED writes to negociationStatus, and
     * any other status hides both. So at most one of the two is visible, and the visibility set
     * just below is overridden in every branch.
     */
    private fun bindStatusLabel() {
        var statusVisible = true
        binding.negociationDetail.isVisible = true

        when (negotiation.status) {
            NegotiationStatus.ACCEPTED -> {
                binding.negociationDetail.text = itemView.context.getString(R.string.negotiation_status_accepted)
                binding.negociationDetail.setTextColor(ContextCompat.getColor(itemView.context, R.color.status_green))
                binding.negociationDetail.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_status_check_bicolor, 0, 0, 0)
                binding.negociationDetail.isVisible = true
                binding.negociationStatus.isVisible = false
            }
            NegotiationStatus.REFUSED -> {
                binding.negociationStatus.text = itemView.context.getString(R.string.negotiation_status_refused)
                binding.negociationStatus.setTextColor(ContextCompat.getColor(itemView.context, R.color.status_red))
                binding.negociationStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_status_refused_bicolor, 0, 0, 0)
                binding.negociationStatus.isVisible = true
                binding.negociationDetail.isVisible = false
            }
            NegotiationStatus.CANCELLED -> {
                binding.negociationDetail.text = itemView.context.getString(R.string.negotiation_status_cancelled)
                binding.negociationDetail.setTextColor(ContextCompat.getColor(itemView.context, R.color.status_red))
                binding.negociationDetail.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_status_cancelled_bicolor, 0, 0, 0)
                binding.negociationDetail.isVisible = true
                binding.negociationStatus.isVisible = false
            }
            else -> {
                statusVisible = false
                binding.negociationDetail.isVisible = false
                binding.negociationStatus.isVisible = false
            }
        }

        // The old price is only anchored to the status label when a status is shown
        val layoutParams = binding.negociationQuantity.layoutParams as ConstraintLayout.LayoutParams
        // UNSET removes the top constraint. Assigning the params back makes the view request a new
        // layout.
        layoutParams.topToBottom = if (statusVisible) R.id.detailLabel else ConstraintLayout.LayoutParams.UNSET
        binding.negociationQuantity.layoutParams = layoutParams
    }

    private fun bindDate() {
        // With a date, the template combines date and time; with a null date, only the time is
        // shown. The text is set even when isDisplayingDate hides the line.
        binding.negociationNote.text = negotiation.date?.let { itemView.context.getString(R.string.messaging_messageItem_dateTemplate, it, negotiation.time) }
            ?: negotiation.time
        binding.negociationNote.isVisible = negotiation.isDisplayingDate
    }

    companion object {
        private fun onRefusalClick(holder: NegotiationViewHolder, view: View) {
            // The second argument of the event is false for refusal and true for acceptance.
            holder.binding.btnSubmit.showLoading()
            PMRxBusHelper.postEvent(SelectNegotiationClickEvent(holder.negotiation, false))
        }

        private fun onAcceptanceClick(holder: NegotiationViewHolder, view: View) {
            holder.binding.btnAccept.showLoading()
            PMRxBusHelper.postEvent(SelectNegotiationClickEvent(holder.negotiation, true))
        }

        private fun onAddToCartClick(holder: NegotiationViewHolder, view: View) {
            // Once the cart step has succeeded, no spinner is shown, but the event is still
            // posted. It carries no negotiation.
            if (!holder.negotiation.hasAddToCartSucceeded) holder.binding.btnReject.showLoading()
            PMRxBusHelper.postEvent(AddToCartClickEvent())
        }

        private fun onItemClick(holder: NegotiationViewHolder, view: View) {
            // A tap on the row itself posts the whole negotiation.
            PMRxBusHelper.postEvent(NegotiationClickEvent(holder.negotiation))
        }
    }
}
