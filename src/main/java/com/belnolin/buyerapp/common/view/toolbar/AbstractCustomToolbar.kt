/*
 * Base toolbar whose subclass supplies the title TextView through initLayout. The title is then
 * styled from CustomToolbar attributes: text appearance, max lines, ellipsize and gravity. The
 * styled text size is stored once after styling. Each setTitle resets to that size, then waits for
 * one layout pass; if the title wrapped onto more than one line, it drops to 14sp. That way a long
 * title shrinks while a later short one gets its full size back.
 */
package com.belnolin.buyerapp.common.view.toolbar

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.TextViewCompat
import com.belnolin.buyerapp.R

/**
 * Base Toolbar displaying its title in a custom TextView styled from XML attributes
 */
abstract class AbstractCustomToolbar(
        context: Context,
        attributeSet: AttributeSet?
) : Toolbar(context, attributeSet) {

    /**
     * Title of this toolbar
     */
    abstract val titleView: TextView

    /**
     * Title text size in pixels as styled, before any shrinking for wrapped titles
     */
    private var titleTextSize = 0f

    init {
        // Must run first, since applyTitleStyle and the size capture below both use titleView.
        initLayout()
        applyTitleStyle(context, attributeSet, R.attr.toolbarStyle)
        // Captured after styling so it holds the text appearance's size, which is the size
        // setTitle restores each time.
        titleTextSize = titleView.textSize
    }

    /*
     * Applies the title style
     */
    private fun applyTitleStyle(context: Context, attrs: AttributeSet?, defaultStyle: Int) {
        // Without attributes no style is applied, and the stored size is whatever the inflated
        // view already had.
        if (attrs == null) {
            return
        }
        val typedArray = context.theme.obtainStyledAttributes(
                attrs, com.belnolin.buyerapp.R.styleable.CustomToolbar, defaultStyle, 0)
        try {
            val titleTextAppearance = typedArray.getResourceId(R.styleable.CustomToolbar_titleTextAppearance, 0)
            TextViewCompat.setTextAppearance(titleView, titleTextAppearance)
            // Falls back to a single line when the attribute is absent.
            val maxLines = typedArray.getInt(R.styleable.CustomToolbar_android_maxLines, 1)
            titleView.maxLines = maxLines
            // The default of -1 and any value outside 1 to 4 leave the view's ellipsize as it was.
            val ellipsize = typedArray.getInt(R.styleable.CustomToolbar_android_ellipsize, -1)
            when (ellipsize) {
                1 -> titleView.ellipsize = TextUtils.TruncateAt.START
                2 -> titleView.ellipsize = TextUtils.TruncateAt.MIDDLE
                3 -> titleView.ellipsize = TextUtils.TruncateAt.END
                4 -> titleView.ellipsize = TextUtils.TruncateAt.MARQUEE
            }
            val gravity = typedArray.getInt(R.styleable.CustomToolbar_android_gravity, -1)
            val params = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Only 0, 1 and 2 replace the layout params, with wrap-content width and full height.
            // Any other value, including the default -1, keeps the inflated params.
            when (gravity) {
                0 -> {
                    params.gravity = Gravity.START
                    titleView.layoutParams = params
                }
                1 -> {
                    params.gravity = Gravity.CENTER
                    titleView.layoutParams = params
                }
                2 -> {
                    params.gravity = Gravity.END
                    titleView.layoutParams = params
                }
            }
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Layout resource of this toolbar
     */
    open fun getToolbarLayout(): Int = R.layout.title_toolbar

    /**
     * Initializes any needed views and add it to your Toolbar's layout
     */
    abstract fun initLayout()

    override fun setTitle(title: CharSequence) {
        titleView.apply {

            // Restoring the styled size before changing the text means line wrapping is judged at
            // full size, not at a size shrunk for an earlier title.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
            text = title

            // Line count is only known after layout, so the check runs in a listener that removes
            // itself after its first call. For example, a 20sp title that wraps is reduced to 14sp
            // once.
            viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (lineCount > 1) {
                                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            }
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })

        }
    }

}
