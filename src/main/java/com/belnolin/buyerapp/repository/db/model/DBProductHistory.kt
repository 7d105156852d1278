/*
 * Room entity for one product history entry, keyed by id; every other column is nullable.
 */
package com.belnolin.buyerapp.repository.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DBProductHistory(
    @PrimaryKey var id: Long,
    var productId: Long?,
    var baseProductId: Long?,
    var advertType: String?,
    var productTitle: String?,
    var newPrice: Double?,
    var usedPrice: Double?,
    var imageUrl: String?
)
