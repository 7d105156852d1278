/*
 * Carries the tapped reason's index in the abuse_types list.
 */
package com.belnolin.buyerapp.feature.review.view.event

/**
 * Handled in ReportAbuseFragment.
 */
class ReportAbuseBottomSheetClickEvent(private val position: Int) {
    fun position() = position
}
