package com.belnolin.buyerapp.feature.category.model

/**
 * The "see more" row of a manual selection: its link, or the campaign to list when it has none.
 */
class SeeMoreManualSelectionData(
    val title: String?,
    val link: String?,
    val campaignId: Long?,
    val xtatc: String?,
    val removePaddingBottom: Boolean
)
