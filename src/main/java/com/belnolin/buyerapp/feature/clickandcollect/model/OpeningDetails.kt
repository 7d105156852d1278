package com.belnolin.buyerapp.feature.clickandcollect.model

/**
 * The opening hours of a store on one day.
 */
data class OpeningDetails(val label: String, val startTime: String, val endTime: String, val isCurrentDay: Boolean)
