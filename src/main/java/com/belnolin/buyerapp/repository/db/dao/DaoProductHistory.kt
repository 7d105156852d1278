/*
 * Room access to the product_navigation_history table: adding, removing and reading the viewed
 * products.
 */
package com.belnolin.buyerapp.repository.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnolin.buyerapp.repository.db.model.DBProductHistory
import io.reactivex.Single

@Dao
interface DaoProductHistory {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(product: DBProductHistory)

    @Delete
    fun delete(product: DBProductHistory)

    /**
     * Matches on productId alone, so every row of that product goes, and no full entity is needed
     * as delete requires.
     */
    @Query("DELETE FROM product_navigation_history where productId = :productId")
    fun deleteFromProductId(productId: Long)

    @Query("SELECT * FROM product_navigation_history")
    fun fetchProductHistory(): Single<List<DBProductHistory>>
}
