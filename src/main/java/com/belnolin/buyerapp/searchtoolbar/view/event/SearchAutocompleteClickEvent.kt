package com.belnolin.buyerapp.searchtoolbar.view.event

/**
 * Click event posted on click on autocompletion item
 *
 * keyword : the current search text displayed by user
 */
data class SearchAutocompleteClickEvent(
    val keyword: String?,
    val categoryName: String?,
    val position: Int,
)
