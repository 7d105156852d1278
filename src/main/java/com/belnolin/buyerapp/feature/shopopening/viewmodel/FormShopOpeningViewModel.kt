/*
 * Drives a dynamic shop-opening form. The form definition is loaded from the repository and passed
 * to the inherited handleFormResponse. Submitted values go to the repository for validation. Each
 * call is exposed as a channelFlow of web-service call states.
 */
package com.belnolin.buyerapp.feature.shopopening.viewmodel

import androidx.lifecycle.viewModelScope

import com.belnolin.buyerapp.dynamicform.viewmodel.FormViewModel
import com.belnolin.buyerapp.feature.selling.model.SellingAdvertInfo
import com.belnolin.buyerapp.repository.model.FormShopOpeningRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.form.Field

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

class FormShopOpeningViewModel(
    formSubmitLabel: String,
    val isNewShop: Boolean,
    val isEligible: Boolean,
    var extraFields: ArrayList<Field>? = null,
    val isTrial: Boolean,
    var isAccepted: Boolean = false,
    val advertInfo: SellingAdvertInfo?,
    val sellerName: String?,
    private val repository: FormShopOpeningRepository = FormShopOpeningRepository(),
) : FormViewModel(formSubmitLabel) {


    /**
     * Reads the current value of the inherited field named "shopName". It is null when no such
     * field exists or the field has no value.
     */
    val shopName: String?
        get() = fields.firstOrNull { it.name == "shopName" }?.value


    override fun submitFlow(result: Map<String, String>): Flow<PMWsCallStateEnum?> {
        return channelFlow {
            handleResponse(channel, repository.validateShopOpeningInformation(result))
        }
    }

    fun saveUser() {
        // The save runs in viewModelScope, so it is cancelled when the view model is cleared, and
        // the caller gets no result back.
        viewModelScope.launch {
            repository.saveUser()
        }
    }

    override fun observeForm(): Flow<PMWsCallStateEnum?> {
        return channelFlow {
            handleFormResponse(channel, repository.getShopOpeningForm())
        }
    }
}
