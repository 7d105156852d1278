package com.belnolin.buyerapp.feature.memo.view.event

import android.view.View

/**
 * Handled in MemoFragment.
 */
class MemoLongClickEvent(val position: Int, val view: View)
