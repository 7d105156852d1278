package com.belnolin.buyerapp.feature.product.viewmodel

import com.belnolin.buyerapp.repository.webservice.model.advert.MonthlyPayment

/** The instalment plans of an offer, one tab each; the first is selected at first. */
class MonthlyPaymentViewModel(
    private val monthlyPayments: List<MonthlyPayment?>?
) {
    private var selectedIndex = 0

    fun getMonthlyPayments(): List<MonthlyPayment?>? = monthlyPayments

    fun getSelectedIndex(): Int = selectedIndex

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun getSelectedPayment(): MonthlyPayment? = monthlyPayments?.getOrNull(selectedIndex)

    /** A link is offered only with both its label and its address. */
    fun hasLink(): Boolean =
        !getSelectedPayment()?.link.isNullOrEmpty() && !getSelectedPayment()?.linkLabel.isNullOrEmpty()
}
