package com.belnolin.buyerapp.feature.memo.view.event

import android.view.View

/**
 * Handled in MemoFragment.
 */
class RemoveMemoClickEvent(val position: Int, val view: View)
