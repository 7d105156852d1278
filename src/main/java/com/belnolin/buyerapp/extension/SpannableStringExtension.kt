/*
 * Extensions that attach styling spans to fixed text, either by explicit index range or by
 * locating a substring. Substring lookups use indexOf, so only the first occurrence is styled.
 * Several of them return the receiver so calls can be chained, as buildPriceSpannable does with
 * setStrikethrough.
 */
package com.belnolin.buyerapp.extension

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.text.style.UnderlineSpan
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.annotation.StyleRes
import com.belnolin.buyerapp.common.TopAlignSuperscriptSpan

fun SpannableString.setBold(start: Int, end: Int) {
    this.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) // SPAN_EXCLUSIVE_EXCLUSIVE = the style is not applied (to the new inserted text) when one appended to the end
}

/**
 * If the substring is absent, the text is left unchanged.
 */
fun SpannableString.setBoldSubstring(substring: String) {
    val startIndex = indexOf(substring)
    if (startIndex == -1) return
    setSpan(StyleSpan(Typeface.BOLD), startIndex, startIndex + substring.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * The substring is expected to occur in the text. Flag 0 is passed for the span, and the receiver
 * is returned for chaining.
 */
fun SpannableString.setColorOnSubstring(@ColorInt color: Int, substring: String): SpannableString {
    val startIndex = indexOf(substring)
    val endIndex = startIndex + substring.length
    setSpan(ForegroundColorSpan(color), startIndex, endIndex, 0)
    return this
}

fun SpannableString.setColorRange(@ColorInt color: Int, start: Int, end: Int) {
    setSpan(ForegroundColorSpan(color), start, end, 0)
}

/**
 * The fourth argument is a length, not an end index. For example, start 3 and length 4 style
 * indexes 3 to 7.
 */
fun SpannableString.setSizeAndColorBold(@Px sizePx: Int, @ColorInt color: Int, start: Int, length: Int) {
    val end = start + length
    setSpan(AbsoluteSizeSpan(sizePx), start, end, 0)
    setSpan(ForegroundColorSpan(color), start, end, 0)
    setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * Applies the same three spans as setSizeAndColorBold, but at the first occurrence of substring,
 * which is expected to be present.
 */
fun SpannableString.setSizeColorBoldSubstring(@Px sizePx: Int, @ColorInt color: Int, substring: String) {
    val startIndex = indexOf(substring)
    val endIndex = startIndex + substring.length
    setSpan(AbsoluteSizeSpan(sizePx), startIndex, endIndex, 0)
    setSpan(ForegroundColorSpan(color), startIndex, endIndex, 0)
    setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * The image replaces the final character, so the text needs a placeholder character at its end.
 */
fun SpannableString.setImageSpanAtEnd(drawable: Drawable, verticalAlignment: Int = ImageSpan.ALIGN_BOTTOM) {
    setSpan(ImageSpan(drawable, verticalAlignment), this.length - 1, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * internalVerticalAlignment is passed to CenteredImageSpan as its pixel offset, not as an
 * ImageSpan alignment constant.
 */
fun SpannableString.setCenteredImageSpan(drawable: Drawable, start: Int, end: Int, internalVerticalAlignment: Int) =
    setSpan(
        CenteredImageSpan(drawable, internalVerticalAlignment),
        start,
        end,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )

/**
 * Returns the receiver so it can be returned directly.
 */
fun SpannableString.setStrikethrough(start: Int, end: Int): SpannableString {
    this.setSpan(
        StrikethroughSpan(),
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return this
}

fun SpannableString.setTextAppearance(context: Context, @StyleRes appearanceResId: Int, start: Int, end: Int) {
    setSpan(TextAppearanceSpan(context, appearanceResId), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * Unlike the other helpers here, this uses inclusive-inclusive span boundaries.
 */
fun SpannableString.setUnderline(start: Int, end: Int) {
    this.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
}

/**
 * Top aligned superscript
 * @see [TopAlignSuperscriptSpan]
 */
fun SpannableString.setSuperscript(start: Int, end: Int, shiftPercentage: Float = 0.25f) {
    this.setSpan(
        TopAlignSuperscriptSpan(shiftPercentage),
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

/**
 * Applies the same span as setStrikethrough, but returns nothing.
 */
fun SpannableString.strikeThrough(start: Int, end: Int) {
    this.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
