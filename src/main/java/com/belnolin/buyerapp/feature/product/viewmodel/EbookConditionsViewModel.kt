package com.belnolin.buyerapp.feature.product.viewmodel

import com.belnolin.buyerapp.feature.product.model.EbookCondition

/** The return conditions of an e-book, one row each. */
class EbookConditionsViewModel(
    private val conditions: List<EbookCondition>
) {
    fun getItemCount(): Int = conditions.size

    fun getItem(position: Int): EbookCondition = conditions[position]
}
