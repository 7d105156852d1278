/*
 * Checks an amount against a range. On failure it keeps the bound that was broken, an error string
 * id, and whether the maximum was exceeded.
 */
package com.belnolin.buyerapp.feature.partner.viewmodel

import com.belnolin.buyerapp.R

class ClubRPayAmountViewModel {
    private var amount: Double? = null
    private var errorResId: Int? = null
    private var aboveMax: Boolean = false

    fun getAmount(): Double? {
        return amount
    }

    fun getErrorResId(): Int? {
        return errorResId
    }

    fun isAboveMax(): Boolean {
        return aboveMax
    }

    fun validateAmount(amount: Double?, max: Double, min: Double): Boolean {
        // A null amount counts as 0.0. With min 100 and max 5000, an amount of 50 stores 100 and
        // rpay_min_amount, while 6000 stores 5000 and sets aboveMax. If min exceeds max, the min
        // branch wins.
        return when {
            (amount ?: 0.0) < min -> {
               this@ClubRPayAmountViewModel.amount = min
                errorResId = R.string.rpay_min_amount
                aboveMax = false
                false
            }
            (amount ?: 0.0) > max -> {
                this@ClubRPayAmountViewModel.amount = max
                errorResId = R.string.rpay_max_amount
                aboveMax = true
                false
            }
            else -> {
                // A valid amount clears all three fields, so getAmount returns null after true.
                this@ClubRPayAmountViewModel.amount = null
                errorResId = null
                aboveMax = false
                return true
            }
        }
    }
}
