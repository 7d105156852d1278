package com.belnolin.buyerapp.feature.review.viewmodel

import com.belnolin.buyerapp.repository.model.CreateReviewRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Writing a review of a product: 1 to 5 stars, a title and a text. A review the service holds back
 * (CONFLICT) can be sent again with forced publication.
 */
class CreateReviewViewModel(
    private val productId: Long?,
    private val title: String?,
    private val imageUrl: String?,
    private val repository: CreateReviewRepository = CreateReviewRepository()
) {
    private var rating = 0
    private var forcePublication = false
    private var errorMessage: String? = null

    fun getTitle(): String? = title

    fun getImageUrl(): String? = imageUrl

    fun getRating(): Int = rating

    fun setRating(value: Int) {
        rating = value
    }

    fun setForcePublication(force: Boolean) {
        forcePublication = force
    }

    fun getErrorMessage(): String? = errorMessage

    fun isValueValid(value: String): Boolean = value.isNotBlank()

    fun isMessageValid(message: String): Boolean = message.isNotBlank()

    /**
     * Publishes the review when collected and emits the call's state. Without a rating or with an
     * empty field nothing is sent: BAD_PARAMETERS.
     */
    fun publishReview(value: String, message: String): Flow<PMWsCallStateEnum> = flow {
        if (productId == null || rating !in 1..5 || !isValueValid(value) || !isMessageValid(message)) {
            emit(PMWsCallStateEnum.BAD_PARAMETERS)
            return@flow
        }
        val response = repository.publishReview(productId, rating, value, message, forcePublication)
        // Only a String error body is kept.
        errorMessage = response.errorBody as? String
        // a review held back is forced when sent again (the user's "Yes"); their "No" turns it off again
        if (response.state == PMWsCallStateEnum.CONFLICT) forcePublication = true
        emit(response.state)
    }
}
