/*
 * Wallet calls: create and read the wallet, list operations and their details, read the payment,
 * and the transfer flow (partial validation, transfer, transfer of the payable amount, cancel).
 * Each call returns a Single, so it only runs when subscribed. Those typed with Response keep a
 * non-2xx status as a value. The others emit an HttpException on a non-2xx status and decode their
 * body only on success.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.ResponseWithError
import com.belnolin.buyerapp.repository.webservice.model.wallet.CreateWalletResponse
import com.belnolin.buyerapp.repository.webservice.model.wallet.TransferResult
import com.belnolin.buyerapp.repository.webservice.model.wallet.Wallet
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletCreationInput
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletError
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletErrorField
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletOperationDetailsResult
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletOperationResult
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletPayment
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletTransferInput
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: WalletService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface WalletService {

    @POST("wallet")
    fun createWallet(@Header("Authorization") token: String?, @Body input: WalletCreationInput?): Single<CreateWalletResponse>

    // count sets the page size; a null offset is dropped from the query.
    @GET("wallet/operations/{operationId}")
    fun getOperationDetails(@Header("Authorization") token: String?, @Path("operationId") operationId: String, @Query("count") count: Int, @Query("offset") offset: Long?): Single<Response<WalletOperationDetailsResult>>

    // The errors of ResponseWithError are decoded only from a 2xx body, so field refusals must
    // come back in a successful answer.
    @POST("wallet/transfer/validation")
    fun transferPartialValidation(@Header("Authorization") token: String?, @Body input: WalletTransferInput): Single<ResponseWithError<Any, WalletError>>

    @GET("wallet/payment")
    fun getPayment(@Header("Authorization") token: String?): Single<PMWebServiceResponse<WalletPayment>>

    // The result is nested: the envelope's result holds a ResponseWithError whose errors are typed
    // WalletErrorField.
    @DELETE("wallet/transfer")
    fun cancelTransfer(@Header("Authorization") token: String?): Single<PMWebServiceResponse<ResponseWithError<Any, WalletErrorField>>>

    @GET("wallet")
    fun getWallet(@Header("Authorization") token: String?): Single<PMWebServiceResponse<Wallet>>

    // A null nextToken is left out of the query; otherwise the given token is sent as is.
    @GET("wallet/operations")
    fun getOperations(@Header("Authorization") token: String?, @Query("nextToken") nextToken: String?): Single<Response<WalletOperationResult>>

    // Shares its body type with transferPartialValidation but returns a Response.
    @POST("wallet/transfer")
    fun transfer(@Header("Authorization") token: String?, @Body input: WalletTransferInput): Single<Response<TransferResult>>

    // Carries no body, only the token.
    @POST("wallet/transfer/payable")
    fun transferPayableAmount(@Header("Authorization") token: String?): Single<Response<TransferResult>>
}
