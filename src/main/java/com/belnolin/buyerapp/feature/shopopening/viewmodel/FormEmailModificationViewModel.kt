/*
 * Backs a dynamic form for changing the account email, and confirms shop opening. Form loading and
 * submission run as channel flows that hand repository responses to the FormViewModel handlers.
 * After a successful submit, the repository is given the new email value. A separate RxJava path
 * fetches the two-factor user. Its result is stored in tfaUser, and progress is published on
 * stateSubject.
 */
package com.belnolin.buyerapp.feature.shopopening.viewmodel

import androidx.lifecycle.viewModelScope
import com.belnolin.buyerapp.dynamicform.viewmodel.FormViewModel
import com.belnolin.buyerapp.feature.selling.model.SellingAdvertInfo
import com.belnolin.buyerapp.repository.model.FormEmailModificationRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.form.Field
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaUser
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class FormEmailModificationViewModel(
    formSubmitLabel: String,
    private val prefilled: Boolean,
    private val checkRequired: Boolean,
    private var prefilledFields : ArrayList<Field>? = null,
    private val editMode: Boolean,
    private val advertInfo: SellingAdvertInfo?,
    val requestKey: String?,
    private val repository: FormEmailModificationRepository = FormEmailModificationRepository()
) : FormViewModel(formSubmitLabel) {

    private var tfaUser: TfaUser? = null

    /**
     * BehaviorSubject replays its latest value to each new subscriber, so it starts at IDLE. Every
     * outcome emits its state and then IDLE, so a late subscriber sees IDLE rather than a stale
     * SUCCESS or ERROR.
     */
    private val stateSubject: BehaviorSubject<PMWsCallStateEnum> =
        BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    override fun submitFlow(result: Map<String, String>): Flow<PMWsCallStateEnum> = channelFlow {
        repository.updateUserInformation(result).let { handleResponse(channel, it) }
    }

    /**
     * The parent handler runs first. Then the value of the field named "email", if such a field
     * exists, is passed to updateUser. runBlocking makes this method return only after that update
     * has finished.
     */
    override fun onSuccessResponse(channel: SendChannel<PMWsCallStateEnum>, body: Any?) {
        super.onSuccessResponse(channel, body)
        fields.firstOrNull { it.name == "email" }?.let {
            runBlocking {
                repository.updateUser(it.value)
            }
        }
    }

    fun getPrefilledFields(): ArrayList<Field>? = prefilledFields

    fun isPrefilled() = prefilled

    /**
     * The requestKey passed to the constructor is treated as the current email.
     */
    fun getCurrentEmail() = requestKey

    fun getAdvertInfo() = advertInfo

    fun getStateSubject() = stateSubject

    fun isCheckRequired() = checkRequired

    fun isEditMode() = editMode

    fun isShopOpeningValidated() = repository.isShopOpeningValidated()

    /**
     * This is false until storeTfaUser has run, and also while verified is null.
     */
    fun isUserVerified() = tfaUser?.verified == true

    fun saveUserLogin(userLogin: String) {
        // The login is set before saveUser runs in the same coroutine, so the save includes it.
        // The coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            repository.setUserLogin(userLogin)
            repository.saveUser()
        }
    }

    private fun onTfaUserInfoResponse(response: ResponseWrapper<*>) {
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            // A SUCCESS with no body is reported as ERROR, because updateState maps a null wrapper
            // to ERROR.
            if (response.body != null) {
                storeTfaUser(response.body as TfaUser)
            }else{
                updateState(null, stateSubject)
            }
        } else {
            updateState(response, stateSubject)
        }
    }

    // Publishes the error state (ERROR when there is no response), then resets to IDLE
    private fun updateState(wrapper: ResponseWrapper<*>?, subject: BehaviorSubject<PMWsCallStateEnum>) {
        // The error message is kept only when errorBody is a String; otherwise it is null.
        errorMessage = wrapper?.errorBody as? String
        subject.onNext(wrapper?.state ?: PMWsCallStateEnum.ERROR)
        subject.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun storeTfaUser(body: TfaUser) {
        tfaUser = body
        stateSubject.onNext(PMWsCallStateEnum.SUCCESS)
        stateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    fun submitShopOpeningConfirmation(result: Map<String, String>): Flow<PMWsCallStateEnum> = channelFlow {
        repository.validateShopOpening(result).let { response ->
            if (response.state == PMWsCallStateEnum.SUCCESS) {
                // Shop activation is awaited before SUCCESS is sent, so collectors see SUCCESS
                // only after the activation update has returned.
                runBlocking {
                    repository.updateShopActivation()
                }
                trySend(PMWsCallStateEnum.SUCCESS)
            } else sendError(this@channelFlow, response)
        }
    }

    override fun observeForm(): Flow<PMWsCallStateEnum> = channelFlow {
        repository.getEmailModificationForm().let { handleFormResponse(channel, it) }
    }

    fun subscribeTfaUserInfo(): Disposable {
        // IN_PROGRESS is emitted before the fetch starts. The caller owns the returned Disposable.
        stateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.fetchTfaUserInfo().subscribe(::onTfaUserInfoResponse)
    }
}
