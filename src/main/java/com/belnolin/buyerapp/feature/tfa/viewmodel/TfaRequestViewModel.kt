package com.belnolin.buyerapp.feature.tfa.viewmodel

import com.belnolin.buyerapp.repository.model.TfaRequestRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaSmsResponse
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * The code sent by SMS that confirms a wallet payout ([payoutId], [transferValue]): the request
 * (which also tells the phone it goes to), the resend once the countdown is over, the check of the
 * code typed and the payout's completion with it.
 */
data class TfaRequestViewModel(
    val payoutId: Long?,
    val transferValue: Double?,
    private val repository: TfaRequestRepository = TfaRequestRepository()
) {
    var phone: String? = null
        private set

    /** The country prefix of [phone] ("+33" of "+33612345678"), when it has one. */
    val countryCode: String?
        get() = phone?.let { PREFIX.find(it)?.value }

    /** [phone] with every digit but the last two hidden. */
    val maskedPhone: String?
        get() = phone?.removePrefix(countryCode.orEmpty())?.let { number ->
            number.mapIndexed { index, c -> if (c.isDigit() && index < number.length - 2) '*' else c }.joinToString("")
        }

    /** How long before the code can be sent again. */
    var remainingMillis: Long = 0L
        private set

    /** The code once the service has accepted it; completing the payout uses it. */
    var verificationCode: String? = null
        private set

    var loginMessage: String? = null
        private set

    val requestStates: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    val resendStates: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    val validateStates: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    val statusStates: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    fun updateRemaining(millis: Long) {
        remainingMillis = millis
    }

    /** Reads the payout's phone, then has the code sent to it. */
    fun requestCode(): Disposable {
        requestStates.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.fetchTfaRequestInfo(payoutId)
            .flatMap { info ->
                if (info.state == PMWsCallStateEnum.SUCCESS && info.body?.phoneNumber != null) {
                    phone = info.body.phoneNumber
                    repository.sendRequestSms(payoutId)
                } else {
                    // Without a phone there is nowhere to send the code.
                    val state = if (info.state == PMWsCallStateEnum.SUCCESS) PMWsCallStateEnum.ERROR else info.state
                    Single.just(ResponseWrapper<TfaSmsResponse>(state, null, info.errorBody))
                }
            }
            .subscribe { response -> onSmsSent(response, requestStates) }
    }

    fun resendCode(): Disposable {
        resendStates.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.sendRequestSms(payoutId).subscribe { response -> onSmsSent(response, resendStates) }
    }

    fun validateCode(code: String): Disposable {
        validateStates.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.validateRequestCode(payoutId, code).subscribe { response ->
            val state = if (response.state == PMWsCallStateEnum.SUCCESS && response.body?.success != true) {
                PMWsCallStateEnum.BAD_PARAMETERS
            } else {
                response.state
            }
            if (state == PMWsCallStateEnum.SUCCESS) verificationCode = code
            publish(response, state, validateStates)
        }
    }

    fun completeValidation(): Disposable {
        statusStates.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.finalizePayout(payoutId, verificationCode).subscribe { response ->
            publish(response, response.state, statusStates)
        }
    }

    /** A code sent starts the countdown: the service's delay in seconds, 30 without one. */
    private fun onSmsSent(response: ResponseWrapper<TfaSmsResponse>, subject: BehaviorSubject<PMWsCallStateEnum>) {
        val state = if (response.state == PMWsCallStateEnum.SUCCESS && response.body?.success == false) {
            PMWsCallStateEnum.ERROR
        } else {
            response.state
        }
        if (state == PMWsCallStateEnum.SUCCESS) remainingMillis = (response.body?.expires ?: DEFAULT_DELAY_SECONDS) * 1000
        publish(response, state, subject)
    }

    /** Each result is delivered once: a late subscriber gets IDLE. */
    private fun publish(response: ResponseWrapper<*>, state: PMWsCallStateEnum, subject: BehaviorSubject<PMWsCallStateEnum>) {
        // Only a String error body is kept.
        loginMessage = response.errorBody as? String
        subject.onNext(state)
        subject.onNext(PMWsCallStateEnum.IDLE)
    }

    private companion object {
        const val DEFAULT_DELAY_SECONDS = 30L
        val PREFIX = Regex("^\\+[0-9]{2}")
    }
}
