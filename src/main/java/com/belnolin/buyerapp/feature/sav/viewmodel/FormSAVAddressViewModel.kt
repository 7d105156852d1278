/*
 * Supplies the SAV return address form to FormViewModel. Loading asks the repository for the form,
 * and submitting sends the field values back. Both go through the base class's handlers.
 */
package com.belnolin.buyerapp.feature.sav.viewmodel

import com.belnolin.buyerapp.dynamicform.viewmodel.FormViewModel
import com.belnolin.buyerapp.repository.model.FormSAVAddressRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * The after-sales (SAV) return address form: fetched from the SAV service and saved back to it.
 */
class FormSAVAddressViewModel(
    formSubmitLabel: String,
    private val repository: FormSAVAddressRepository = FormSAVAddressRepository(),
) : FormViewModel(formSubmitLabel) {

    /**
     * channelFlow is cold: every collection fetches the form again and hands the channel and the
     * result to handleFormResponse, which decides what is emitted.
     */
    override fun observeForm(): Flow<PMWsCallStateEnum?> = channelFlow {
        handleFormResponse(channel, repository.getSAVAddressForm())
    }

    /**
     * Each collection of this flow makes one save call with the given values.
     */
    override fun submitFlow(values: Map<String, String>): Flow<PMWsCallStateEnum?> = channelFlow {
        handleResponse(channel, repository.saveSAVAddress(values))
    }
}
