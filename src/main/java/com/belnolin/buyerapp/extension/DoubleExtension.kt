/*
 * Formats a pair of prices as styled text and formats amounts.
 */
package com.belnolin.buyerapp.extension

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.util.NumberUtils
import java.util.Locale

/**
 * The receiver is the old price. A lower newPrice gets two leading spaces: an ImageSpan covering
 * index 0 replaces the first space with an arrow, and the second separates the arrow from the new
 * price. The old price is then coloured and struck through.
 */
fun Double.buildPriceSpannable(context: Context, newPrice: Double, verticalAlignment: Int = ImageSpan.ALIGN_BOTTOM, @ColorRes tintColor: Int? = null): SpannableString {
    val newPriceCurrencyFormatted: String = NumberUtils.formatPrice(newPrice, true)
    val oldPriceCurrencyFormatted: String = NumberUtils.formatPrice(this, true)
    val prices = if (newPrice < this) {
        val string = "  $newPriceCurrencyFormatted $oldPriceCurrencyFormatted"
        SpannableString(string).also {
            ContextCompat.getDrawable(context, R.drawable.ic_arrow_right_small)?.let { drawable ->
                val size: Int = context.resources.getDimensionPixelSize(R.dimen.spacing_120)
                drawable.setBounds(0, 0, size, size)
                // tintColor is a colour resource, resolved here to a colour int before tinting.
                tintColor?.let { color -> drawable.setTint(ContextCompat.getColor(context, color)) }
                it.setSpan(ImageSpan(drawable, verticalAlignment), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    } else {
        SpannableString("$newPriceCurrencyFormatted $oldPriceCurrencyFormatted")
    }
    // The receiver's price is always written last, so lastIndexOf finds it even when the other
    // price's text contains or equals it.
    val start = prices.lastIndexOf(oldPriceCurrencyFormatted)
    prices.setColorRange(ContextCompat.getColor(context, R.color.n700), start, start + oldPriceCurrencyFormatted.length)
    return prices.setStrikethrough(start, start + oldPriceCurrencyFormatted.length)

}

// Whole values are formatted without decimals
fun Double.formatAmount(): String {
    // A whole value such as 12.0 prints as "12". A value such as 12.5 goes through %s, which uses
    // the Double's own string form.
    return if(this % 1.0 == 0.0) String.format(Locale.FRANCE, "%.0f",this)
    else String.format(Locale.FRANCE, "%s",this)
}
