/*
 * Appends text to a builder and attaches a span to it.
 */
package com.belnolin.buyerapp.extension

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan

/**
 * length is read before the append, so the span covers only the new text. For example, "ab" plus
 * "cd" spans 2 to 4.
 */
fun SpannableStringBuilder.appendWithSpan(text: CharSequence, span: Any): SpannableStringBuilder =
    appendWithSpanRange(text, span, length, length + text.length)

/**
 * start and end are absolute indexes in the builder after the append.
 */
fun SpannableStringBuilder.appendWithSpanRange(
    text: CharSequence,
    span: Any,
    start: Int,
    end: Int
): SpannableStringBuilder = this.append(text).apply {
    setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * The image replaces the builder's last character, so the builder must not be empty.
 */
fun SpannableStringBuilder.addImageSpanToEnd(drawable: Drawable) {
    setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
