/*
 * Room access to the banner_alert table: saving, dropping by screen, and reading every stored
 * banner alert.
 */
package com.belnolin.buyerapp.repository.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belnolin.buyerapp.repository.db.model.DBBannerAlert
import io.reactivex.Single

@Dao
interface DaoBannerAlert {
    /**
     * A row with the same primary key is overwritten instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bannerAlert: DBBannerAlert)

    @Query("DELETE FROM banner_alert where screenName = :screenName")
    fun delete(screenName: String)

    @Query("SELECT * FROM banner_alert")
    fun fetchBannerAlerts(): Single<List<DBBannerAlert>>
}
