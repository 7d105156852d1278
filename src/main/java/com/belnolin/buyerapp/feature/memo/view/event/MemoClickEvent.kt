package com.belnolin.buyerapp.feature.memo.view.event

import android.graphics.drawable.Drawable
import android.view.View

/**
 * Handled in MemoFragment.
 */
class MemoClickEvent(val position: Int, val view: View, val drawable: Drawable?)
