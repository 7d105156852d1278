package com.belnolin.buyerapp.common.model

import com.belnolin.buyerapp.repository.db.model.DBBannerAlert
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Keeps the in-app banner alerts, one per screen.
 */
interface IAlertInteractor {
    fun storeBannerAlert(bannerAlert: DBBannerAlert): Completable
    fun fetchBannerAlerts(): Single<List<DBBannerAlert>>
    fun deleteBannerAlert(screenName: String): Completable
}
