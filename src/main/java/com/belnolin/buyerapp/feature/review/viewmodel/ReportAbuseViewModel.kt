package com.belnolin.buyerapp.feature.review.viewmodel

import com.belnolin.buyerapp.repository.model.ReportAbuseRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Reporting a review ([reviewId]) for the reason picked in the sheet. */
class ReportAbuseViewModel(
    private val reviewId: Long,
    private val repository: ReportAbuseRepository = ReportAbuseRepository()
) {
    private var errorMessage: String? = null

    var selectedReason: ReportAbuseEnum = ReportAbuseEnum.entries.first()

    fun getErrorMessage(): String? = errorMessage

    /** Sends the report when collected and emits the call's state (CONFLICT: already reported). */
    fun sendReport(name: String): Flow<PMWsCallStateEnum> = flow {
        val response = repository.submitAbuse(reviewId, name, selectedReason)
        // Only a String error body is kept.
        errorMessage = response.errorBody as? String
        emit(response.state)
    }
}
