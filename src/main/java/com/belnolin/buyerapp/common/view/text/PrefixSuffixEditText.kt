/*
 * Shows a fixed prefix before the typed text and an optional suffix after it, both set from XML
 * attributes. The prefix is a PrefixDrawable built from the view's own paint and installed as the
 * start compound drawable. The suffix is painted in onDraw with a separate paint that uses the
 * hint colour. Each draw passes the first line's baseline and that paint to the prefix drawable
 * before the normal text draws, then places the suffix just after the measured prefix plus text.
 */
package com.belnolin.buyerapp.common.view.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.belnolin.buyerapp.R

class PrefixSuffixEditText(
        context: Context,
        attrs: AttributeSet
) : AppCompatEditText(context, attrs) {

    private val prefixDrawableLazy = lazy { createPrefixDrawable() }
    private val prefixDrawable by prefixDrawableLazy
    private var prefix: String = ""
        set(value) {
            field = value
            prefixDrawable.updateText(value)
            applyCompoundDrawables()
        }

    private val textPaintLazy = lazy { createTextPaint() }

    private val textPaint: TextPaint by textPaintLazy

    var suffix: String? = null
        set(value) {
            field = value
            invalidate()
        }

    private val textBounds = Rect()

    /**
     * Set only after textPaint and the prefix drawable exist. If setTypeface runs while the
     * superclass is still being constructed, the lazy holders are not yet assigned, and this flag
     * keeps that early call away from them.
     */
    private var initialized = false

    init {
        textPaint.textSize = textSize
        applyCompoundDrawables()
        initialized = true

        // Read after initialization, so assigning prefix goes through its setter and updates the
        // drawable, and assigning suffix triggers a redraw.
        with(context.obtainStyledAttributes(attrs, R.styleable.PrefixSuffixEditText)) {
            prefix = getString(R.styleable.PrefixSuffixEditText_prefix) ?: ""
            suffix = getString(R.styleable.PrefixSuffixEditText_suffix)
            recycle()
        }
    }

    private fun createPrefixDrawable() =
            PrefixDrawable(paint)

    private fun createTextPaint() = TextPaint().apply {
        color = currentHintTextColor
        textAlign = Paint.Align.LEFT
        isAntiAlias = true
        typeface = this@PrefixSuffixEditText.typeface
    }

    private fun applyCompoundDrawables() {
        setCompoundDrawablesRelative(prefixDrawable, null, null, null)
    }

    override fun onDraw(canvas: Canvas) {
        // Baseline of the first line; also fills textBounds with that line's bounds
        val lineBaseline = getLineBounds(0, textBounds)

        prefixDrawable.apply {
            updateBaseline(lineBaseline)
            updatePaint(textPaint)
        }

        super.onDraw(canvas)

        // Derived from the line bounds filled by getLineBounds above; a bottom of 60 px with a
        // descent of 7 px puts the suffix baseline at 53.
        val baseLine = textBounds.bottom - textPaint.descent()
        // The suffix x is the start padding plus the width, in the hint paint, of the prefix and
        // text together. With padding 8, "€ " measuring 20 and "12" measuring 16, the suffix
        // starts at 44.
        val start = paddingStart + textPaint.measureText(prefixDrawable.currentText() + text.toString())

        suffix?.let { suffixValue ->
            canvas.drawText(suffixValue, start, baseLine, textPaint)
        }

    }

    override fun setTypeface(fontTypeface: Typeface?) {
        super.setTypeface(fontTypeface)
        if (initialized) {
            textPaint.typeface = fontTypeface
        }
        postInvalidate() // Redraw with the new typeface
    }
}
