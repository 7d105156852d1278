/*
 * Serves the buyer password form the same way, passing the nullable credential manager to the base
 * class. Each flow wraps one repository call, and an inherited helper emits call states through
 * the flow's channel.
 */
package com.belnolin.buyerapp.feature.buyerpreferences.viewmodel

import androidx.credentials.CredentialManager
import com.belnolin.buyerapp.dynamicform.viewmodel.FormViewModel
import com.belnolin.buyerapp.repository.model.BuyerPasswordFormRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class BuyerPasswordFormViewModel(
    formId: String,
    credentialManager: CredentialManager?,
    private val repository: BuyerPasswordFormRepository = BuyerPasswordFormRepository(),
) : FormViewModel(
    formId, credentialManager
) {
    /**
     * The map of submitted values is handed to the repository as given, with no filtering or
     * checks here.
     */
    override fun submitFlow(result: Map<String, String>): Flow<PMWsCallStateEnum> = channelFlow {
        handleResponse(channel, repository.submitPasswordForm(result))
    }

    override fun observeForm(): Flow<PMWsCallStateEnum> = channelFlow {
        handleFormResponse(channel, repository.fetchPasswordForm())
    }
}
