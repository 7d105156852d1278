package com.belnolin.buyerapp.feature.review.viewmodel

/**
 * The reasons for reporting a review, in the order of the `abuse_types` array that the sheet shows;
 * [value] is the reason sent to the web service.
 */
enum class ReportAbuseEnum(val value: String) {
    OFFENSIVE("offensive"),
    SPAM("spam"),
    OTHER("other")
}
