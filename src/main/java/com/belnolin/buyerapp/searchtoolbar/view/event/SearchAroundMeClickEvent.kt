package com.belnolin.buyerapp.searchtoolbar.view.event

/**
 * Click event posted on click on search around me item
 *
 * keyword : the keyword displayed in the item
 * categoryName: (Optional) category name
 */
data class SearchAroundMeClickEvent(
    val keyword: String,
    val categoryName: String? = null
)
