package com.belnolin.buyerapp.feature.product.model

import com.belnolin.buyerapp.repository.db.model.DBProductHistory
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The store of the products the user looked at.
 */
interface IProductInteractor {
    fun insertProduct(product: DBProductHistory): Completable
    fun fetchProductHistory(): Single<List<DBProductHistory>>
    fun deleteFromProductId(productId: Long): Completable
}
