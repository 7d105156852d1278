/*
 * Holds the data for the shop-opening email confirmation screen and runs its two network steps.
 * Loading user info reports progress through an RxJava subject, storing the TFA user on success.
 * Submitting the confirmation returns a coroutine Flow that validates, marks the confirmation as
 * sent, saves the user and then emits SUCCESS. The other getters pass constructor values through
 * unchanged.
 */
package com.belnolin.buyerapp.feature.shopopening.viewmodel

import androidx.lifecycle.viewModelScope
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.selling.model.SellingAdvertInfo
import com.belnolin.buyerapp.repository.model.EmailConfirmationRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.ERROR
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.IDLE
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.IN_PROGRESS
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.SUCCESS
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaUser
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class EmailConfirmationViewModel(
    private val isAdvertFlow: Boolean,
    private val isNewShop: Boolean,
    private val categories: ArrayList<*>?,
    private val isPrivateSeller: Boolean,
    private val advertInfo: SellingAdvertInfo?,
    private val sellerName: String?,
    private val shopId: String?,
    private val repository: EmailConfirmationRepository = EmailConfirmationRepository()
) : BaseViewModel() {

    private var confirmationSent = false
    /**
     * Starts at IDLE. Each finished call pushes its outcome and then IDLE, so the subject's
     * current value is only briefly the result.
     */
    private val callState = BehaviorSubject.createDefault(IDLE)
    private val tfaDisabled = repository.isTfaDisabled
    private var tfaUser: TfaUser? = null

    /**
     * The caller owns the returned Disposable and must dispose it to drop the pending result.
     */
    fun loadUserInfo(): Disposable {
        callState.onNext(IN_PROGRESS)
        return repository.getUserInfo().subscribe { wrapper -> handleWrapper(wrapper) }
    }

    private fun handleWrapper(wrapper: ResponseWrapper<*>) {
        if (wrapper.state == SUCCESS) {
            // A successful response with a null body goes to emitCallResult with null, which
            // reports ERROR and clears errorMessage.
            wrapper.body?.let { storeTfaUser(it as TfaUser) } ?: emitCallResult(null, callState)
        } else {
            emitCallResult(wrapper, callState)
        }
    }

    private fun storeTfaUser(tfa: TfaUser) {
        tfaUser = tfa
        callState.onNext(SUCCESS)
        // Resetting to IDLE means a later subscriber gets IDLE replayed, not SUCCESS.
        callState.onNext(IDLE)
    }

    private fun emitCallResult(wrapper: ResponseWrapper<*>?, callState: BehaviorSubject<PMWsCallStateEnum>) {
        // Becomes null unless the error body is a String, so a stale message never remains.
        errorMessage = wrapper?.errorBody as? String
        callState.onNext(wrapper?.state ?: ERROR)
        callState.onNext(IDLE)
    }

    // Validates the shop opening, then saves the user before reporting success.
    fun submitShopOpeningConfirmation(result: Map<String, String>): Flow<PMWsCallStateEnum> = channelFlow {
        repository.validateShopOpening(result).let { wrapper ->
            if (wrapper.state != SUCCESS) return@channelFlow sendError(channel, wrapper)
            confirmationSent = true
            // Waits for the save to finish so SUCCESS is emitted only afterwards.
            viewModelScope.async { repository.saveUser(shopId) }.await()
            trySend(SUCCESS)
        }
    }

    val userEmail get() = repository.userEmail

    fun getCallState() = callState
    fun getAdvertInfo() = advertInfo
    fun getSellerName() = sellerName
    fun getShopId() = shopId
    fun isNewShop() = isNewShop
    fun getCategories() = categories
    fun isPrivateSeller() = isPrivateSeller
    fun isAdvertFlow() = isAdvertFlow
    fun isConfirmationSent() = confirmationSent
    fun isTfaDisabled() = tfaDisabled
    /**
     * False while no user has been loaded.
     */
    fun isTfaVerified() = tfaUser?.verified == true

    fun setConfirmationSent(sent: Boolean) {
        confirmationSent = sent
    }

}
