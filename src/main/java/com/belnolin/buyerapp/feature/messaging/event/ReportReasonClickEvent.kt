package com.belnolin.buyerapp.feature.messaging.event

import com.belnolin.buyerapp.feature.messaging.model.ReportReason

/**
 * Handled in ReportUserReasonsFragment.
 */
class ReportReasonClickEvent(val reasonId: ReportReason)
