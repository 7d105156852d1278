/*
 * Holds the state of a wallet transfer form: the wallet it was built with, the user's edits
 * collected in a WalletTransferInput, and the payment details and validation errors returned by
 * the repository. Three independent flows (fetching the payment, validating a partial transfer and
 * cancelling) each push IN_PROGRESS, then SUCCESS, ERROR or DEPRECATED, then IDLE on their own
 * BehaviorSubject. Callers observe those subjects and, on a result state, read the matching getter
 * for the payment, the validation errors or the error message. The resolve methods lay form edits
 * over the fetched payment, so a payment fetch must finish before they can return its values.
 */
package com.belnolin.buyerapp.feature.wallet.viewmodel

import com.belnolin.buyerapp.feature.wallet.model.KycPartnerEnum
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.model.WalletTransferRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWithError
import com.belnolin.buyerapp.repository.webservice.model.wallet.FundConfigurationTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.wallet.Wallet
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletError
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletPayment
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletTransferInput
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletTransferTypeEnum
import com.belnolin.buyerapp.util.NumberUtils

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import retrofit2.HttpException

import java.net.HttpURLConnection

/**
 * A null wallet makes the available amount and the stored transfer type resolve to null; the
 * repository defaults to a new instance but can be passed in.
 */
class WalletTransferViewModel(
        private val wallet: Wallet?,
        private val transferRepository: WalletTransferRepository = WalletTransferRepository()
) {

    /**
     * Each state subject starts at IDLE and returns to IDLE right after every result, so a
     * subscriber that arrives late only sees IDLE and must be subscribed to catch the outcome.
     */
    private val paymentState: BehaviorSubject<PMWsCallStateEnum> =
            BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    private val validationState: BehaviorSubject<PMWsCallStateEnum> =
            BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    private val cancelState: BehaviorSubject<PMWsCallStateEnum> =
            BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    /**
     * Set only when a call fails with HTTP 410 (Gone), parsed from the error body; all three flows
     * share it and nothing clears it, so it holds the last such failure.
     */
    private var errorMessage: String? = null

    /**
     * Filled by fetchPayment on success and reset to null when a new fetch starts; it is the
     * fallback source for the resolve methods.
     */
    private var walletPayment: WalletPayment? = null

    /**
     * Validation errors carried inside a successful validation response, cleared at the start of
     * each validation.
     */
    private var walletError: WalletError? = null

    /**
     * Mutable form data: the setters write into it and validatePartialTransfer sends it as is.
     */
    private var transferInput = WalletTransferInput()

    /**
     * True only when the wallet has a fund configuration whose type string equals WARRANTY_FUND.
     */
    private fun hasWarrantyFund(): Boolean =
            wallet?.fundConfiguration != null
                    && FundConfigurationTypeEnum.WARRANTY_FUND.toString() == wallet?.fundConfiguration?.type

    fun getErrorMessage(): String? = errorMessage

    fun getTransferInput(): WalletTransferInput = transferInput

    fun getCancelState(): BehaviorSubject<PMWsCallStateEnum> = cancelState

    fun getWallet(): Wallet? = wallet

    fun getPaymentState(): BehaviorSubject<PMWsCallStateEnum> = paymentState

    fun getWalletPayment(): WalletPayment? = walletPayment

    fun getWalletError(): WalletError? = walletError

    fun getValidationState(): BehaviorSubject<PMWsCallStateEnum> = validationState

    // With a warranty fund, its value is subtracted from the available balance
    fun getAvailableAmount(): Double? = when {
        // Example: availableBalance 150.0 with a warranty fund of 50.0 gives 100.0; a missing
        // balance counts as 0.0, so the same fund gives -50.0. Without a warranty fund the raw
        // balance is returned, which may itself be null.
        wallet?.fundConfiguration != null &&
                FundConfigurationTypeEnum.WARRANTY_FUND.toString() == wallet.fundConfiguration?.type -> (wallet.availableBalance ?: 0.0) - (
                wallet.fundConfiguration?.value ?: 0.0
        )
        wallet != null -> wallet.availableBalance
        else -> null
    }

    fun formatAvailableAmount(): String? =
            NumberUtils.formatWithTwoDecimals(getAvailableAmount(), true)

    fun hasTransferType(): Boolean = wallet?.transferType != null

    /**
     * The type picked in the form wins; otherwise the wallet's stored type is used.
     */
    fun resolveTransferType(): String? = when {
        transferInput.transferType != null -> transferInput.transferType
        wallet != null -> wallet.transferType
        else -> null
    }

    /**
     * This and the address and bank resolvers below use the same order: the value entered in
     * transferInput, else the fetched payment's value, else null. Setting a field back to null in
     * the form therefore brings the fetched value back.
     */
    fun resolveRegion(): String? = when {
        transferInput.region != null -> transferInput.region
        walletPayment != null -> walletPayment?.region
        else -> null
    }

    fun resolvePostalCode(): String? = when {
        transferInput.postalCode != null -> transferInput.postalCode
        walletPayment != null -> walletPayment?.postalCode
        else -> null
    }

    fun resolveOwner(): String? = when {
        transferInput.owner != null -> transferInput.owner
        walletPayment != null -> walletPayment?.owner
        else -> null
    }

    fun resolveIban(): String? = when {
        transferInput.iban != null -> transferInput.iban
        walletPayment != null -> walletPayment?.iban
        else -> null
    }

    /**
     * Unlike the other fields, the country has no fallback to the fetched payment.
     */
    fun resolveCountryId(): Int? = transferInput.countryId

    fun resolveCity(): String? = when {
        transferInput.city != null -> transferInput.city
        walletPayment != null -> walletPayment?.city
        else -> null
    }

    fun resolveBic(): String? = when {
        transferInput.bic != null -> transferInput.bic
        walletPayment != null -> walletPayment?.bic
        else -> null
    }

    fun resolveAddressLine2(): String? = when {
        transferInput.addressLine2 != null -> transferInput.addressLine2
        walletPayment != null -> walletPayment?.addressLine2
        else -> null
    }

    fun resolveAddressLine1(): String? = if (transferInput.addressLine1 != null) {
        transferInput.addressLine1
    } else if (walletPayment != null) {
        walletPayment?.addressLine1
    } else null

    /**
     * Compares the fetched payment's KYC partner with the id of KycPartnerEnum.MANGO_PAY; false
     * until a payment has been fetched.
     */
    fun isMangoPayKyc(): Boolean =
            walletPayment != null && walletPayment?.kycPartner == KycPartnerEnum.MANGO_PAY.id

    /**
     * Reads the wallet's stored type, whereas isPunctual reads the type chosen in the form.
     */
    fun isRecurrent(): Boolean =
            WalletTransferTypeEnum.RECURRENT.toString() == wallet?.transferType

    fun isPunctual(): Boolean =
            WalletTransferTypeEnum.PUNCTUAL.toString() == transferInput.transferType

    /**
     * Parsed as (available ?: 0.0) <= 0.0 && isPunctual(), so a null available amount counts as
     * zero and a punctual transfer with no wallet also returns true.
     */
    fun isPunctualWithoutBalance(): Boolean = getAvailableAmount() ?: 0.0 <= 0.0 && isPunctual()

    /**
     * Setters only write into transferInput; nothing is checked or sent until
     * validatePartialTransfer.
     */
    fun setCountryId(countryId: Int?) {
        transferInput.countryId = countryId
    }

    fun setAddressLine2(addressLine2: String?) {
        transferInput.addressLine2 = addressLine2
    }

    fun setRegion(region: String?) {
        transferInput.region = region
    }

    fun setPostalCode(postalCode: String?) {
        transferInput.postalCode = postalCode
    }

    fun setOwner(owner: String?) {
        transferInput.owner = owner
    }

    fun setIban(iban: String?) {
        transferInput.iban = iban
    }

    fun setTransferType(transferType: String?) {
        transferInput.transferType = transferType
    }

    /**
     * The transfer value has no resolver and is read back only through getTransferInput.
     */
    fun setTransferValue(transferValue: Double?) {
        transferInput.transferValue = transferValue
    }

    fun setBic(bic: String?) {
        transferInput.bic = bic
    }

    fun setCity(city: String?) {
        transferInput.city = city
    }

    fun setAddressLine1(addressLine1: String?) {
        transferInput.addressLine1 = addressLine1
    }

    /**
     * Stores the payment before emitting SUCCESS so that an observer reacting to SUCCESS already
     * finds it in getWalletPayment.
     */
    private fun handleFetchSuccess(payment: WalletPayment) {
        walletPayment = payment
        paymentState.onNext(PMWsCallStateEnum.SUCCESS)
        paymentState.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun handleFetchError(throwable: Throwable) {
        // HTTP 410 (Gone) maps to DEPRECATED with a server message; any other failure, including
        // errors that are not HTTP errors, becomes ERROR and leaves errorMessage unchanged.
        if (throwable is HttpException && throwable.code() == HttpURLConnection.HTTP_GONE) {
            errorMessage = WebServiceResponseMapper.parseErrorMessage(throwable.response()?.errorBody())
            paymentState.onNext(PMWsCallStateEnum.DEPRECATED)
        } else {
            paymentState.onNext(PMWsCallStateEnum.ERROR)
        }
        // Resets to IDLE in both branches so the next call starts from a neutral state.
        paymentState.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun handleCancelSuccess() {
        cancelState.onNext(PMWsCallStateEnum.SUCCESS)
        cancelState.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun handleCancelError(throwable: Throwable) {
        if (throwable is HttpException && throwable.code() == HttpURLConnection.HTTP_GONE) {
            errorMessage = WebServiceResponseMapper.parseErrorMessage(throwable.response()?.errorBody())
            cancelState.onNext(PMWsCallStateEnum.DEPRECATED)
        } else {
            cancelState.onNext(PMWsCallStateEnum.ERROR)
        }
        cancelState.onNext(PMWsCallStateEnum.IDLE)
    }

    /**
     * A response that arrives normally can still carry validation errors, which are kept in
     * walletError; SUCCESS here only means the call completed.
     */
    private fun handleValidationSuccess(responseWithError: ResponseWithError<Any, WalletError>) {
        walletError = responseWithError.errors
        validationState.onNext(PMWsCallStateEnum.SUCCESS)
        validationState.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun handleValidationError(throwable: Throwable) {
        if (throwable is HttpException && throwable.code() == HttpURLConnection.HTTP_GONE) {
            errorMessage = WebServiceResponseMapper.parseErrorMessage(throwable.response()?.errorBody())
            validationState.onNext(PMWsCallStateEnum.DEPRECATED)
        } else {
            validationState.onNext(PMWsCallStateEnum.ERROR)
        }
        validationState.onNext(PMWsCallStateEnum.IDLE)
    }

    /**
     * With a warranty fund the minimum shown is the fund value; otherwise it is the wallet's
     * minimum for recurrent transfers, and either may be null.
     */
    fun formatMinimumAmount(): String? {
        var amount: Double? = null
        if (hasWarrantyFund()) {
            amount = wallet?.fundConfiguration?.value
        } else {
            amount = wallet?.amountMinForRecurrentTransfer
        }
        return NumberUtils.formatWithTwoDecimals(amount, true)
    }

    /**
     * Clears earlier errors and emits IN_PROGRESS before subscribing, so observers see the call
     * start even if it completes at once. The caller owns the returned Disposable and must dispose
     * it to drop the subscription.
     */
    fun validatePartialTransfer(): Disposable {
        walletError = null
        validationState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return transferRepository
                .transferPartialValidation(transferInput)
                .subscribe(
                        { handleValidationSuccess(it) },
                        { handleValidationError(it) }
                )
    }

    /**
     * Sends no form data; only cancelState and, on a 410, errorMessage change.
     */
    fun cancelTransfer(): Disposable {
        cancelState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return transferRepository
                .cancelTransfer()
                .subscribe(
                        { handleCancelSuccess() },
                        { handleCancelError(it) }
                )
    }


    fun fetchPayment(): Disposable {
        // Clearing first makes the resolve methods fall back to null while the request runs, and
        // they stay that way if it fails.
        walletPayment = null
        paymentState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return transferRepository
                .fetchPayment()
                .subscribe(
                        { handleFetchSuccess(it) },
                        { handleFetchError(it) }
                )
    }

}
