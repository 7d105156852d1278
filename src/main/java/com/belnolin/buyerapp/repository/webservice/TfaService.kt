/*
 * Covers two-factor authentication in three parts. Setup requests an SMS code, verifies it or asks
 * for another. Pending requests identified by id can be read, have their SMS sent and have their
 * code validated. The rest finalize a payout and read the user's TFA state. Each call returns an
 * RxJava type, so nothing is sent until subscription. All calls except finalizePayout wrap a
 * Response, so a non-2xx status arrives as a value, not as an error.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.input.FinalizePayoutInput
import com.belnolin.buyerapp.repository.webservice.model.input.ValidateTfaRequestCodeInput
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaBody
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaRequestInfo
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaSmsResponse
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaUser
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaValidateRequestResponse
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaVerifyCodeBody
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaVerifyCodeResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: TfaService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface TfaService {

    @POST("tfa/setup/sms")
    fun requestSMSCode(@Header("Authorization") token: String?, @Body body: TfaBody): Single<Response<TfaSmsResponse>>

    @POST("tfa/setup/verify")
    fun verifyCode(@Header("Authorization") token: String?, @Body body: TfaVerifyCodeBody): Single<Response<TfaVerifyCodeResponse>>

    // Carries no body, only the token.
    @POST("tfa/setup/sms/again")
    fun requestAnotherSMSCode(@Header("Authorization") token: String?): Single<Response<TfaSmsResponse>>

    // The id names the pending request in the path; sendRequestSms takes the same id.
    @GET("tfa/requests/{id}")
    fun getTfaRequestInfo(@Header("Authorization") token: String?, @Path("id") id: Long): Single<Response<TfaRequestInfo>>

    @POST("tfa/requests/{id}/sms")
    fun sendRequestSms(@Header("Authorization") token: String?, @Path("id") id: Long): Single<Response<TfaSmsResponse>>

    @POST("tfa/requests/validate")
    fun validateRequestCode(@Header("Authorization") token: String?, @Body input: ValidateTfaRequestCodeInput): Single<Response<TfaValidateRequestResponse>>

    // A Completable with no Response: a non-2xx status reaches onError as an HttpException, and
    // any body is ignored.
    @POST("tfa/requests/payout")
    fun finalizePayout(@Header("Authorization") token: String?, @Body input: FinalizePayoutInput): Completable

    @GET("tfa/user")
    fun getTfaUserInfo(@Header("Authorization") token: String?): Single<Response<TfaUser>>
}
