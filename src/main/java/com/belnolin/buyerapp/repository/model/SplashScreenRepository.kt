/*
 * Loads partner sellers and partner questions from PartnerService in parallel at splash time,
 * storing each successful list through PartnerSellerHelper. It folds both outcomes into one
 * SUCCESS or ERROR ResponseWrapper. Each fetch converts failures into an ERROR wrapper with
 * onErrorReturn, so the zipped Single emits a value instead of an error. The class also exposes
 * the remote-config fetch, the onboarding flags and the Batch do-not-disturb switch.
 */
package com.belnolin.buyerapp.repository.model

import com.batch.android.Batch
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.webservice.PartnerService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.partner.PartnerQuestion
import com.belnolin.buyerapp.util.PartnerSellerHelper
import com.belnolin.buyerapp.util.RemoteConfigHelper
import io.reactivex.Single
import retrofit2.Response

class SplashScreenRepository(
        private val service: PartnerService = PMRestClient.shared.partnerService,
        private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
        private val partnerSellerHelper: PartnerSellerHelper = PartnerSellerHelper,
        private val pmApplication: PMApplication = PMApplication.instance,
        private val appPreferences: AppPreferences = AppPreferences) {

    /**
     * Success needs both an HTTP success status and a non-null body; the list is stored as a side
     * effect inside map before the wrapper is built.
     */
    private fun fetchPartnerQuestions(): Single<ResponseWrapper<List<PartnerQuestion>>> {
        return service.getPartnerQuestions()
                .map { response: Response<List<PartnerQuestion>> ->
                    val questions: List<PartnerQuestion>? = response.body()
                    if (response.isSuccessful && questions != null) {
                        partnerSellerHelper.storePartnerQuestions(pmApplication, questions)
                        ResponseWrapper(PMWsCallStateEnum.SUCCESS, questions)
                    } else {
                        ResponseWrapper(PMWsCallStateEnum.ERROR,null)
                    }
                }.onErrorReturn {
                    // A network or parsing exception becomes an ERROR wrapper here, which keeps
                    // Single.zip from failing when this source fails.
                    ResponseWrapper(PMWsCallStateEnum.ERROR, null)
                }
    }

    /**
     * Follows the same rules as fetchPartnerQuestions: store and return SUCCESS only for a
     * successful, non-null body, otherwise return ERROR.
     */
    private fun fetchPartnerSellers(): Single<ResponseWrapper<List<FilePartnerSeller>>> {
        return service.getPartnerSellers()
                .map { response: Response<List<FilePartnerSeller>> ->
                    val filePartnerSellers: List<FilePartnerSeller>? = response.body()
                    if (response.isSuccessful && filePartnerSellers != null) {
                        partnerSellerHelper.storePartnerSellers(pmApplication, filePartnerSellers)
                        ResponseWrapper(PMWsCallStateEnum.SUCCESS, filePartnerSellers)
                    } else {
                        ResponseWrapper(PMWsCallStateEnum.ERROR,null)
                    }
                }.onErrorReturn {
                    ResponseWrapper(PMWsCallStateEnum.ERROR, null)
                }
    }


    fun disableBatchLandings() {
        // Turns on Batch messaging do-not-disturb mode; nothing in this class turns it back off.
        Batch.Messaging.setDoNotDisturbEnabled(true)
    }

    /**
     * The result is SUCCESS only if both fetches succeed. For example, sellers SUCCESS with
     * questions ERROR yields ERROR, even though the sellers list has already been stored. The data
     * is always null.
     */
    fun fetchPartnerInfo(): Single<ResponseWrapper<Void>> {
        return Single.zip(
                fetchPartnerSellers(),
                fetchPartnerQuestions(),
        ) { partnerSellers: ResponseWrapper<List<FilePartnerSeller>>, questions: ResponseWrapper<List<PartnerQuestion>> ->
            if (partnerSellers.state == PMWsCallStateEnum.SUCCESS && questions.state == PMWsCallStateEnum.SUCCESS) {
                ResponseWrapper(PMWsCallStateEnum.SUCCESS, null)
            } else {
                ResponseWrapper(PMWsCallStateEnum.ERROR, null)
            }
        }
    }

    /**
     * Starts the remote-config fetch and returns nothing, so callers get no completion or failure
     * signal from here.
     */
    fun fetchRemoteConfigValues() {
        remoteConfigHelper.fetchRemoteConfig()
    }

    val hasAppOnboardingBeenCompleted: Boolean
        get() = appPreferences.isAppOnboardingCompleted()

    fun isAppOnboardingDisabled() : Boolean {
        // Reads this remote-config key through the helper.
        return remoteConfigHelper.getBoolean("android_onboarding_app_disabled")
    }
}
