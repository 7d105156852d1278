package com.belnolin.buyerapp.feature.memo.view.event

import com.belnolin.buyerapp.repository.webservice.model.Category

/**
 * Posted on the Rx bus by MemoFragment.
 */
class FilterClickEvent(val categories: List<Category>, val selectedCategory: Category?)
