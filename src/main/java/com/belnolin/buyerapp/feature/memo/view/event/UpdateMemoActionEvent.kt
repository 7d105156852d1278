package com.belnolin.buyerapp.feature.memo.view.event

/**
 * Posted on the Rx bus by CategoryHomeFragment, MemoFragment, SearchFragment.
 */
class UpdateMemoActionEvent(val productId: Long, val memo: Boolean)
