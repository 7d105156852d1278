/*
 * Serves the wallet screens. The connection state, KYC data and two-factor requirement are read
 * from the stored user. The wallet, two-factor info, operations, transfer and cancellation come
 * from five RxJava Singles, each sent with the light token read at call time. Every Single turns
 * its errors into a wrapper with onErrorReturn, so subscribers only receive onSuccess. saveKycData
 * writes the KYC state into the stored user, so later reads of kyc return it.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.TfaService
import com.belnolin.buyerapp.repository.webservice.WalletService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.Kyc
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaUser
import com.belnolin.buyerapp.repository.webservice.model.wallet.TransferResult
import com.belnolin.buyerapp.repository.webservice.model.wallet.Wallet
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletOperationResult
import com.belnolin.buyerapp.util.UserInfoResponseUtils
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Single

/**
 * The seller's wallet: balance and status, its operations page by page, transfers of the payable
 * amount and their cancellation, and the KYC state kept on the stored user.
 */
class WalletRepository(
    private val service: WalletService = PMRestClient.shared.walletService,
    private val tfaService: TfaService = PMRestClient.shared.tfaService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    /**
     * Formatted again on each access from the token stored at that moment.
     */
    private val authorization: String
        get() = WebserviceUtils.formatToken(userDataPreferences.getTokenLight())

    /**
     * Only checks that a token is stored; nothing here checks it with the service.
     */
    val isConnected: Boolean
        get() = userDataPreferences.getTokenLight() != null

    /**
     * Null when no user is stored or when the user has no KYC data yet.
     */
    val kyc: Kyc?
        get() = userDataPreferences.getCurrentUser()?.kyc

    /**
     * True when no user is stored, the same rule as in WalletOnBoardingRepository.
     */
    val hasToSetupTfa: Boolean
        get() = userDataPreferences.getCurrentUser()?.hasToSetupVerificationPhoneNumber ?: true

    /**
     * The service emits a body object, so any emitted value counts as success and its result is
     * wrapped without going through mapResponse.
     */
    fun fetchWallet(): Single<ResponseWrapper<Wallet>> =
        service.getWallet(authorization)
            .map { ResponseWrapper(PMWsCallStateEnum.SUCCESS, it.result) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }

    /**
     * Uses the UserInfoResponseUtils mappers for both outcomes, as WalletOnBoardingRepository
     * does.
     */
    fun fetchUserInfo(): Single<ResponseWrapper<TfaUser>> =
        tfaService.getTfaUserInfo(authorization)
            .map { WebServiceResponseMapper.mapResponse(it, UserInfoResponseUtils::mapResponse) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it, UserInfoResponseUtils::mapError) }

    /**
     * A null nextToken is sent as null; otherwise it is sent as decimal text, so 1234 becomes
     * "1234".
     */
    fun fetchOperations(nextToken: Long?): Single<ResponseWrapper<WalletOperationResult>> =
        service.getOperations(authorization, nextToken?.toString())
            .map { WebServiceResponseMapper.mapResponse(it) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }

    /**
     * Uses the standard mapping of statuses and errors to a wrapper.
     */
    fun transferPayableAmount(): Single<ResponseWrapper<TransferResult>> =
        service.transferPayableAmount(authorization)
            .map { WebServiceResponseMapper.mapResponse(it) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }

    /**
     * Like fetchWallet, any emitted value is wrapped as SUCCESS with its result typed as Any.
     */
    fun cancelTransfer(): Single<ResponseWrapper<Any>> =
        service.cancelTransfer(authorization)
            .map { ResponseWrapper<Any>(PMWsCallStateEnum.SUCCESS, it.result) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }

    /** The wallet's KYC state goes onto the stored user, where the other screens read it. */
    suspend fun saveKycData(kycStatus: String?, documentsStatus: String?, kycFormLink: String?) {
        // Nothing is saved when no user is stored.
        val user = userDataPreferences.getCurrentUser() ?: return
        // kycStatus wins, and documentsStatus is used only when kycStatus is null. For example,
        // null, "PENDING" and a link store the status "PENDING". The previous Kyc object is
        // replaced as a whole.
        user.kyc = Kyc(kycFormLink = kycFormLink, kycStatus = kycStatus ?: documentsStatus)
        // The changed user is written back, which is how the new KYC state reaches the stored
        // preferences.
        userDataPreferences.setUser(user)
    }
}
