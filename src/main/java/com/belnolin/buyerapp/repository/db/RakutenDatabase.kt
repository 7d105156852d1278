/*
 * Defines the Room database at version 5 over the product history and banner alert entities, held
 * as one process-wide instance. getInstance builds it lazily under a lock and registers
 * hand-written migrations that Room chains by start and end version. A version 1 database can go
 * 1→2→3→4 or straight 1→4, and both routes end with the table definitions from
 * createBannerAndAlertTables before 4→5 drops new_selling_draft. The DAO accessors are left
 * abstract for RakutenDatabase_Impl to supply.
 */
package com.belnolin.buyerapp.repository.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.belnolin.buyerapp.repository.db.dao.DaoBannerAlert
import com.belnolin.buyerapp.repository.db.dao.DaoProductHistory
import com.belnolin.buyerapp.repository.db.model.DBBannerAlert
import com.belnolin.buyerapp.repository.db.model.DBProductHistory

@Database(
    version = 5,
    entities = [DBProductHistory::class, DBBannerAlert::class],
)
abstract class RakutenDatabase : RoomDatabase() {
    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads doing the
         * unlocked null check in getInstance.
         */
        @Volatile
        private var instance: RakutenDatabase? = null
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `new_selling_draft` (`id` INTEGER, `productImageUrl` TEXT, `productTitle` TEXT, `productSubTitle` TEXT, `advertId` INTEGER, `productId` INTEGER, `formAlias` TEXT, `keyword` TEXT, `stateKey` TEXT, `stateValue` TEXT, `newBestPrice` REAL, `usedBestPrice` REAL, `buyBack` TEXT, `description` TEXT, `price` TEXT, `quantity` TEXT, `pickUpChecked` BOOL, `deliveryChecked` BOOL, `phoneNumber` TEXT, `zipCode` TEXT, `sellingForm` TEXT, `listOfPhotos` TEXT, `listOfCategories` TEXT, PRIMARY KEY(`id`))");
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `banner_alert` (`id` INTEGER, `screenName` TEXT, `type` TEXT, `title` TEXT, `body` TEXT, `actionUrl` TEXT, PRIMARY KEY(`id`))")
                // The unique index allows at most one banner_alert row per screenName value.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_banner_alert_screenName` ON `banner_alert` (`screenName`)");
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Dropping discards every stored row, so a version 3 database reaches version 5
                // with an empty banner_alert. The helper then recreates both tables with a NOT
                // NULL id and INTEGER flag columns, in place of the nullable id and BOOL flags
                // from steps 1→2 and 2→3.
                database.execSQL("DROP TABLE banner_alert")
                database.execSQL("DROP TABLE new_selling_draft")
                createBannerAndAlertTables(database)
            }

        }
        private val MIGRATION_1_4 = object : Migration(1, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                createBannerAndAlertTables(database)
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE new_selling_draft")
            }
        }

        /**
         * IF NOT EXISTS keeps any table that is already present, so on the direct 1→4 path an
         * existing table keeps its old definition and its rows.
         */
        private fun createBannerAndAlertTables(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `new_selling_draft` (`id` INTEGER NOT NULL, `productImageUrl` TEXT, `productTitle` TEXT, `productSubTitle` TEXT, `advertId` INTEGER, `productId` INTEGER, `formAlias` TEXT, `keyword` TEXT, `stateKey` TEXT, `stateValue` TEXT, `newBestPrice` REAL, `usedBestPrice` REAL, `buyBack` TEXT, `description` TEXT, `price` TEXT, `quantity` TEXT, `pickUpChecked` INTEGER NOT NULL, `deliveryChecked` INTEGER NOT NULL, `phoneNumber` TEXT, `zipCode` TEXT, `sellingForm` TEXT, `listOfPhotos` TEXT, `listOfCategories` TEXT, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `banner_alert` (`id` INTEGER NOT NULL, `screenName` TEXT, `type` TEXT, `title` TEXT, `body` TEXT, `actionUrl` TEXT, PRIMARY KEY(`id`))")
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_banner_alert_screenName` ON `banner_alert` (`screenName`)");
        }
        fun getInstance(context: Context): RakutenDatabase {

            if (instance == null) {
                synchronized(RakutenDatabase::class) {
                    // Checking again inside the lock stops two threads that both saw null from
                    // building two databases.
                    instance = instance ?:
                        Room.databaseBuilder(context.applicationContext, RakutenDatabase::class.java, "rakuten.db")
                            .addMigrations(MIGRATION_1_4 ,MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
                            .build()
                }
            }
            return instance!!
        }

        /**
         * Clears only the cached reference; the next getInstance call builds a new database
         * object.
         */
        fun destroyInstance() {
            instance = null
        }
    }
    abstract fun daoProductHistory(): DaoProductHistory
    abstract fun daoBannerAlert(): DaoBannerAlert
}
