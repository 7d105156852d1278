/*
 * Connects the buyer personal info form to the shared FormViewModel: observeForm fetches the form
 * from the repository and submitFlow sends the entered values, each inside a channelFlow that
 * hands the repository result and the flow's channel to the base class's handlers.
 */
package com.belnolin.buyerapp.feature.buyerpreferences.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import com.belnolin.buyerapp.dynamicform.viewmodel.FormViewModel
import com.belnolin.buyerapp.repository.model.BuyerPersonalInfoFormRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

@StabilityInferred(parameters = 0)
class BuyerPersonalInfoFormViewModel constructor(
    formSubmitLabel: String,
    repository: BuyerPersonalInfoFormRepository = BuyerPersonalInfoFormRepository(),
) : FormViewModel(formSubmitLabel) {

    private val buyerPersonalInfoFormRepository: BuyerPersonalInfoFormRepository = repository

    override fun observeForm(): Flow<PMWsCallStateEnum> = channelFlow {
        buyerPersonalInfoFormRepository.fetchPersonalInfoForm().run {
            handleFormResponse(channel, this)
        }
    }

    /**
     * Submission passes the result map to the repository unchanged and reports its outcome through
     * handleResponse, not handleFormResponse.
     */
    override fun submitFlow(result: Map<String, String>): Flow<PMWsCallStateEnum> = channelFlow {
        buyerPersonalInfoFormRepository.submitPersonalInfoForm(result).run {
            handleResponse(channel, this)
        }
    }
}
