/*
 * Drives the selling forms. A caller first fetches a form description: fast by id, complete by
 * query map, or the advert form. It then submits a filled SellingFormRequestParameters to create
 * or update an advert. Photos are uploaded separately as multipart parts. Form and submit calls
 * are suspending and return the unwrapped envelope, so HTTP errors throw. The two field-value
 * lookups return RxJava Singles, which send the request only when subscribed.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAdvertSubmitResult
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingForm
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldValue
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormPhotoUploadResult
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormRequestParameters
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.*

/**
 * Retrofit service: SellingService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface SellingService {

    @GET("selling/forms/fast/{id}")
    suspend fun getFastSellingFormDescription(@Header("Authorization") token: String?, @Path("id") id: Long?): PMWebServiceResponse<SellingForm>

    @GET("selling/forms/complete")
    suspend fun getCompleteSellingFormDescription(@Header("Authorization") token: String?, @QueryMap parameters: Map<String, String>): PMWebServiceResponse<SellingForm>

    @GET("selling/forms/advert")
    suspend fun getFastSellingFormDescriptionWithAdvert(@Header("Authorization") token: String?, @QueryMap parameters: Map<String, String>): PMWebServiceResponse<SellingForm>

    // The same body type serves all three submits; only the path and method tell fast creation,
    // complete creation and update apart.
    @POST("selling/forms/fast")
    suspend fun createAdvertWithFastSellingForm(@Header("Authorization") token: String?, @Body parameters: SellingFormRequestParameters): PMWebServiceResponse<SellingAdvertSubmitResult>

    // Creates both the product and its advert from the complete form.
    @POST("selling/forms/complete")
    suspend fun createProductAndAdvertWithCompleteSellingForm(@Header("Authorization") token: String?, @Body parameters: SellingFormRequestParameters): PMWebServiceResponse<SellingAdvertSubmitResult>

    // A PUT on the same path that the advert form is read from.
    @PUT("selling/forms/advert")
    suspend fun updateAdvert(@Header("Authorization") token: String?, @Body parameters: SellingFormRequestParameters): PMWebServiceResponse<SellingAdvertSubmitResult>

    // Sends no Authorization header. The @Part has no name, so the Part's own headers must carry
    // the field name.
    @Multipart @POST("selling/photos")
    suspend fun uploadFastSellingPhoto(@Part image: MultipartBody.Part): PMWebServiceResponse<SellingFormPhotoUploadResult>

    // Sends no Authorization header; each call to the Single repeats the request.
    @GET("selling/fields/values")
    fun getValuesForField(@QueryMap parameters: Map<String, String>): Single<PMWebServiceResponse<List<SellingFormFieldValue>>>

    // Both maps are merged into one query string with keys and values percent-encoded, so a key
    // present in both maps is sent twice.
    @GET("selling/fields/dependencies")
    fun getDependencyValuesForField(@QueryMap parameters: Map<String, String>, @QueryMap(encoded = false) dependencies: Map<String, String>): Single<PMWebServiceResponse<List<SellingFormFieldValue>>>
}
