/*
 * Drives the two-factor setup flow: it sends an SMS code, resends it and verifies the typed code,
 * each through the repository. Every call first pushes IN_PROGRESS on its own subject. The
 * response handler then pushes a final SUCCESS or error state, followed at once by IDLE, so the
 * subject is ready for the next attempt. Send and resend share expiryMillis, which a successful
 * response sets from the server's expiry in seconds. Failures all go through one helper that
 * records the error body and picks the state to emit.
 */
package com.belnolin.buyerapp.feature.tfa.viewmodel

import com.belnolin.buyerapp.feature.selling.model.SellingAdvertInfo
import com.belnolin.buyerapp.feature.tfa.model.TfaData
import com.belnolin.buyerapp.repository.model.TfaSetupRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaSmsResponse
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaVerifyCodeResponse

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class TfaSetupViewModel(
    val tfaData: TfaData?,
    val advertInfo: SellingAdvertInfo?,
    private val repository: TfaSetupRepository = TfaSetupRepository(),
) {

    var tfaEnabled: Boolean? = null

    /**
     * Expiry of the current code in milliseconds. It is 0 until a send or resend succeeds, and
     * whichever of the two succeeds last overwrites it.
     */
    var expiryMillis: Long = 0L

    /**
     * Reads true only while expiryMillis is 0: before any successful send or resend, or after one
     * whose expiry came back as 0.
     */
    val isExpired: Boolean
        get() = expiryMillis == 0L

    private var errorMessage: String? = null

    /**
     * One subject per request kind. BehaviorSubject replays the latest state to a new subscriber,
     * which sees IDLE before any call is made.
     */
    val smsState: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    val resendState: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    val verifyState: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    /**
     * The caller owns the returned Disposable and must dispose it to drop a pending response.
     */
    fun requestSmsCode(phoneNumber: String): Disposable {
        smsState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.requestSMSCode(phoneNumber).subscribe {
            onSmsSendResponse(this, it)
        }
    }

    fun requestResendSmsCode(): Disposable {
        resendState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.requestAnotherSMSCode().subscribe {
            onResendResponse(this, it)
        }
    }

    fun verifyCode(code: String): Disposable {
        verifyState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.verifyCode(code).subscribe {
            onVerifyResponse(this, it)
        }
    }

    /**
     * The model argument is always this instance at the call sites above.
     */
    private fun onSmsSendResponse(
        model: TfaSetupViewModel,
        responseWrapper: ResponseWrapper<TfaSmsResponse>
    ) {
        model.handleSmsSendResponse(responseWrapper)
    }

    private fun onResendResponse(
        model: TfaSetupViewModel,
        responseWrapper: ResponseWrapper<TfaSmsResponse>
    ) {
        model.handleResendResponse(responseWrapper)
    }

    private fun onVerifyResponse(
        model: TfaSetupViewModel,
        responseWrapper: ResponseWrapper<TfaVerifyCodeResponse>
    ) {
        model.handleVerifyResponse(responseWrapper)
    }

    private fun handleSmsSendResponse(responseWrapper: ResponseWrapper<TfaSmsResponse>) {
        if (responseWrapper.state == PMWsCallStateEnum.SUCCESS) {
            val body = responseWrapper.body
            if (body?.success == true) {
                // A missing expiry falls back to 30 s. For example, expires = 45 gives
                // expiryMillis = 45000.
                startSmsCountdown(body.expires ?: 30L)
                return
            }
        }
        applyErrorState(responseWrapper, smsState)
    }

    private fun startSmsCountdown(expiresSeconds: Long) {
        expiryMillis = expiresSeconds * 1000
        // SUCCESS is followed at once by IDLE, so an observer must already be subscribed when the
        // response arrives to see the outcome; a later subscriber only gets IDLE.
        smsState.onNext(PMWsCallStateEnum.SUCCESS)
        smsState.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun handleResendResponse(responseWrapper: ResponseWrapper<TfaSmsResponse>) {
        if (responseWrapper.state == PMWsCallStateEnum.SUCCESS) {
            val body = responseWrapper.body
            if (body?.success == true) {
                val duration = body.expires ?: 30L
                startResendCountdown(duration)
                return
            }
        }
        applyErrorState(responseWrapper, resendState)
    }

    private fun startResendCountdown(expiresSeconds: Long) {
        expiryMillis = expiresSeconds * 1000
        resendState.onNext(PMWsCallStateEnum.SUCCESS)
        resendState.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun handleVerifyResponse(responseWrapper: ResponseWrapper<TfaVerifyCodeResponse>) {
        if (responseWrapper.state == PMWsCallStateEnum.SUCCESS) {
            val body = responseWrapper.body
            val token = body?.verificationToken
            // Verification counts as successful only when a non-blank token comes back. A null,
            // empty or whitespace token goes to the error path.
            if (!token.isNullOrBlank()) {
                emitVerifySuccess()
                return
            }
        }
        applyErrorState(responseWrapper, verifyState)
    }

    private fun emitVerifySuccess() {
        verifyState.onNext(PMWsCallStateEnum.SUCCESS)
        verifyState.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun applyErrorState(
        responseWrapper: ResponseWrapper<*>,
        subject: BehaviorSubject<PMWsCallStateEnum>,
    ) {
        // Only a String error body is kept; a body of any other type leaves errorMessage null.
        errorMessage = responseWrapper.errorBody as? String
        // A SUCCESS without its flag or token is a failure: it is told as ERROR.
        subject.onNext(
            if (responseWrapper.state == PMWsCallStateEnum.SUCCESS) PMWsCallStateEnum.ERROR else responseWrapper.state
        )
        subject.onNext(PMWsCallStateEnum.IDLE)
    }
}
