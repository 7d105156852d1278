package com.belnolin.buyerapp.feature.login.viewmodel

import android.content.Context
import androidx.credentials.CreatePasswordRequest
import androidx.credentials.CredentialManager
import androidx.lifecycle.viewModelScope
import com.belnolin.buyerapp.dynamicform.viewmodel.FormViewModel
import com.belnolin.buyerapp.repository.model.FormSingleEmailRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.login.SingleEmailResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * FormSingleEmail ViewModel
 * This view model is responsible for the single email form logic
 * @param cartRegistration is true to request the cart registration form instead of the standard registration form
 * @param repository, a new FormSingleEmailRepository is used by default when none is given
 */
class FormSingleEmailViewModel (
    formId: String,
    private val credentialManager: CredentialManager?,
    private val cartRegistration: Boolean,
    private val repository : FormSingleEmailRepository = FormSingleEmailRepository()) : FormViewModel(formId, credentialManager) {

    private var user : PMUser? = null // saves the first user returned by the last successful call
    private var errorShown = false // controls if the error has been shown

    /**
     * After a successful save login Web Service call
     * we save the user and the device token
     */
    override fun onSuccessResponse (channel: SendChannel<PMWsCallStateEnum>, response : Any?) {
        // Throws if response is null or not a SingleEmailResult.
        val result = (response as SingleEmailResult)
        val users = result.users

        // get the first user object, if any
        user = users?.firstOrNull()

        // get the token if not null
        result.deviceToken?.also { deviceToken ->
            repository.deviceToken = deviceToken
        }

        // User and token are stored before delegating, so they are set when the base class handles
        // the response.
        super.onSuccessResponse(channel, response)
    }

    /**
     * Submits the single email form through the web service
     */
    override fun submitFlow (result : Map<String,String>) : Flow<PMWsCallStateEnum?> {
        return channelFlow {
            handleResponse(channel, repository.saveSingleEmail(result))
        }
    }

    /**
     * Disconnects the user by removing its token
     */
    fun logout () : Flow<PMWsCallStateEnum> {
        return channelFlow {
            // Uses the token of the user from the last successful submit, or null if there is
            // none.
            val removeTokenRes = repository.removeToken(getUser()?.tokenLight)
            when (removeTokenRes.state) {
                PMWsCallStateEnum.SUCCESS -> {
                    errorShown=false
                    trySend(PMWsCallStateEnum.SUCCESS)
                }
                else -> {
                    // Becomes true only for an ERROR state not already shown; a repeated error or
                    // any other failure resets it to false.
                    errorShown = if (!isErrorShown() && removeTokenRes.state == PMWsCallStateEnum.ERROR) true else false
                    sendError(this, removeTokenRes)
                }
            }
        }
    }

    /**
     * Gets device token
     */
    fun getDeviceToken () : String? {
        return repository.deviceToken
    }

    /**
     * Returns login parameters
     */
    fun getLoginParameters(login: String, password: String) : ByteArray? {
        return repository.getLoginParameters(login, password)
    }

    /**
     * Returns if error has been shown to the user
     */
    fun isErrorShown() : Boolean{
        return errorShown
    }

    /**
     * Gets User
     */
    fun getUser() : PMUser? {
        return user
    }

    /**
     * Saves credentials in the credential manager, then calls onFinished
     */
    fun saveCredential(email: String, password: String, context: Context?, onFinished: () -> Unit) {
        // Runs in viewModelScope, so clearing the view model cancels it and onFinished is then
        // skipped.
        viewModelScope.launch {
            context?.let {
                credentialManager?.let {
                    try {
                        credentialManager.createCredential(
                            context = context,
                            request = CreatePasswordRequest(
                                id = email,
                                password = password
                            )
                        )
                    } catch (e : CancellationException) {
                        throw e
                    } catch (e : Exception) {
                        // failures are ignored, onFinished is still called
                    }
                }
            }
            // Runs even when context or credentialManager is null or createCredential throws, so
            // the caller always continues.
            onFinished()
        }
    }

    /**
     * Saves user data through the repository
     */
    fun saveUserData () {
        viewModelScope.launch {
            // Passes null when no successful submit has set a user.
            repository.saveUserData(getUser())
        }
    }

    /**
     * Returns a flow to be collected, to check if form is available
     * @return a flow of PMWsCallStateEnum states
     */
    override fun observeForm () : Flow<PMWsCallStateEnum?> {
        return channelFlow {
            // cartRegistration picks which registration form the web service returns.
            val origin = if(cartRegistration) RegistrationSourceEnum.CART_REGISTRATION else RegistrationSourceEnum.STANDARD_REGISTRATION
            handleFormResponse(channel, repository.getSingleEmailForm(origin.value))
        }
    }
}
