/*
 * Displays a card's scheme icon with a matching content description.
 */
package com.belnolin.buyerapp.extension

import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard
import com.belnolin.buyerapp.repository.webservice.model.partner.SchemeEnum

fun AppCompatImageView.setCardSchemeIcon(card: CreditCard?) {
    // A null card or null scheme falls back to the CARTE_BANCAIRE label.
    this.contentDescription = card?.scheme?.value ?: SchemeEnum.CARTE_BANCAIRE.value
    when (card?.scheme) {
        SchemeEnum.MASTERCARD -> {
            // Clearing the filter removes a black tint left by an earlier call on the same view.
            this.clearColorFilter()
            this.setImageResource(R.drawable.ic_mc)
        }
        SchemeEnum.VISA -> {
            this.clearColorFilter()
            this.setImageResource(R.drawable.ic_create_abo_visa)
        }
        else -> {
            // Any scheme other than Mastercard or Visa, including null, gets the generic card icon
            // tinted black.
            this.setColorFilter(Color.BLACK)
            this.setImageResource(R.drawable.ic_credit_card_filled)
        }
    }
}
