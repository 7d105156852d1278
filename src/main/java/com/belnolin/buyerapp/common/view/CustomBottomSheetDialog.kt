package com.belnolin.buyerapp.common.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet dialog of the app's sheets, themed by the style each sheet passes.
 */
class CustomBottomSheetDialog(context: Context, @StyleRes theme: Int) : BottomSheetDialog(context, theme) {

    private var heightRatio: Float? = null
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    val bottomSheetView: View?
        get() = findViewById(com.google.android.material.R.id.design_bottom_sheet)

    /**
     * Gives the sheet this share of the screen height; it is kept and applied again on start,
     * since the sheet's view exists only once the content is set.
     */
    fun setHeightRatio(ratio: Float) {
        heightRatio = ratio
        applyHeightRatio()
    }

    private fun applyHeightRatio() {
        val ratio = heightRatio ?: return
        val sheet = bottomSheetView ?: return
        val height = (context.resources.displayMetrics.heightPixels * ratio).toInt()
        sheet.layoutParams = sheet.layoutParams?.apply { this.height = height }
            ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        behavior.peekHeight = height
    }

    /**
     * Opens the sheet fully (skipping the collapsed state) or lets it collapse again.
     */
    fun setExpanded(expanded: Boolean) {
        behavior.skipCollapsed = expanded
        behavior.state = if (expanded) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
    }

    fun setDraggable(draggable: Boolean) {
        behavior.isDraggable = draggable
    }

    fun setDimAmount(amount: Float) {
        window?.setDimAmount(amount)
    }

    /**
     * Keeps one callback: the one given replaces the previous; null removes it.
     */
    fun setBottomSheetCallback(callback: BottomSheetBehavior.BottomSheetCallback?) {
        bottomSheetCallback?.let { behavior.removeBottomSheetCallback(it) }
        bottomSheetCallback = callback
        callback?.let { behavior.addBottomSheetCallback(it) }
    }

    /**
     * false: the sheet drops the top padding (the status bar's height) it is given at the top of
     * the screen, so its content runs under the status bar.
     */
    fun setMaintainTopPadding(maintain: Boolean) {
        if (maintain) return
        bottomSheetView?.let { sheet ->
            ViewCompat.setOnApplyWindowInsetsListener(sheet) { view, insets ->
                view.setPadding(view.paddingLeft, 0, view.paddingRight, view.paddingBottom)
                insets
            }
        }
    }

    override fun onStart() {
        super.onStart()
        applyHeightRatio()
    }
}
