package com.belnolin.buyerapp.feature.memo.view.event

/**
 * Posted on the Rx bus by MemoFragment.
 */
class FilterClickEvent(val categories: List<String>, val selectedCategory: String?)
