/*
 * Edits or removes an existing price alert for one product through AlertModificationRepository.
 * fetchAlertData stores the fetched alert in alertResult, and submitAlert and deleteAlert send
 * that alert's id, so they only target a stored alert once a fetch has succeeded. Each call
 * returns a channelFlow that runs the request when collected.
 */
package com.belnolin.buyerapp.feature.pricealert.viewmodel

import com.belnolin.buyerapp.repository.model.AlertModificationRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.pricealert.AlertResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class AlertModificationViewModel(
    productImageUri: String?,
    productTitle: String?,
    productCategory: String?,
    productBestPrice: Double?,
    private val productBestPriceType: String?,
    productId: Long?,
    private val isEshop: Boolean,
    private val repository: AlertModificationRepository = AlertModificationRepository()
) : AlertEditionViewModel(
    productTitle,
    productImageUri,
    null,
    productBestPrice,
    productCategory,
    productId
) {

    /**
     * Set only by a successful fetchAlertData; while it is null, the helpers below fall back to
     * false or null and no alert id is sent.
     */
    var alertResult: AlertResult? = null

    /**
     * Submit price alert
     *
     * @param wishPrice price to apply to the alert
     * @return flow
     */
    override fun submitAlert(
        wishPrice: Double?,
        mailOptin: Boolean,
        pushOptin: Boolean
    ): Flow<PMWsCallStateEnum> = channelFlow {
        // Clears the inherited error message before the request, so a message from an earlier
        // failure does not stay visible during the retry.
        errorMessage = null
        repository.submitAlert(wishPrice, mailOptin, pushOptin, alertId = alertResult?.id).apply {
            sendResponse(this@channelFlow, this)
        }
    }

    /**
     * Delete price alert
     *
     * @return flow
     */
    fun deleteAlert(): Flow<PMWsCallStateEnum> = channelFlow {
        // When nothing has been fetched yet, the id passed here is null.
        repository.deleteAlert(alertResult?.id).apply {
            // SUCCESS is emitted directly; every other state is handed to the inherited sendError.
            if (state == PMWsCallStateEnum.SUCCESS) {
                trySend(PMWsCallStateEnum.SUCCESS)
            } else {
                sendError(this@channelFlow, this)
            }
        }
    }

    /**
     * Get price alert
     */
    fun fetchAlertData(): Flow<PMWsCallStateEnum> = channelFlow {
        repository.fetchAlertData(productId = productId?.toString()).apply {
            if (state == PMWsCallStateEnum.SUCCESS) {
                // The response body replaces any earlier alert before SUCCESS is emitted, so
                // collectors see the new data.
                alertResult = body
                trySend(PMWsCallStateEnum.SUCCESS)
            } else {
                sendError(this@channelFlow, this)
            }
        }
    }

    // ---------------------------------------------------
    // Helpers
    // ---------------------------------------------------

    val isMailOptin: Boolean
        get() = alertResult?.optinMail ?: false

    val isPushOptin: Boolean
        get() = alertResult?.optinPush ?: false

    val fetchedWishPrice: Double?
        get() = alertResult?.wishPrice

    /**
     * Is the alert modifiable
     *
     * @return true if so
     */
    fun isModifiable(): Boolean = isEshop

    /**
     * Shows the best-price type given to the constructor instead of the parent's text.
     */
    override fun getLowerListingPriceText(): String? = productBestPriceType
}
