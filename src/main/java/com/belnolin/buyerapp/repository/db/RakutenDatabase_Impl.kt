/*
 * Implements RakutenDatabase for Room by supplying the open delegate, which creates the schema at
 * version 5 on a fresh install, checks the live schema after open or migration, and drops or
 * clears the two entity tables. Room calls createOpenDelegate, createInvalidationTracker and the
 * auto-migration and converter queries while building the database, then hands out DAOs through
 * the abstract accessors. Each DAO is built once, on first use, from this database object. The
 * invalidation tracker watches the same two tables that clearAllTables empties.
 */
package com.belnolin.buyerapp.repository.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.belnolin.buyerapp.repository.db.dao.DaoBannerAlert
import com.belnolin.buyerapp.repository.db.dao.DaoBannerAlert_Impl
import com.belnolin.buyerapp.repository.db.dao.DaoProductHistory
import com.belnolin.buyerapp.repository.db.dao.DaoProductHistory_Impl
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class RakutenDatabase_Impl : RakutenDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls still share a single DAO
   * object.
   */
  private val _daoProductHistory: Lazy<DaoProductHistory> = lazy {
    DaoProductHistory_Impl(this)
  }

  private val _daoBannerAlert: Lazy<DaoBannerAlert> = lazy {
    DaoBannerAlert_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version matches the @Database annotation. The first hash string is the one
    // createAllTables writes into room_master_table, and it is compared with the stored value on
    // open.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(5, "0e8f029cec420c39b34350a0667ade6c", "6b4eec0dfa155303515c8ad556c2fcb0") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Runs only for a new database file and builds version 5 directly, so no migration runs.
        // product_navigation_history is created only here, since no migration in RakutenDatabase
        // creates it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `product_navigation_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` INTEGER, `baseProductId` INTEGER, `advertType` TEXT, `productTitle` TEXT, `newPrice` REAL, `usedPrice` REAL, `imageUrl` TEXT)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_product_navigation_history_productId` ON `product_navigation_history` (`productId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `banner_alert` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `screenName` TEXT, `type` TEXT, `title` TEXT, `body` TEXT, `actionUrl` TEXT)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_banner_alert_screenName` ON `banner_alert` (`screenName`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row under its fixed id, overwriting any earlier hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e8f029cec420c39b34350a0667ade6c')")
      }

      // Only the two entity tables are dropped; room_master_table and any leftover
      // new_selling_draft stay in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `product_navigation_history`")
        connection.execSQL("DROP TABLE IF EXISTS `banner_alert`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before the migration steps and removes any FTS sync triggers. onPostMigrate stays
      // empty because neither table here is FTS, so there are no triggers to recreate.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
				dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Each Column gives the name, type, notNull flag, primary key position, default and
        // origin. id is the only non-null column and sits at key position 1, while position 0
        // marks a column outside the key.
        val _columnsProductNavigationHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProductNavigationHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductNavigationHistory.put("productId", TableInfo.Column("productId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductNavigationHistory.put("baseProductId", TableInfo.Column("baseProductId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductNavigationHistory.put("advertType", TableInfo.Column("advertType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductNavigationHistory.put("productTitle", TableInfo.Column("productTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductNavigationHistory.put("newPrice", TableInfo.Column("newPrice", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductNavigationHistory.put("usedPrice", TableInfo.Column("usedPrice", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductNavigationHistory.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProductNavigationHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProductNavigationHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        // Unique ascending index on productId, so the history keeps at most one row per non-null
        // productId.
        _indicesProductNavigationHistory.add(TableInfo.Index("index_product_navigation_history_productId", true, listOf("productId"), listOf("ASC")))
        val _infoProductNavigationHistory: TableInfo = TableInfo("product_navigation_history", _columnsProductNavigationHistory, _foreignKeysProductNavigationHistory, _indicesProductNavigationHistory)
        // read queries the live table's columns, foreign keys and indices over this connection so
        // they can be compared field by field.
        val _existingProductNavigationHistory: TableInfo = read(connection, "product_navigation_history")
        // A mismatch returns false along with the expected and found layouts, and Room then does
        // not finish opening. For example, a table whose id allowed null would differ in notNull
        // and fail here.
        if (!_infoProductNavigationHistory.equals(_existingProductNavigationHistory)) {
          return RoomOpenDelegate.ValidationResult(false, "product_navigation_history(com.belnolin.buyerapp.repository.db.model.DBProductHistory).\n"
                  + " Expected:\n" + _infoProductNavigationHistory + "\n"
                  + " Found:\n" + _existingProductNavigationHistory)
        }
        // The same check for banner_alert, whose id is again the only non-null key column.
        val _columnsBannerAlert: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBannerAlert.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBannerAlert.put("screenName", TableInfo.Column("screenName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBannerAlert.put("type", TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBannerAlert.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBannerAlert.put("body", TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBannerAlert.put("actionUrl", TableInfo.Column("actionUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBannerAlert: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBannerAlert: MutableSet<TableInfo.Index> = mutableSetOf()
        // The unique screenName index is part of the comparison, so a migration that skipped
        // creating it fails validation.
        _indicesBannerAlert.add(TableInfo.Index("index_banner_alert_screenName", true, listOf("screenName"), listOf("ASC")))
        val _infoBannerAlert: TableInfo = TableInfo("banner_alert", _columnsBannerAlert, _foreignKeysBannerAlert, _indicesBannerAlert)
        val _existingBannerAlert: TableInfo = read(connection, "banner_alert")
        if (!_infoBannerAlert.equals(_existingBannerAlert)) {
          return RoomOpenDelegate.ValidationResult(false, "banner_alert(com.belnolin.buyerapp.repository.db.model.DBBannerAlert).\n"
                  + " Expected:\n" + _infoBannerAlert + "\n"
                  + " Found:\n" + _existingBannerAlert)
        }
        // Reached only when both tables match their expected layout.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun clearAllTables() {
    // Deletes all rows from both tables; false is passed because neither table declares foreign
    // keys.
    super.performClear(false, "product_navigation_history", "banner_alert")
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty because the schema has no FTS shadow tables and no views.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "product_navigation_history", "banner_alert")
  }

  /**
   * There are no auto-migrations: every upgrade path comes from the Migration objects registered
   * in RakutenDatabase.getInstance.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val autoMigrations: MutableList<Migration> = mutableListOf()
    return autoMigrations
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, which Room checks
   * against the converters it was given.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(DaoProductHistory::class, DaoProductHistory_Impl.getRequiredConverters())
    _typeConvertersMap.put(DaoBannerAlert::class, DaoBannerAlert_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns the lazily built DAO, so repeated calls give the same object.
   */
  public override fun daoBannerAlert(): DaoBannerAlert = _daoBannerAlert.value

  public override fun daoProductHistory(): DaoProductHistory = _daoProductHistory.value
}
