/*
 * Wraps the two-factor request endpoints of TfaService in RxJava Singles that emit a
 * ResponseWrapper for each outcome. Each public call reads the light token from
 * UserDataPreferences at call time, formats it with WebserviceUtils and sends it with the request,
 * so a changed token is used on the next call. Replies go through
 * WebServiceResponseMapper.mapResponse and service errors through mapError in onErrorReturn. The
 * SMS and code-validation calls also pass endpoint-specific handlers that turn chosen HTTP status
 * codes into their own call states.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.TfaService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.input.FinalizePayoutInput
import com.belnolin.buyerapp.repository.webservice.model.input.ValidateTfaRequestCodeInput
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaRequestInfo
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaSmsResponse
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaValidateRequestResponse
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Single
import retrofit2.HttpException
import retrofit2.Response

/**
 * Both dependencies default to shared singletons; passing others in lets the class run against a
 * different service or preference store.
 */
class TfaRequestRepository(
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val service: TfaService = PMRestClient.shared.tfaService
) {

    private fun getToken(): String? = userDataPreferences.getTokenLight()

    /**
     * A null id is sent as 0L instead of failing; the reply and any error use the mapper with no
     * endpoint-specific handling.
     */
    fun fetchTfaRequestInfo(id: Long?): Single<ResponseWrapper<TfaRequestInfo>> = service
        .getTfaRequestInfo(token = WebserviceUtils.formatToken(getToken()), id = id ?: 0L)
        .map { WebServiceResponseMapper.mapResponse(it) }
        .onErrorReturn { WebServiceResponseMapper.mapError(it) }

    /**
     * The service call completes without a body, so toSingleDefault turns completion into a
     * SUCCESS wrapper; unlike the other calls, the id goes into FinalizePayoutInput as given, null
     * included.
     */
    fun finalizePayout(id: Long?, code: String?): Single<ResponseWrapper<Void>> = service
        .finalizePayout(token = WebserviceUtils.formatToken(getToken()), input = FinalizePayoutInput(id, code))
        .toSingleDefault(ResponseWrapper<Void>(PMWsCallStateEnum.SUCCESS))
        .onErrorReturn { WebServiceResponseMapper.mapError(it) }

    fun sendRequestSms(id: Long?): Single<ResponseWrapper<TfaSmsResponse>> = service
        .sendRequestSms(token = WebserviceUtils.formatToken(getToken()), id = id ?: 0L)
        .map { response ->
            if (response.isSuccessful && response.body() == null)
                // A 2xx reply with no body is reported as ERROR, so callers never get success
                // without a TfaSmsResponse.
                ResponseWrapper(PMWsCallStateEnum.ERROR)
            else
                WebServiceResponseMapper.mapResponse(response) { it.handleSendRequestSmsError() }
        }
        .onErrorReturn { throwable ->
            WebServiceResponseMapper.mapError(throwable) { it.handleSendRequestSmsError() }
        }

    /**
     * Same shape as sendRequestSms: a null id becomes 0L, an empty 2xx body becomes ERROR, and the
     * response path and the error path share one status handler.
     */
    fun validateRequestCode(id: Long?, code: String): Single<ResponseWrapper<TfaValidateRequestResponse>> = service
        .validateRequestCode(
            token = WebserviceUtils.formatToken(getToken()),
            input = ValidateTfaRequestCodeInput(id ?: 0L, code)
        )
        .map { response ->
            if (response.isSuccessful && response.body() == null)
                ResponseWrapper(PMWsCallStateEnum.ERROR)
            else
                WebServiceResponseMapper.mapResponse(response) { it.handleValidateRequestCodeError() }
        }
        .onErrorReturn { throwable ->
            WebServiceResponseMapper.mapError(throwable) { it.handleValidateRequestCodeError() }
        }

    /**
     * Only an HttpException whose body is absent or already a TfaSmsResponse is passed on; because
     * the generic argument is erased at runtime, the cast checks only that the object is a
     * Response. Any other throwable yields null.
     */
    private fun Throwable.handleSendRequestSmsError(): ResponseWrapper<TfaSmsResponse>? = when {
        this is HttpException &&
                (response()?.body() == null || response()?.body() is TfaSmsResponse)
        -> (response() as Response<TfaSmsResponse>).handleSendRequestSmsError()

        else -> null
    }

    /**
     * Same narrowing as the SMS handler, but the body must be absent or a
     * TfaValidateRequestResponse.
     */
    private fun Throwable.handleValidateRequestCodeError(): ResponseWrapper<TfaValidateRequestResponse>? =
        when {
            this is HttpException &&
                    (response()?.body() == null || response()?.body() is TfaValidateRequestResponse)
            -> (response() as Response<TfaValidateRequestResponse>).handleValidateRequestCodeError()

            else -> null
        }

    private fun Response<TfaSmsResponse>.handleSendRequestSmsError(): ResponseWrapper<TfaSmsResponse>? {
        return when {
            // For example, a 429 reply to sendRequestSms becomes CONFLICT; any other status gives
            // null.
            code() == 429 ->
                ResponseWrapper(PMWsCallStateEnum.CONFLICT)

            else -> null
        }
    }

    private fun Response<TfaValidateRequestResponse>.handleValidateRequestCodeError(): ResponseWrapper<TfaValidateRequestResponse>? {
        return when {
            // A 400 reply to validateRequestCode becomes BAD_PARAMETERS; other statuses give null.
            code() == 400 ->
                ResponseWrapper(PMWsCallStateEnum.BAD_PARAMETERS)

            else -> null
        }
    }

}
