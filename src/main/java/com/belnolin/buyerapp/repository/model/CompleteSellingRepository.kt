/*
 * Builds the request that publishes a new advert or updates an existing one, sends it through the
 * selling web service with the stored token, and turns the outcome into a ResponseWrapper of
 * CompleteSellingData. Both a returned response and a thrown failure go through
 * WebServiceResponseMapper, which is given handlePutUpForSaleErrors to build error wrappers. The
 * HttpException overload hands its response to the Response overload, which reads a message from
 * the JSON error body. The class also reads user state from preferences and version data from
 * remote config, stores the last update build shown, and records NPS eligibility.
 */
package com.belnolin.buyerapp.repository.model

import com.google.gson.Gson
import com.belnolin.buyerapp.feature.selling.model.CompleteSellingData
import com.belnolin.buyerapp.feature.selling.model.PhotoData
import com.belnolin.buyerapp.feature.selling.model.SellingShippingEnum
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.NPSPreference
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.CompleteSellingService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.remoteconfig.NewAvailableVersions
import com.belnolin.buyerapp.repository.webservice.model.selling.Attribute
import com.belnolin.buyerapp.repository.webservice.model.selling.PutUpForSaleBody
import com.belnolin.buyerapp.repository.webservice.model.selling.PutUpForSaleResult
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAdvertQualityEnum
import com.belnolin.buyerapp.util.NpsHelper
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.WebserviceUtils
import retrofit2.HttpException
import retrofit2.Response

/**
 *  Complete Selling screen
 */
class CompleteSellingRepository(
        private val userDataPreferences: UserDataPreferences = UserDataPreferences,
        private val service: CompleteSellingService = PMRestClient.shared.completeSellingService,
        private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
        private val appPreferences: AppPreferences = AppPreferences,
        private val npsPreferences: NPSPreference = NPSPreference
) {

    /**
     * The user counts as connected whenever a light token is stored; the token itself is not
     * checked here.
     */
    val isConnected: Boolean
        get() = userDataPreferences.getTokenLight() != null

    val isNewSeller: Boolean
        get() = userDataPreferences.isNewSeller()

    val isProUser: Boolean
        get() = userDataPreferences.isProSeller

    /**
     * Read from the android_versions remote config entry as a NewAvailableVersions, and may be
     * null.
     */
    val newAvailableVersions: NewAvailableVersions?
        get() = remoteConfigHelper.getObject("android_versions", NewAvailableVersions::class.java)

    private fun getToken(): String? {
        return userDataPreferences.getTokenLight()
    }

    /**
     * Read from app preferences and paired with setLastAppUpdateBuildDisplayed, which writes the
     * same value.
     */
    fun getLastAppUpdateBuildDisplayed(): Int {
        return appPreferences.getLastAppUpdateBuild()
    }

    fun setLastAppUpdateBuildDisplayed(build: Int) {
        appPreferences.setLastAppUpdateBuild(build)
    }

    suspend fun putUpForSale(
        title: String?, prdTypeCode: Int?, description: String?,
        powerSupply: Boolean?, quantity: Int?, quality: SellingAdvertQualityEnum?,
        price: String?, photos: List<PhotoData>?,
        zipCode: String?, phone: String?, shippingType: SellingShippingEnum,
        attributes: ArrayList<Attribute>?, id: Long?
    ): ResponseWrapper<CompleteSellingData> {
        // Image ids that are null or fail toLong are dropped, so ids "3", null and "x" give [3]; a
        // null photo list leaves photos null.
        val imagesIds = photos?.mapNotNull { i -> runCatching { i.imageId?.toLong() }.getOrNull() }
        val body = PutUpForSaleBody(
            description = description,
            powerSupply = powerSupply,
            quantity = quantity,
            quality = quality,
            price = price,
            photos = imagesIds,
            shipping = shippingType.name
        )
        // Title, product type and attributes are set only when creating; an update with an id
        // keeps the body's own values for them.
        if (id == null) {
            body.also {
                it.title = title
                it.prdTypeCode = prdTypeCode
                // Each Attribute is reduced to its parameters value.
                it.attributes = attributes?.map { a -> a.parameters }
            }
        }

        // Zip code and phone are only sent for hand delivery
        if (shippingType != SellingShippingEnum.SHIPPING) {
            body.let {
                it.zipCode = zipCode
                it.phoneNumber = phone
            }
        }

        // formatToken gets null when no token is stored, and the request is still sent.
        val authorization = WebserviceUtils.formatToken(getToken())
        // Any exception thrown by the service call goes to mapError instead of propagating to the
        // caller.
        return runCatching {
            // A non-null id selects the update endpoint that takes the id; otherwise the create
            // endpoint is used.
            if (id != null) {
                service.putUpForSaleAdvert(authorization, body, id)
            } else {
                service.putUpForSale(authorization, body)
            }
        }.fold(
            onSuccess = { response ->
                WebServiceResponseMapper.mapResponse(
                    response,
                    ::handlePutUpForSaleErrors
                )
            },
            onFailure = { e ->
                WebServiceResponseMapper.mapError(
                    e,
                    ::handlePutUpForSaleErrors
                )
            }
        )
    }

    // region Private methods

    private fun handlePutUpForSaleErrors(e: Throwable): ResponseWrapper<CompleteSellingData> {
        // Only an HttpException whose response has an error body gets a parsed message.
        // Every other failure becomes a plain ERROR with no message.
        if (e is HttpException) {
            // When response() is null, control falls through to the plain ERROR result.
            e.response()?.let { error ->
                if (error.errorBody() != null) {
                    // The cast only retypes the Response so the overload below can read its error
                    // body; the success body is never read.
                    @Suppress("UNCHECKED_CAST")
                    return handlePutUpForSaleErrors(error as Response<CompleteSellingData>)
                }
            }
        }
        return ResponseWrapper(PMWsCallStateEnum.ERROR, null, null)
    }

    private fun handlePutUpForSaleErrors(
        errorResponse: Response<CompleteSellingData>
    ): ResponseWrapper<CompleteSellingData> {
        var pmError: String? = null

        // A missing error body gives ERROR with no message.
        val errorResult = errorResponse.errorBody() ?: return ResponseWrapper(PMWsCallStateEnum.ERROR, null, null)

        // Malformed JSON or a failed read is caught, so the result is still an ERROR wrapper, only
        // without a message.
        try {
            val errorResultStr = errorResult.charStream()
            // Gson returns null for an empty stream, which leaves pmError null.
            Gson().fromJson(
                errorResultStr,
                PutUpForSaleResult::class.java
            )?.let { putUpForSaleResult ->
                pmError = putUpForSaleResult.fullError
            }
        } catch (e: Exception) {
            // Nothing to do as pmError is null by default
        }

        // pmError holds the fullError text from the body, or null if parsing gave nothing.
        return ResponseWrapper(PMWsCallStateEnum.ERROR, null, pmError)
    }

    // endregion

    /**
     * Set Has Done Eligible Action
     */
    fun setHasDoneNpsEligibleAction() {
        // Records this repository class as the triggering class in the NPS preferences.
        NpsHelper.recordTriggeringClass(CompleteSellingRepository::class.java, npsPreferences)
    }

}
