/*
 * Handles payment cards and partner data. It covers the user's cards and their favorite, deleting
 * a card or a virtual card, ClubRPay and one-time card tokens, and each partner's sellers,
 * questions and info.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.partner.ClubRPayToken
import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard
import com.belnolin.buyerapp.repository.webservice.model.partner.OneTimeCard
import com.belnolin.buyerapp.repository.webservice.model.partner.OneTimeCardInput
import com.belnolin.buyerapp.repository.webservice.model.partner.PartnerInfo
import com.belnolin.buyerapp.repository.webservice.model.partner.PartnerQuestion
import com.belnolin.buyerapp.repository.webservice.model.partner.UserCardsInfo
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: PartnerService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface PartnerService {

    // The list in the body may be null.
    @GET("partner/cards")
    fun getUserCreditCards(@Header("Authorization") token: String?): Single<Response<List<CreditCard>?>>

    // Single<Response<Void?>> leaves only the status to check.
    @PUT("partner/cards/{cardId}/favorite")
    fun updateFavoriteCard(@Header("Authorization") token: String?, @Path("cardId") cardId: Int): Single<Response<Void?>>

    // A Completable carries no body, and a non-2xx status ends it with an error.
    @DELETE("partner/cards/{cardId}")
    fun deleteCreditCard(@Header("Authorization") apiKey: String?, @Path("cardId") creditCardId: Int): Completable

    // Virtual cards are deleted by a String id, regular cards by an Int.
    @DELETE("partner/virtualcards/{cardId}")
    fun deleteVirtualCard(@Header("Authorization") token: String?, @Path("cardId") creditCardId: String?): Completable

    // The card token goes in the path and the OneTimeCardInput in the body.
    @POST("partner/cards/{cardToken}/clubrpay")
    fun generateClubRPayToken(@Header("Authorization") token: String?, @Path("cardToken") cardToken: String, @Body input: OneTimeCardInput): Single<Response<ClubRPayToken>>

    // ts is a required string sent together with the identifier.
    @GET("partner/onetimecard/{identifier}")
    fun getUserOneTimeCard(@Header("Authorization") token: String?, @Path("identifier") identifier: Int, @Query("ts") timestamp: String): Single<Response<OneTimeCard>>

    // Needs no token. The element type is the repository model FilePartnerSeller, named by its
    // full package.
    @GET("partner/sellers")
    fun getPartnerSellers(): Single<Response<List<com.belnolin.buyerapp.repository.model.FilePartnerSeller>>>

    // Sends no token, like getPartnerInfo.
    @GET("partner/questions")
    fun getPartnerQuestions(): Single<Response<List<PartnerQuestion>>>

    // The partner name fills the path, with no token.
    @GET("partner/{partnerName}")
    fun getPartnerInfo(@Path("partnerName") partnerName: String): Single<Response<PartnerInfo>>

    // Needs the partner name in the path, its numeric id in the query, plus ts.
    @GET("partner/{partnerName}/cards")
    fun getUserCards(@Header("Authorization") token: String?, @Path("partnerName") partnerName: String, @Query("partnerId") partnerId: Int, @Query("ts") timestamp: String): Single<Response<UserCardsInfo>>
}
