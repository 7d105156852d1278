package com.belnolin.buyerapp.util

import android.content.Context
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.repository.webservice.model.product.Cashback
import com.belnolin.buyerapp.repository.webservice.model.product.CashbackType

/**
 * Texts about a seller: its score line and its cashback.
 */
object SellerHelper {

    /**
     * "4.6/5 (sales: 120)": the average score with one decimal and the number of sales.
     */
    fun buildScoreText(context: Context, saleCount: Int?, averageScore: Double?): String =
        context.getString(
            R.string.seller_score_summary,
            String.format(java.util.Locale.getDefault(), "%.1f", averageScore ?: 0.0),
            saleCount ?: 0
        )

    /**
     * The cashback as a label: an amount in euros or a percentage; null when there is no value or
     * it is hidden.
     */
    fun cashbackLabel(context: Context, cashback: Cashback?): String? {
        val value = cashback?.value?.takeIf { cashback.hidden != true } ?: return null
        return if (cashback.type == CashbackType.EUROS) {
            context.getString(R.string.partner_seller_one_time_cashback, NumberUtils.formatWithTwoDecimals(value, true))
        } else {
            context.getString(R.string.partner_seller_percent_cashback, NumberUtils.formatWithTwoDecimals(value, false))
        }
    }
}
