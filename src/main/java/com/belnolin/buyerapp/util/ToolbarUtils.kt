package com.belnolin.buyerapp.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue

object ToolbarUtils {
    /** The system status bar's height in pixels, 0 when unknown. */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getStatusBarHeight(context: Context?): Int {
        val resources = context?.resources ?: return 0
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** The top margin that puts a view below the status bar and the action bar. */
    fun getTopMargin(context: Context?): Int {
        context ?: return 0
        val value = TypedValue()
        val actionBar = if (context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true))
            TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics) else 0
        return getStatusBarHeight(context) + actionBar
    }
}
