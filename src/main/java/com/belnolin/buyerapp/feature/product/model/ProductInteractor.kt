package com.belnolin.buyerapp.feature.product.model

import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.repository.db.RakutenDatabase
import com.belnolin.buyerapp.repository.db.dao.DaoProductHistory
import com.belnolin.buyerapp.repository.db.model.DBProductHistory
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Keeps the products the user looked at in the app database. The work runs when the result is
 * subscribed.
 */
class ProductInteractor(
    private val dao: DaoProductHistory = RakutenDatabase.getInstance(PMApplication.instance).daoProductHistory()
) : IProductInteractor {

    override fun insertProduct(product: DBProductHistory): Completable = Completable.fromAction { dao.insert(product) }

    override fun fetchProductHistory(): Single<List<DBProductHistory>> = dao.fetchProductHistory()

    override fun deleteFromProductId(productId: Long): Completable =
        Completable.fromAction { dao.deleteFromProductId(productId) }
}
