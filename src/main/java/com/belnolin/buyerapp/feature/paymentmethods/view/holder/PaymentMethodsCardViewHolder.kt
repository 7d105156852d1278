/*
 * Shows one saved payment card as a list row and turns taps into bus events. bind stores the card,
 * then styles the row for its place in the list and its expiry and default state. It then lays the
 * pending default-change indicator over that state and switches between select mode and delete
 * mode. The row click listener is set once in init and reads the card field only when clicked, so
 * bind must run before the first click. The delete listener is attached only while the row is
 * editable.
 */
package com.belnolin.buyerapp.feature.paymentmethods.view.holder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemPaymentMethodsCardBinding
import com.belnolin.buyerapp.extension.abbreviateMiddle
import com.belnolin.buyerapp.extension.setCardSchemeIcon
import com.belnolin.buyerapp.feature.paymentmethods.model.CardPositionEnum
import com.belnolin.buyerapp.feature.paymentmethods.view.event.DeleteCardClickEvent
import com.belnolin.buyerapp.feature.paymentmethods.view.event.SelectDefaultCardClickEvent
import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard
import com.belnolin.buyerapp.util.DateUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class PaymentMethodsCardViewHolder(
    private val binding: ItemPaymentMethodsCardBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * lateinit: reading it before bind has run throws UninitializedPropertyAccessException, which
     * includes a click on a row that was never bound.
     */
    private lateinit var card: CreditCard

    init {
        itemView.setOnClickListener {
            // The position is read at click time, not at bind time, so it matches the row's
            // current place and can be RecyclerView.NO_POSITION while the row is being removed.
            PMRxBusHelper.postEvent(SelectDefaultCardClickEvent(card.id, absoluteAdapterPosition))
        }
    }

    fun bind(
        creditCard: CreditCard,
        cardPositionEnum: CardPositionEnum,
        endMonthErrorIndex: Int?,
        isEditable: Boolean
    ) {

        this.card = creditCard
        // Must follow the assignment above, because canSelectCard reads the card field.
        val canSelectCard = canSelectCard(endMonthErrorIndex, isEditable)

        // Order matters: bindCardContent hides the progress bar and checks the radio from
        // isFavorite, then updateDefaultIndicator may override both for a pending change; swapping
        // them would let the stored flag hide the pending indicator.
        bindCardContent(cardPositionEnum)
        updateDefaultIndicator(endMonthErrorIndex)
        // For example, isFavorite false, isExpired null, no pending index and not editable gives
        // true; any one of those failing leaves the content unclickable.
        binding.contentLayout.isClickable = canSelectCard
        manageEditVisibility(isEditable)
    }

    private fun manageEditVisibility(isEditable: Boolean) {
        with(binding.secondImage) {
            // Outside edit mode the delete icon is hidden and the radio is usable; in edit mode
            // the radio is disabled and the icon posts a delete event for the card bound at click
            // time.
            if (!isEditable) {
                binding.radioButton.isEnabled = true
                visibility = View.GONE
            } else {
                binding.radioButton.isEnabled = false
                visibility = View.VISIBLE
                setOnClickListener {
                    PMRxBusHelper.postEvent(DeleteCardClickEvent(card))
                }
            }
        }
    }

    private fun canSelectCard(endMonthErrorIndex: Int?, isEditable: Boolean): Boolean {
        // Comparing with true treats null flags as false, so a card with unknown favorite or
        // expiry state can still be selected.
        return card.isFavorite != true && card.isExpired != true && endMonthErrorIndex == null && !isEditable
    }

    private fun bindCardContent(cardPositionEnum: CardPositionEnum) {
        with(binding) {

            // Falls back to the raw identifier when abbreviation yields null; a null identifier
            // leaves the text null.
            val cardIdentifier = card.identifier?.abbreviateMiddle() ?: card.identifier
            firstText.text = cardIdentifier
            titleText.text = DateUtils.formatDate(card.expirationDate, "MM/yy")
            firstImage.setCardSchemeIcon(card)

            // The when both sets the divider and picks the background, so only FIRST and MIDDLE
            // rows, which have a row below, show the divider.
            root.background = ContextCompat.getDrawable(
                itemView.context,
                when (cardPositionEnum) {
                    CardPositionEnum.FIRST -> {
                        binding.dividerView.visibility = View.VISIBLE
                        R.drawable.shape_square_white_6dp_top_radius
                    }
                    CardPositionEnum.MIDDLE -> {
                        binding.dividerView.visibility = View.VISIBLE
                        R.color.white
                    }
                    CardPositionEnum.LAST -> {
                        binding.dividerView.visibility = View.GONE
                        R.drawable.shape_square_white_6dp_bottom_radius
                    }
                    CardPositionEnum.SINGLE -> {
                        binding.dividerView.visibility = View.GONE
                        R.drawable.shape_square_white_6dp_radius
                    }
                }
            )

            progressBar.visibility = View.GONE

            // Expired cards replace the radio with secondText and leave its checked state
            // untouched.
            if (card.isExpired == true) {
                secondText.visibility = View.VISIBLE
                radioButton.visibility = View.GONE
            } else {
                secondText.visibility = View.GONE
                radioButton.visibility = View.VISIBLE
                radioButton.isChecked = card.isFavorite ?: false
            }
        }
    }

    private fun updateDefaultIndicator(endMonthErrorIndex: Int?) = with(binding) {
        // The index is matched against the adapter position: with index 3, row 3 shows the
        // progress bar and is checked, and every other row is unchecked and shows its bottom
        // divider.
        if (endMonthErrorIndex == null) {
            progressBar.visibility = View.GONE
            bottomDivider.visibility = View.GONE
        } else if (endMonthErrorIndex == absoluteAdapterPosition) {
            progressBar.visibility = View.VISIBLE
            bottomDivider.visibility = View.GONE
            radioButton.isChecked = true
        } else {
            progressBar.visibility = View.GONE
            bottomDivider.visibility = View.VISIBLE
            radioButton.isChecked = false
        }
    }
}
