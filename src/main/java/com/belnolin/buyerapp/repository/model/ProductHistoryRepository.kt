/*
 * Forwards product history reads, inserts and deletes to an IProductInteractor. Each resulting
 * stream is moved onto the Rx io scheduler, so the work runs there whatever thread subscribes.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.product.model.IProductInteractor
import com.belnolin.buyerapp.feature.product.model.ProductInteractor
import com.belnolin.buyerapp.repository.db.model.DBProductHistory
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ProductHistoryRepository(
    private val interactor: IProductInteractor = ProductInteractor()
) {
    fun storeProduct(product: DBProductHistory): Completable =
        interactor.insertProduct(product).subscribeOn(Schedulers.io())

    fun fetchProductHistory(): Single<List<DBProductHistory>> =
        interactor.fetchProductHistory().subscribeOn(Schedulers.io())

    fun deleteFromProductId(productId: Long): Completable =
        interactor.deleteFromProductId(productId).subscribeOn(Schedulers.io())

    /**
     * Runs the delete first and subscribes to the insert only once the delete completes. If the
     * delete fails, the insert is skipped and the error is passed on to the subscriber.
     */
    fun deleteThenStoreProduct(productId: Long, product: DBProductHistory): Completable =
        interactor.deleteFromProductId(productId)
            .andThen(storeProduct(product))
            .subscribeOn(Schedulers.io())
}
