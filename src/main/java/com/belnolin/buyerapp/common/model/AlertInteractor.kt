/*
 * Wraps the banner-alert DAO behind IAlertInteractor. The default DAO comes from the app database
 * singleton, so a caller can pass another DAO in its place.
 */
package com.belnolin.buyerapp.common.model

import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.repository.db.RakutenDatabase
import com.belnolin.buyerapp.repository.db.dao.DaoBannerAlert
import com.belnolin.buyerapp.repository.db.model.DBBannerAlert
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Banner alerts kept in the app database. The work runs when the result is subscribed.
 */
class AlertInteractor(
    private val dao: DaoBannerAlert = RakutenDatabase.getInstance(PMApplication.instance).daoBannerAlert()
) : IAlertInteractor {

    /**
     * Completable.fromAction hands a DAO exception to the subscriber as an error instead of
     * throwing it at the call.
     */
    override fun storeBannerAlert(bannerAlert: DBBannerAlert): Completable =
        Completable.fromAction { dao.insert(bannerAlert) }

    /**
     * The DAO's Single is returned as it is, with no wrapping.
     */
    override fun fetchBannerAlerts(): Single<List<DBBannerAlert>> = dao.fetchBannerAlerts()

    override fun deleteBannerAlert(screenName: String): Completable =
        Completable.fromAction { dao.delete(screenName) }
}
