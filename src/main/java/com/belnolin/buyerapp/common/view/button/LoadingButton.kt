/*
 * A button-like ConstraintLayout that inflates a label, a progress indicator, a leading icon and a
 * trailing check icon into itself. At construction it reads styled XML attributes to set up the
 * label's text, size, color, caps, vertical padding and font, the progress tint, and both icons
 * with their margins. Public setters change the same views later. showLoading and hideLoading swap
 * the progress indicator for the content and toggle clickability, and isLoading reports which of
 * the two ran last.
 */
package com.belnolin.buyerapp.common.view.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.LoadingButtonBinding

class LoadingButton(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Written only by showLoading and hideLoading, so it reports the last of those two calls.
     */
    var isLoading: Boolean = false
        private set

    /**
     * Declared above the init block, so the layout is already inflated into this view when
     * initAttributes touches the binding.
     */
    private val binding: LoadingButtonBinding =
        LoadingButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Only setText(CharSequence?) writes this field; getText reads the label instead.
     */
    private var text: CharSequence? = null

    init {
        initAttributes(context, attrs)
    }

    fun setText(value: CharSequence?) {
        text = value
        binding.label.text = value
    }

    /**
     * The Int is taken as a string resource id, which the label resolves itself.
     */
    fun setText(value: Int) {
        binding.label.setText(value)
    }

    fun setText(value: String) {
        binding.label.text = value
    }

    /**
     * Reads the label, so it reflects every overload and the XML text alike.
     */
    fun getText(): CharSequence? = binding.label.text

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // Both default-style arguments are 0, so unset attributes get the fallback passed to each
        // getter below.
        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.LoadingButton,
            0,
            0
        )
        // The finally block recycles the TypedArray even if a lookup throws.
        try {
            val text = array.getString(R.styleable.LoadingButton_android_text)
            binding.label.text = text
            // Mapping 0 to null leaves the label's own size when the attribute is unset. The value
            // is already in pixels (14sp at scaled density 2 gives 28), so it is applied as PX to
            // avoid scaling twice.
            val textSize = array.getDimensionPixelSize(R.styleable.LoadingButton_android_textSize, 0)
                .takeIf { it > 0 }
            if (textSize != null) {
                binding.label.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    textSize.toFloat()
                )
            }
            // An absent color falls back to black rather than to the label's layout color.
            val textColor = array.getColorStateList(R.styleable.LoadingButton_android_textColor)
                ?: ColorStateList.valueOf(Color.BLACK)
            binding.label.setTextColor(textColor)
            binding.label.isAllCaps = array.getBoolean(R.styleable.LoadingButton_android_textAllCaps, false)
            // Only top and bottom padding are applied; left and right padding become 0.
            val padding = array.getDimensionPixelSize(R.styleable.LoadingButton_android_padding, 0)
                .takeIf { it > 0 }
            if (padding != null) {
                binding.label.setPadding(0, padding, 0, padding)
            }
            val textFontId = array.getResourceId(R.styleable.LoadingButton_android_fontFamily, 0)
            // Without a font id, or for the bold Roboto font id, the label keeps its current
            // typeface instead of loading the font.
            val textFont =
                if (textFontId == 0 || textFontId == R.font.roboto_bold_sans_serif) binding.label.typeface else ResourcesCompat.getFont(
                    context,
                    textFontId
                )
            // 0 means normal; setTypeface with a style picks, or synthesizes, the bold or italic
            // form of textFont.
            val textStyle =
                array.getInt(R.styleable.LoadingButton_android_textStyle, 0)
            binding.label.setTypeface(textFont, textStyle)
            // Falls back to main_green when loadingColor is unset.
            val loadingColorResId = array.getResourceId(
                R.styleable.LoadingButton_loadingColor,
                R.color.main_green
            )
            val loadingColor = ResourcesCompat.getColor(
                resources,
                loadingColorResId,
                null
            )
            // SRC_ATOP paints the color over the spinner's opaque pixels and keeps its shape.
            binding.progress.indeterminateDrawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    loadingColor,
                    BlendModeCompat.SRC_ATOP
                )
            // Passed on as a dimension resource for icon padding; the -1 default maps to null, so
            // no padding is set.
            val checkTintResId = array.getResourceId(R.styleable.LoadingButton_checkTint, -1)
                .takeIf { it > -1 }
            // A resource id of 0 is never valid, so a positive value means the attribute is set.
            val checkIcon = array.getResourceId(R.styleable.LoadingButton_checkIcon, 0).takeIf { it > 0 }
            if (checkIcon != null) {
                // The same checkTintResId gives end padding to the trailing icon and start padding
                // to the leading icon.
                setTrailingIcon(checkIcon, checkTintResId)
            }
            // The margin is applied after setTrailingIcon, so it stays on the icon's layout
            // params.
            val marginStart = array.getDimensionPixelSize(R.styleable.LoadingButton_checkMarginStart, 0)
                .takeIf { it > 0 }
            if (marginStart != null) {
                setDrawableMarginStart(marginStart)
            }
            val leadingIcon = array.getResourceId(R.styleable.LoadingButton_leadingIcon, 0).takeIf { it > 0 }
            if (leadingIcon != null) {
                setLeadingIcon(leadingIcon, checkTintResId)
            }
            // android:drawablePadding becomes the trailing icon's right margin, not a gap next to
            // the label.
            val marginEnd = array.getDimensionPixelSize(R.styleable.LoadingButton_android_drawablePadding, 0)
                .takeIf { it > 0 }
            if (marginEnd != null) {
                setDrawableMarginEnd(marginEnd)
            }
        } finally {
            array.recycle()
        }
    }

    /**
     * Assigns the drawable, then enables the view; setDisabledBackground is the opposite pair.
     */
    fun setEnabledBackground(
        @DrawableRes backgroundResId: Int = R.drawable.buy_button
    ) {
        background = ContextCompat.getDrawable(context, backgroundResId)
        isEnabled = true
    }

    fun setDisabledBackground(
        @DrawableRes backgroundResId: Int = R.drawable.buy_button_disabled
    ) {
        background = ContextCompat.getDrawable(context, backgroundResId)
        isEnabled = false
    }

    /**
     * Changes the existing layout params in place and keeps the other three margins; null changes
     * nothing.
     */
    fun setDrawableMarginEnd(marginEnd: Int?) {
        marginEnd?.also { margin ->
            val params = binding.checkIcon.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(params.leftMargin, params.topMargin, margin, params.bottomMargin)
        }
    }

    /**
     * Sets the trailing icon's left margin and keeps the other three; null changes nothing.
     */
    fun setDrawableMarginStart(marginStart: Int?) {
        marginStart?.also { margin ->
            val params = binding.checkIcon.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(margin, params.topMargin, params.rightMargin, params.bottomMargin)
        }
    }

    /**
     * Takes a color resource id, not a color int, and resolves it with no theme.
     */
    fun setLoadingColor(@ColorRes loadingColor: Int) {
        binding.progress.indeterminateDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ResourcesCompat.getColor(resources, loadingColor, null),
                BlendModeCompat.SRC_ATOP
            )
    }

    /**
     * Takes a resolved color int, unlike setLoadingColor.
     */
    fun setTextColor(color: Int) {
        binding.label.setTextColor(color)
    }

    fun setTypeface(typeface: Typeface?) {
        binding.label.typeface = typeface
    }

    /**
     * Clears the drawable and sets the icon to GONE, so it takes no space, unlike the INVISIBLE
     * state used while loading.
     */
    fun hideTrailingIcon() {
        binding.checkIcon.setImageResource(0)
        binding.checkIcon.isVisible = false
    }

    /**
     * The optional dimension resource becomes left padding on the icon.
     */
    fun setLeadingIcon(leadingIcon: Int, checkTintResId: Int?) {
        binding.icon.setImageResource(leadingIcon)
        binding.icon.isVisible = true
        checkTintResId?.also { binding.icon.setPadding(resources.getDimensionPixelSize(it), 0, 0, 0) }
    }

    /**
     * Each call resets the tint and the width: a null checkColor clears any earlier filter, and a
     * null checkSizeResId sets the width back to standard_20px.
     */
    fun setTrailingIcon(
        @DrawableRes checkIcon: Int,
        @DimenRes checkTintResId: Int? = null,
        @ColorRes checkColor: Int? = null,
        @DimenRes checkSizeResId: Int? = null
    ) {
        binding.checkIcon.apply {
            setImageResource(checkIcon)
            isVisible = true
            checkTintResId?.also {
                setPadding(
                    0,
                    0,
                    binding.checkIcon.resources.getDimensionPixelSize(it),
                    0
                )
            }
            // clearColorFilter runs only when checkColor is null, because also returns a non-null
            // value otherwise.
            checkColor?.also {
                setColorFilter(ContextCompat.getColor(binding.checkIcon.context, it))
            } ?: clearColorFilter()

            if (checkSizeResId != null) {
                updateLayoutParams {
                    width = resources.getDimensionPixelSize(checkSizeResId)
                }
            } else {
                updateLayoutParams {
                    width = resources.getDimensionPixelSize(R.dimen.standard_20px)
                }
            }
        }
    }

    /**
     * The label and icons become INVISIBLE rather than GONE, so they keep their space and the
     * button's size stays the same while the spinner shows.
     */
    fun showLoading() {
        isLoading = true
        binding.progress.isVisible = true
        binding.label.isInvisible = true
        binding.checkIcon.isInvisible = true
        binding.icon.isInvisible = true
        binding.root.isClickable = false
    }

    /**
     * Makes the label and both icons VISIBLE again and restores clickability.
     */
    fun hideLoading() {
        isLoading = false
        binding.progress.isVisible = false
        binding.label.isInvisible = false
        binding.checkIcon.isInvisible = false
        binding.icon.isInvisible = false
        binding.root.isClickable = true
    }
}
