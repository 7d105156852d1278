package com.belnolin.buyerapp.extension

import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.belnolin.buyerapp.common.view.text.FormLinkMovementMethod

/**
 * Adds a drawable to the beginning of the TextView's text.
 *
 * @param drawableId The resource ID of the drawable to add.
 * @param width The desired width of the drawable in pixels.
 * @param height The desired height of the drawable in pixels.
 */
fun TextView.prependDrawable(drawableId: Int, width: Int, height: Int) {
    // The ImageSpan covers only the first space; the other two leave a gap before the text.
    // Calling again prepends a second icon.
    val stringBuilder = SpannableStringBuilder("   $text")
    val drawable = ContextCompat.getDrawable(context, drawableId)?.apply {
        // mutate() keeps the bounds change from reaching other users of the same drawable
        // resource.
        mutate()
        setBounds(0, 0, width, height)
    } ?: return
    val imageSpan = ImageSpan(drawable)
    stringBuilder.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    text = stringBuilder
}

fun TextView.parseAmount(): Double? {
    val amountStr = this.text.toString()
    // "12,50" gives 12.5; "1 234,5" and "1.234,5" give null.
    return amountStr.replace(',', '.').toDoubleOrNull()
}

/**
 * Sets the current TextView's movement method to FormLinkMovementMethod with a callback to retrieve link click.
 *
 * This callback provides the URL from the clicked link (if any) to sending views.
 *
 * @param onClick A lambda function that receives the URL of the clicked link (if any) and
 *                should handle the link click.
 */
fun TextView.setLinkClickListener(onClick: (String) -> Unit) {
    // Replaces any existing movement method. Only URLSpan clicks reach onClick; other
    // ClickableSpans are ignored.
    movementMethod = FormLinkMovementMethod(
        object : FormLinkMovementMethod.OnClickListener {
            override fun onClick(clickableSpan: ClickableSpan) {
                (clickableSpan as? URLSpan)?.let { onClick.invoke(it.url) }
            }
        }
    )
}

/**
 * Removes the strike-through effect from the text.
 */
fun TextView.removeStrikeThrough() {
    // Clears only the strike-through bit, keeping other paint flags such as underline.
    paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
}

/**
 * Sets the text to be used in place of any touch exploration that've turned on.
 *
 * @param accessibilityTextRes @StringRes to use as an accessibility text.
 */
internal fun TextView.setAccessibilityTextRes(@StringRes accessibilityTextRes: Int) {
    val accessibilityText = context.resources.getText(accessibilityTextRes)
    setAccessibilityText(accessibilityText)
}

/**
 * Sets the text to be used in place of any touch exploration that've turned on.
 *
 * @param accessibilityText non-null String to use as an accessibility text.
 */
fun TextView.setAccessibilityText(accessibilityText: CharSequence) {
    // Replaces any accessibility delegate already set on the view.
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfo,
        ) {
            // Defaults are filled first so only the text is overridden.
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.text = accessibilityText
        }
    }
}

fun TextView.applyStrikeThrough() {
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}
