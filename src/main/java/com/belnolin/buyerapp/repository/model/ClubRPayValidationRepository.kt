/*
 * Requests a one-time ClubRPay token for a card, an amount and a merchant, and maps failures to
 * specific call states. Both the response mapper and the error mapper receive the
 * handleClubRPayTokenErrors overloads as a fallback. An HTTP 406 becomes CONFLICT. An error body
 * whose first code is CLUBRPAY_PAYMENT_NO_CARD_FOUND becomes NOT_FOUND, and any other parsed body
 * becomes ERROR with a localized message. A null result leaves the outcome to
 * WebServiceResponseMapper.
 */
package com.belnolin.buyerapp.repository.model

import android.content.Context
import com.google.gson.Gson
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.PartnerService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.partner.ClubRPayErrorResult
import com.belnolin.buyerapp.repository.webservice.model.partner.ClubRPayToken
import com.belnolin.buyerapp.repository.webservice.model.partner.OneTimeCardInput
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Single
import retrofit2.HttpException
import retrofit2.Response
import java.net.HttpURLConnection

class ClubRPayValidationRepository(private val userDataPreferences  : UserDataPreferences = UserDataPreferences, private val service : PartnerService = PMRestClient.shared.partnerService, private val context : Context = PMApplication.instance) {


    /**
     * Only an HttpException carries a Response, so any other throwable, such as a network failure,
     * returns null.
     */
    private fun <T> handleClubRPayTokenErrors(e : Throwable): ResponseWrapper<T>? {
        if(e is HttpException){
            return handleClubRPayTokenErrors(e.response())
        }
        return null
    }

    private fun <T> handleClubRPayTokenErrors(response : Response<*>?): ResponseWrapper<T>? {
        // The 406 check runs before the body is read, so a 406 is CONFLICT whatever its body
        // contains.
        if(response != null && response.code() == HttpURLConnection.HTTP_NOT_ACCEPTABLE){
            return ResponseWrapper(PMWsCallStateEnum.CONFLICT)
        }
        val errorBody = response?.errorBody()
        if(errorBody != null){
            try {
                val errorResult = Gson().fromJson<ClubRPayErrorResult>(errorBody.charStream(), ClubRPayErrorResult::class.java)
                if(errorResult !=null){
                    // Only the first listed error counts. An empty or missing list gives a null
                    // code, which falls to the generic unknown message.
                    val errorCode = errorResult.errors?.firstOrNull()?.code
                    if(errorCode == "CLUBRPAY_PAYMENT_NO_CARD_FOUND"){
                        return ResponseWrapper(PMWsCallStateEnum.NOT_FOUND)
                    }else {
                        // For example, CLUBRPAY_TOKEN_TOO_BIG_AMOUNT becomes ERROR carrying the
                        // too-big-amount string.
                        return ResponseWrapper(PMWsCallStateEnum.ERROR, null, context.getString(getClubRPayTokenErrorMessage(errorCode)))
                    }
                }
            }catch(e: Exception){
                // An unreadable error body falls through to the default mapping
            }
        }
        // Reached for a non-406 response without an error body, or when the parsed result is null.
        return null
    }

    /**
     * Any unlisted or null code maps to card_generation_error_unknown.
     */
    private fun getClubRPayTokenErrorMessage(code: String?): Int {
        return when(code){
            "CLUBRPAY_TOKEN_TOO_BIG_AMOUNT" -> R.string.card_generation_error_too_big_amount
            "CLUBRPAY_TOKEN_MISSING_MERCHANT_ID" -> R.string.card_generation_error_missing_merchand_id
            else -> R.string.card_generation_error_unknown
        }
    }

    private val token: String?
        get() = userDataPreferences.getTokenLight()

    fun generateClubRPayToken(cardToken: String, amount: Double, merchantId: String): Single<ResponseWrapper<ClubRPayToken>> {
        // cardToken is sent both as its own argument and inside OneTimeCardInput.
        return service.generateClubRPayToken(WebserviceUtils.formatToken(token), cardToken, OneTimeCardInput(cardToken, amount, merchantId))
                .map { response -> WebServiceResponseMapper.mapResponse(response, { handleClubRPayTokenErrors<ClubRPayToken>(it) }) }
                .onErrorReturn { e -> WebServiceResponseMapper.mapError<ClubRPayToken>(e, {t -> handleClubRPayTokenErrors<ClubRPayToken>(t)}) }
    }
}
