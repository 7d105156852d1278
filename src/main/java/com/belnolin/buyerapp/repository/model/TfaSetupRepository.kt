/*
 * Drives two-factor setup through TfaService: sending an SMS code to a phone number, sending it
 * again, and verifying the entered code, each as an RxJava Single of ResponseWrapper. Each call
 * formats the current light token from UserDataPreferences and attaches it, then checks a 2xx body
 * for usable content before handing the reply to WebServiceResponseMapper.mapResponse. Service
 * errors go to mapError through onErrorReturn. Both paths share a per-endpoint handler that first
 * narrows a Throwable to an HttpException with a fitting body, then maps its status code to a call
 * state, or to null for codes it does not list.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.TfaService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaBody
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaSmsResponse
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaVerifyCodeBody
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaVerifyCodeResponse
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Single
import retrofit2.HttpException
import retrofit2.Response

/**
 * The service and preference store default to shared singletons; supplying other instances swaps
 * the backend without changing the call logic.
 */
class TfaSetupRepository(
    private val service: TfaService = PMRestClient.shared.tfaService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    /**
     * A 2xx reply counts as success only when its body has success set to true; a missing body, or
     * success false or null, gives ERROR.
     */
    fun requestSMSCode(phoneNumber: String): Single<ResponseWrapper<TfaSmsResponse>> =
        service.requestSMSCode(token = WebserviceUtils.formatToken(getToken()), body = TfaBody(phoneNumber))
            .map { response ->
                if (response.isSuccessful && response.body()?.success != true)
                    ResponseWrapper(PMWsCallStateEnum.ERROR)
                else
                    WebServiceResponseMapper.mapResponse(response) { it.handleRequestSMSCodeError() }
            }
            .onErrorReturn { throwable ->
                WebServiceResponseMapper.mapError(throwable) { it.handleRequestSMSCodeError() }
            }

    /**
     * A 2xx reply without a non-blank verificationToken, for example an empty string or only
     * spaces, is reported as ERROR instead of success.
     */
    fun verifyCode(code: String): Single<ResponseWrapper<TfaVerifyCodeResponse>> =
        service.verifyCode(token = WebserviceUtils.formatToken(getToken()), body = TfaVerifyCodeBody(verificationCode = code))
            .map { response ->
                if (response.isSuccessful && response.body()?.verificationToken.isNullOrBlank())
                    ResponseWrapper(PMWsCallStateEnum.ERROR)
                else
                    WebServiceResponseMapper.mapResponse(response) { it.handleVerifyCodeError() }
            }
            .onErrorReturn { throwable ->
                WebServiceResponseMapper.mapError(throwable) { it.handleVerifyCodeError() }
            }

    /**
     * Sends only the token, with no body; the success check matches requestSMSCode, but this
     * endpoint has its own status handler.
     */
    fun requestAnotherSMSCode(): Single<ResponseWrapper<TfaSmsResponse>> =
        service.requestAnotherSMSCode(token = WebserviceUtils.formatToken(getToken()))
            .map { response ->
                if (response.isSuccessful && response.body()?.success != true)
                    ResponseWrapper(PMWsCallStateEnum.ERROR)
                else
                    WebServiceResponseMapper.mapResponse(response) { it.handleRequestAnotherSMSCodeError() }
            }
            .onErrorReturn { throwable ->
                WebServiceResponseMapper.mapError(throwable) { it.handleRequestAnotherSMSCodeError() }
            }

    /**
     * Passes on only an HttpException whose body is absent or a TfaSmsResponse; erasure means the
     * cast itself checks only for Response. Other throwables give null.
     */
    private fun Throwable.handleRequestSMSCodeError(): ResponseWrapper<TfaSmsResponse>? = when {
        this is HttpException &&
                (response()?.body() == null || response()?.body() is TfaSmsResponse)
        -> (response() as Response<TfaSmsResponse>).handleRequestSMSCodeError()

        else -> null
    }

    /**
     * Same narrowing as handleRequestSMSCodeError, but it leads to the resend handler, whose
     * status mapping differs.
     */
    private fun Throwable.handleRequestAnotherSMSCodeError(): ResponseWrapper<TfaSmsResponse>? = when {
        this is HttpException &&
                (response()?.body() == null || response()?.body() is TfaSmsResponse)
        -> (response() as Response<TfaSmsResponse>).handleRequestAnotherSMSCodeError()

        else -> null
    }

    /**
     * The body must be absent or a TfaVerifyCodeResponse before the cast; any other throwable
     * gives null.
     */
    private fun Throwable.handleVerifyCodeError(): ResponseWrapper<TfaVerifyCodeResponse>? = when {
        this is HttpException &&
                (response()?.body() == null || response()?.body() is TfaVerifyCodeResponse)
        -> (response() as Response<TfaVerifyCodeResponse>).handleVerifyCodeError()

        else -> null
    }

    /**
     * The same status maps differently across endpoints: 429 is NO_MORE here but CONFLICT for
     * requestAnotherSMSCode, while 403 gives CONFLICT and 422 gives BAD_PARAMETERS.
     */
    private fun Response<TfaSmsResponse>.handleRequestSMSCodeError(): ResponseWrapper<TfaSmsResponse>? {
        return when {
            code() == 403 ->
                ResponseWrapper(PMWsCallStateEnum.CONFLICT)
            code() == 422 ->
                ResponseWrapper(PMWsCallStateEnum.BAD_PARAMETERS)
            code() == 429 ->
                ResponseWrapper(PMWsCallStateEnum.NO_MORE)
            else -> null
        }
    }

    /**
     * For the resend call, 429 is the only status with its own state, CONFLICT; every other code
     * gives null.
     */
    private fun Response<TfaSmsResponse>.handleRequestAnotherSMSCodeError(): ResponseWrapper<TfaSmsResponse>? {
        return when {
            code() == 429 ->
                ResponseWrapper(PMWsCallStateEnum.CONFLICT)
            else -> null
        }
    }

    /**
     * For verifyCode, 400 gives BAD_PARAMETERS and 408 gives DEPRECATED; any other status yields
     * null.
     */
    private fun Response<TfaVerifyCodeResponse>.handleVerifyCodeError(): ResponseWrapper<TfaVerifyCodeResponse>? {
        return when {
            code() == 400 ->
                ResponseWrapper(PMWsCallStateEnum.BAD_PARAMETERS)
            code() == 408 ->
                ResponseWrapper(PMWsCallStateEnum.DEPRECATED)
            else -> null
        }
    }

    /**
     * This can be null. The value goes unchanged to WebserviceUtils.formatToken on every call.
     */
    fun getToken(): String? = userDataPreferences.getTokenLight()

}
