/*
 * Refreshes stored user data on the shop-opening confirmation screen, but only for guest users.
 * fetchUserInfo checks the repository's user type, requests user info in viewModelScope, and on
 * success writes the returned login and type back through the repository.
 */
package com.belnolin.buyerapp.feature.shopopening.viewmodel

import androidx.lifecycle.viewModelScope

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.repository.model.ShopOpeningConfirmationRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.account.PMUserTypeEnum

import kotlinx.coroutines.launch

class ShopOpeningConfirmationViewModel(
    private val isSeller: Boolean,
    private val isBuyer: Boolean,
    private val accounts: List<String?>?,
    private val repository: ShopOpeningConfirmationRepository = ShopOpeningConfirmationRepository()
) : BaseViewModel() {

    fun fetchUserInfo() {
        // Non-guest users trigger no request at all.
        if (isGuestUser()) {
            viewModelScope.launch {
                val response = repository.getUserInfo()
                if (response.state == PMWsCallStateEnum.SUCCESS) {
                    // Login and type are null when the response body is missing, and are passed on
                    // unchanged.
                    repository.updateUser(response.body?.login, response.body?.type)
                }
            }
        }
    }

    fun isGuestUser(): Boolean {
        return repository.userType == PMUserTypeEnum.GUEST
    }
}
