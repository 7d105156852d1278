/*
 * Submits a new price alert for the given product. It reuses the price checks and response
 * handling of AlertEditionViewModel.
 */
package com.belnolin.buyerapp.feature.pricealert.viewmodel

import com.belnolin.buyerapp.repository.model.AlertCreationRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class AlertCreationViewModel(
    productTitle: String?,
    imageUrl: String?,
    wishPrice: String?,
    targetPrice: Double?,
    categoryName: String?,
    productId: Long?,
    val creationMode: Boolean,
    private val repository: AlertCreationRepository = AlertCreationRepository()
) : AlertEditionViewModel(productTitle, imageUrl, wishPrice, targetPrice, categoryName, productId) {

    /**
     * errorMessage is cleared before the call so that a previous failure is not shown again.
     * sendResponse then emits SUCCESS or passes the response to sendError.
     */
    override fun submitAlert(price: Double?, emailEnabled: Boolean, pushEnabled: Boolean): Flow<PMWsCallStateEnum> = channelFlow {
        errorMessage = null
        sendResponse(this, repository.submitAlert(price, emailEnabled, pushEnabled, productId))
    }
}
