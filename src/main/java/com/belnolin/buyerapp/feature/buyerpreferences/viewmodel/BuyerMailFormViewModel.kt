/*
 * Serves the buyer e-mail form through the shared form view model and also gives the base class
 * the nullable credential manager. Fetch and submit each run their repository call only when their
 * flow is collected.
 */
package com.belnolin.buyerapp.feature.buyerpreferences.viewmodel

import androidx.credentials.CredentialManager
import com.belnolin.buyerapp.dynamicform.viewmodel.FormViewModel
import com.belnolin.buyerapp.repository.model.BuyerMailFormRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class BuyerMailFormViewModel(
    formId: String, credentialManager: CredentialManager?,
    private val repository: BuyerMailFormRepository = BuyerMailFormRepository(),
) : FormViewModel(formId, credentialManager) {
    override fun submitFlow(result: Map<String, String>): Flow<PMWsCallStateEnum> = channelFlow {
        handleResponse(channel, repository.submitEmailForm(result))
    }

    override fun observeForm(): Flow<PMWsCallStateEnum> = channelFlow {
        // The fetched form goes to the inherited form handler, not to the submit handler used by
        // submitFlow.
        handleFormResponse(channel, repository.fetchEmailForm())
    }
}
