/*
 * Drives the login screen: it calls a login repository for device tokens, credential login,
 * verification-token login, sales counts and user info, and reports each outcome as a call-state
 * value. Each request method returns a cold channelFlow, so the repository call runs only when the
 * flow is collected, and again on every new collection. Login results pass through a shared
 * response handler that stores the response body and any verification token and URL for a later
 * verification-token login. Password credentials are read, saved and cleared through an optional
 * Credential Manager in viewModelScope. Messaging connection progress is published separately on a
 * BehaviorSubject.
 */
package com.belnolin.buyerapp.feature.login.viewmodel

import android.content.Context
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CreatePasswordRequest
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPasswordOption
import androidx.credentials.PasswordCredential
import androidx.lifecycle.viewModelScope
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.repository.model.LoginRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.WSDeviceTokenError
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.remoteconfig.Version
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementCount
import com.belnolin.buyerapp.util.UpdateAppUtils
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

class LoginViewModel(
    val deviceId: String?,
    private val autoLogin: Boolean,
    private val passwordSaveEnabled: Boolean,
    val credentialManager: CredentialManager?,
    private val loginRepository: LoginRepository = LoginRepository()
) : BaseViewModel() {

    /**
     * Starts at IDLE; connectMessaging sets IN_PROGRESS, and each messaging emission then moves it
     * to SUCCESS and back to IDLE.
     */
    val stateSubject: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    /**
     * Overwritten by every login response, so it holds the body of the most recent one.
     */
    var responseList: java.util.ArrayList<*>? = null
    /**
     * Set by doLogin before its request is sent and read back by getLoginParameters; null until
     * doLogin has been collected.
     */
    var login: String? = null
    var password: String? = null

    /**
     * Filled only from a BAD_PARAMETERS response whose error body is a WSDeviceTokenError, and
     * consumed by doLoginWithVerificationToken.
     */
    var verificationToken: String? = null
    var verificationUrl: String? = null

    /**
     * Stays null when there is no manager, nothing is stored, the stored credential is not a
     * password, or the lookup throws.
     */
    var savedCredential: PasswordCredential? = null

    fun getCredentialFromManager(context: Context) {
        viewModelScope.launch {
            try {
                val result = credentialManager?.getCredential(
                    context = context,
                    request = GetCredentialRequest(listOf(GetPasswordOption()))
                )
                savedCredential = result?.credential as? PasswordCredential
            } catch (_: Exception) { }
        }
    }

    private fun handleResponse(
        channel: SendChannel<PMWsCallStateEnum>,
        wrapper: ResponseWrapper<*>
    ) {
        // Stored before the state is checked, so error responses also replace the previous list.
        responseList = wrapper.body as ArrayList<*>?
        when (wrapper.state) {
            // These three states are forwarded unchanged, leaving the caller to decide whether to
            // finish, continue or ask for a token.
            PMWsCallStateEnum.SUCCESS,
            PMWsCallStateEnum.MORE,
            PMWsCallStateEnum.TOKEN_REQUIRED -> channel.trySend(wrapper.state)

            PMWsCallStateEnum.BAD_PARAMETERS -> {
                // Bad Parameters can also carry a device-token error payload
                // with the verification token and URL.
                val errorBody = wrapper.errorBody
                if (errorBody is WSDeviceTokenError) {
                    verificationToken = errorBody.verificationToken
                    verificationUrl = errorBody.verificationUrl
                }
                sendError(channel, wrapper)
            }

            else -> sendError(channel, wrapper)
        }
    }

    /**
     * Only subscribers already attached see SUCCESS; because IDLE is emitted last, a later
     * subscriber to the BehaviorSubject receives IDLE.
     */
    private fun pulseSuccessThenIdle() {
        stateSubject.onNext(PMWsCallStateEnum.SUCCESS)
        stateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    /**
     * The wrapper's state is not inspected, so every emission from the messaging connection is
     * reported as SUCCESS.
     */
    private fun onMessagingConnected(responseWrapper: ResponseWrapper<*>) {
        pulseSuccessThenIdle()
    }

    fun getStoredDeviceToken(): String? = loginRepository.deviceToken

    fun getDeviceToken(): Flow<PMWsCallStateEnum> = channelFlow {
        val tokenResponse = loginRepository.getDeviceToken()
        when (tokenResponse.state) {
            // SUCCESS is sent even when the body is null, in which case the stored device token
            // keeps its previous value.
            PMWsCallStateEnum.SUCCESS -> {
                tokenResponse.body?.let {
                    loginRepository.deviceToken = it.deviceToken
                }
                trySend(PMWsCallStateEnum.SUCCESS)
            }

            else -> sendError(this, tokenResponse)
        }
    }

    /**
     * Built from the login and password captured by the most recent doLogin, so both may be null
     * before any login.
     */
    fun getLoginParameters(): ByteArray? =
        loginRepository.getLoginParameters(login, password)

    fun findAvailableVersion(buildVersionCode: Int = 588): Version? =
        UpdateAppUtils.findUpdateVersion(
            loginRepository.newAvailableVersions,
            loginRepository.lastAppUpdateBuildDisplayed,
            buildVersionCode
        )

    fun getUser(): PMUser? = loginRepository.user

    fun hasLogin(): Boolean = loginRepository.hasLogin()

    fun isAutoLogin(): Boolean = autoLogin

    fun isSendBirdConnectionDisabled(): Boolean =
        loginRepository.isSendBirdConnectionDisabled

    /**
     * Both values must be non-empty; for example, a token with a null URL gives false.
     */
    fun hasVerificationData(): Boolean =
        !verificationToken.isNullOrEmpty() && !verificationUrl.isNullOrEmpty()

    /** Saves the credential with the Credential Manager. [onFinished] is
     * called afterwards, even if saving failed or was skipped. */
    fun saveCredential(
        email: String,
        password: String,
        context: Context?,
        onFinished: () -> Unit
    ) {
        viewModelScope.launch {
            try {
                // A null context skips saving, but onFinished still runs after the try block.
                context?.let { ctx ->
                    credentialManager?.createCredential(
                        context = ctx,
                        request = CreatePasswordRequest(email, password)
                    )
                }
            } catch (e: CancellationException) {
                // Rethrowing lets the coroutine cancel, so onFinished is not called when
                // viewModelScope is cancelled.
                throw e
            } catch (_: Exception) {
                // Failures are ignored so that the caller can continue.
            }
            onFinished()
        }
    }

    fun setLastAppUpdateBuildDisplayed(build: Int) {
        loginRepository.setLastAppUpdateBuildDisplayed(build)
    }

    fun clearCredentialState() {
        viewModelScope.launch {
            try {
                credentialManager?.clearCredentialState(ClearCredentialStateRequest())
            } catch (_: Exception) { }
        }
    }

    /**
     * The caller owns the returned Disposable and must dispose it to stop handling further
     * messaging emissions.
     */
    fun connectMessaging(): Disposable {
        stateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)
        val disposable = loginRepository.connectToMessaging()
            .subscribe { res -> onMessagingConnected(res) }
        return disposable
    }

    // ─── Coroutines / Flows ──────────────────────────────────────────────

    fun doLogin(
        login: String,
        password: String,
        deviceId: String
    ): Flow<PMWsCallStateEnum> = channelFlow {
        // Credentials are kept before the request, whatever its outcome, so later calls to
        // getLoginParameters can use them.
        this@LoginViewModel.login = login
        this@LoginViewModel.password = password
        val wrapper = loginRepository.doLogin(
            login,
            password,
            deviceId,
            true
        )
        handleResponse(this, wrapper)
    }

    fun doLoginWithVerificationToken(): Flow<PMWsCallStateEnum> = channelFlow {
        // Uses the token recorded by the last BAD_PARAMETERS login response, which is null if none
        // arrived.
        val wrapper = loginRepository.doLoginWithVerificationToken(verificationToken, true)
        handleResponse(this, wrapper)
    }

    fun fetchSalesCount(): Flow<PMWsCallStateEnum> = channelFlow {
        val wrapper = loginRepository.fetchSalesCount()
        val result = wrapper.state
        val count = wrapper.body
        // The count is stored only for a SUCCESS state with a body; a failed fetch still emits
        // SUCCESS below, so collectors cannot tell the two apart.
        if (result == PMWsCallStateEnum.SUCCESS && count != null) {
            loginRepository.updateSalesManagementCount(count as SalesManagementCount)
        }
        trySend(PMWsCallStateEnum.SUCCESS)
    }

    fun fetchUserInfo(): Flow<PMWsCallStateEnum> = channelFlow {
        val userInfo = loginRepository.fetchUserInfo()
        // A failed fetch also reports SUCCESS, but it saves neither the user data nor the login
        // date.
        if (userInfo.state != PMWsCallStateEnum.SUCCESS) {
            channel.trySend(PMWsCallStateEnum.SUCCESS)
            return@channelFlow
        }
        userInfo.body?.let { loginRepository.saveUserData(it) }
        // Saved whenever the fetch succeeds, even if the body is null and no user data was
        // written.
        loginRepository.saveLoginDate()
        channel.trySend(PMWsCallStateEnum.SUCCESS)
    }

    fun isPasswordSaveEnabled(): Boolean = passwordSaveEnabled
}
