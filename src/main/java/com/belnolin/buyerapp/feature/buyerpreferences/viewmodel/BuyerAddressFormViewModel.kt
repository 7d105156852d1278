/*
 * Connects the shared form view model to the buyer address endpoints. Loading and submitting each
 * call the repository inside a cold channelFlow. Each passes that flow's channel to an inherited
 * helper that emits call states.
 */
package com.belnolin.buyerapp.feature.buyerpreferences.viewmodel

import com.belnolin.buyerapp.dynamicform.viewmodel.FormViewModel
import com.belnolin.buyerapp.repository.model.BuyerAddressFormRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class BuyerAddressFormViewModel(
    formId: String,
    private val repository: BuyerAddressFormRepository = BuyerAddressFormRepository()
) : FormViewModel(formId) {

    override fun submitFlow(
        result: Map<String, String>
    ): Flow<PMWsCallStateEnum> = channelFlow {
        // The repository call runs again on every collection, so each collector starts its own
        // submit.
        handleResponse(channel, repository.submitAddressForm(result))
    }

    override fun observeForm(): Flow<PMWsCallStateEnum> = channelFlow {
        handleFormResponse(channel, repository.fetchAddressForm())
    }
}
