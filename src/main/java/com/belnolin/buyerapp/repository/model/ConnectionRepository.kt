package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.CampaignPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.ConnectionService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.WSDeviceTokenError
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.device.DeviceToken
import com.google.gson.Gson
import java.net.URLEncoder

/**
 * The login steps shared by the login screen and the single-email form: the device token, the login
 * itself (by password or by the verification token of a new device) and the stored user.
 */
open class ConnectionRepository(
    protected val connectionService: ConnectionService,
    protected val appPreferences: AppPreferences,
    protected val userDataPreferences: UserDataPreferences,
    protected val campaignPreferences: CampaignPreferences = CampaignPreferences
) {

    /** The token that marks this device as verified for the account; empty means none. */
    var deviceToken: String?
        get() = appPreferences.getDeviceToken()?.takeIf { it.isNotEmpty() }
        set(value) = appPreferences.setDeviceToken(value)

    val user: PMUser?
        get() = userDataPreferences.getCurrentUser()

    fun hasLogin(): Boolean = userDataPreferences.getTokenLight() != null

    /** The credentials as a form body, for the web pages that log in the same user. */
    fun getLoginParameters(login: String?, password: String?): ByteArray? {
        if (login == null || password == null) return null
        return "login=${URLEncoder.encode(login, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}"
            .toByteArray()
    }

    suspend fun getDeviceToken(): ResponseWrapper<DeviceToken> = runCatching {
        connectionService.getDeviceToken()
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )

    /**
     * Logs in. One account: SUCCESS, and the user is stored when saveUser is set; several accounts
     * behind the login: MORE with the list; a device to verify: BAD_PARAMETERS with a
     * [WSDeviceTokenError].
     */
    suspend fun doLogin(
        login: String,
        password: String,
        deviceId: String?,
        saveUser: Boolean
    ): ResponseWrapper<ArrayList<PMUser>> {
        val parameters = HashMap<String, String>().apply {
            put("login", login)
            put("password", password)
            deviceId?.let { put("device_id", it) }
            deviceToken?.let { put("device_token", it) }
            campaignPreferences.getCampaignId()?.let { put("campaign_id", it) }
            campaignPreferences.getPartnerId()?.let { put("partner_id", it) }
        }
        return handleLogin(saveUser) { connectionService.login(parameters) }
    }

    suspend fun doLoginWithVerificationToken(
        verificationToken: String?,
        saveUser: Boolean
    ): ResponseWrapper<ArrayList<PMUser>> =
        handleLogin(saveUser) { connectionService.loginWithVerificationToken(verificationToken ?: "") }

    private suspend fun handleLogin(
        saveUser: Boolean,
        call: suspend () -> retrofit2.Response<ArrayList<PMUser>>
    ): ResponseWrapper<ArrayList<PMUser>> {
        val wrapper: ResponseWrapper<ArrayList<PMUser>> = try {
            val response = call()
            WebServiceResponseMapper.mapResponse(response) { answer ->
                if (answer.isSuccessful) null else parseDeviceTokenError(answer.errorBody()?.string())
            }
        } catch (throwable: Throwable) {
            WebServiceResponseMapper.mapError(throwable)
        }
        if (wrapper.state != PMWsCallStateEnum.SUCCESS) return wrapper
        val users = wrapper.body ?: arrayListOf()
        return when {
            users.isEmpty() -> ResponseWrapper(PMWsCallStateEnum.ERROR, users)
            users.size > 1 -> ResponseWrapper(PMWsCallStateEnum.MORE, users)
            else -> {
                if (saveUser) userDataPreferences.setUser(users.first())
                ResponseWrapper(PMWsCallStateEnum.SUCCESS, users)
            }
        }
    }

    private fun parseDeviceTokenError(body: String?): ResponseWrapper<ArrayList<PMUser>>? {
        val error = runCatching { Gson().fromJson(body, WSDeviceTokenError::class.java) }.getOrNull()
        return error?.takeIf { it.verificationToken != null }
            ?.let { ResponseWrapper(PMWsCallStateEnum.BAD_PARAMETERS, null, it) }
    }
}
