package com.belnolin.buyerapp.feature.category.model

import com.belnolin.buyerapp.repository.webservice.model.category.ItemElement

/**
 * The "see more" row of an item block: its link, or all its elements when it has none.
 */
class SeeMoreItemData(
    val title: String?,
    val format: Int,
    val link: String?,
    val elements: List<ItemElement?>?,
    val backgroundColor: String?,
    val seeAllColor: String?,
    val removePaddingBottom: Boolean
)
