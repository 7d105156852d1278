package com.belnolin.buyerapp.feature.club.viewmodel

import com.belnolin.buyerapp.feature.club.model.data.ClubMembershipStatusEnum
import com.belnolin.buyerapp.repository.model.ClubPresentationRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The loyalty club's presentation, opened from a seller's campaign ([sellerCampaignName]) or an
 * offer's reimbursement ([reimbursement]), and joining the club from it.
 */
class ClubPresentationViewModel(
    private val sellerCampaignName: String?,
    private val reimbursement: Double?,
    val isEshop: Boolean,
    private val repository: ClubPresentationRepository = ClubPresentationRepository()
) {
    private var errorMessage: String? = null

    val isMember: Boolean
        get() = repository.isClubMember

    /** A professional seller cannot join the club. */
    fun isClubUnavailable(): Boolean = repository.isPro

    fun hasFreeTrial(): Boolean = !repository.isPro

    fun hasSellerCampaign(): Boolean = !sellerCampaignName.isNullOrBlank()

    fun sellerCampaignName(): String? = sellerCampaignName

    /** The amount is shown unless the remote config hides the reimbursement display. */
    fun hasReimbursement(): Boolean = (reimbursement ?: 0.0) > 0.0 && !repository.is3PercentDisabled

    fun reimbursementAmount(): Double = reimbursement ?: 0.0

    fun getErrorMessage(): String? = errorMessage

    /**
     * Joins the club when collected and emits the call's state (TOKEN_REQUIRED without a session,
     * CANCEL for a member, BAD_PARAMETERS for a professional). A success is stored on the user.
     */
    fun subscriptionStateFlow(): Flow<PMWsCallStateEnum> = flow {
        val response = repository.subscribeToClub()
        // Only a String error body is kept.
        errorMessage = response.errorBody as? String
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            repository.setClubMemberStatus(ClubMembershipStatusEnum.SUBSCRIBED)
            repository.setHasDoneNpsEligibleAction()
        }
        emit(response.state)
    }
}
