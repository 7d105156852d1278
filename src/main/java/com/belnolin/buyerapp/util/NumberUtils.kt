package com.belnolin.buyerapp.util

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency

/**
 * Helpers for amounts; every formatter returns an empty string for a null amount, except
 * formatNumber, which prints 0.
 */
object NumberUtils {

    /**
     * Formats the nullable receiver with specified options for currency and decimal places.
     *
     * @param isCurrency   Flag indicating whether to format as a currency.
     * @param maxDecimals  Maximum number of decimal places.
     * @param minDecimals  Minimum number of decimal places.
     * @return             A formatted string representing the number.
     */
    private fun Double?.formatAmount(
        isCurrency: Boolean,
        maxDecimals: Int,
        minDecimals: Int
    ): String {
        // Create a NumberFormat instance based on the isCurrency flag
        val numberFormat = if (isCurrency) {
            // The default locale decides symbol position and separators, but the currency is
            // always EUR.
            NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance("EUR") }
        } else {
            NumberFormat.getInstance()
        }

        // Set the maximum and minimum fraction digits for formatting
        numberFormat.minimumFractionDigits = minDecimals
        // This is set after the minimum, so a minDecimals above maxDecimals would be lowered to
        // maxDecimals.
        numberFormat.maximumFractionDigits = maxDecimals

        // Use let to execute the following block of code for non-null amount
        return this?.let {
            // Format the non-null amount with the NumberFormat instance
            numberFormat.format(it)
        }.orEmpty() // Return an empty string if the amount is null
    }

    fun formatNumber(
        amount: Number?,
        decimalsCount: Int = 0
    ): String {
        // "#" drops trailing zeros and groups by three with a space. formatNumber(1234567.5, 2)
        // gives "1 234 567,5". The final replace turns any "." decimal separator into ",".
        return StringBuilder("#,###,###,###").run {
            if (decimalsCount > 0) {
                append(".")
                repeat(decimalsCount) { append("#") }
            }
            DecimalFormat(
                this.toString(),
                DecimalFormatSymbols().apply { groupingSeparator = ' ' }
            )
        }     .format(amount ?: 0)  // Use 0 when the amount is null
            .replace(".",",")
    }

    /**
     * Formats a price based on various formatting options.
     * @param isCurrency Flag indicating whether the price is a currency.
     * @param withEuroSymbol Flag indicating whether to use the currency format for currencies.
     * @param forDetailedTotal Flag indicating whether to format the price without decimals for detailed totals.
     * @return Formatted price string.
     */
    fun formatPrice(amount: Double?, isCurrency: Boolean, withEuroSymbol: Boolean = true, forDetailedTotal: Boolean = false): String {
        // Determine the number of decimals based on the value and the 'forDetailedTotal' flag
        val decimals = if (amount == null || amount % 1 == 0.0 || forDetailedTotal) 0 else 2

        // For a currency without the currency format, append the Euro sign to the plain number
        if (!withEuroSymbol && isCurrency && amount != null) {
            // Whole numbers and detailed totals get no forced decimals, so 12.0 gives "12€" and
            // 12.5 gives "12.50" in the locale's separator, followed by € with no space.
            return "${amount.formatAmount(false, maxDecimals = 2, minDecimals = decimals)}€"
        }

        // Otherwise, format the amount based on the 'isCurrency' flag
        return amount.formatAmount(isCurrency, maxDecimals = 2, minDecimals = decimals)
    }

    /**
     * Formats the current double value with two decimals.
     *
     * @param isCurrency Flag indicating whether the value represents a currency.
     * @return Formatted string of the current double value.
     */
    fun formatWithTwoDecimals(amount: Double?, isCurrency: Boolean): String {
        return amount.formatAmount(isCurrency, 2, 2)
    }

    /**
     * Formats the current double value without decimals.
     *
     * @param isCurrency Flag indicating whether the value represents a currency.
     * @return Formatted string of the current double value.
     */
    fun formatWithoutDecimals(amount: Double?, isCurrency: Boolean): String {
        return amount.formatAmount(isCurrency, 0, 0)
    }

    /**
     * Returns the non-null double value or 0.0 if the value is null.
     *
     * @return Non-null double value or 0.0 if null.
     */
    fun Double?.orZero(): Double {
        return this ?: 0.0
    }

    /**
     * Returns the non-null integer value or 0 if the value is null.
     *
     * @return Non-null integer value or 0 if null.
     */
    fun Int?.orZero(): Int {
        return this ?: 0
    }
}
