/*
 * Describes a product as a parcelable value whose fields all have defaults, so an instance can be
 * built from partial data and passed in an Android Bundle or Intent.
 */
package com.belnolin.buyerapp.feature.buysearch.model

import android.os.Parcelable
import com.belnolin.buyerapp.repository.webservice.model.product.BestAdvertPickupData
import com.belnolin.buyerapp.repository.webservice.model.product.GlobalRating
import kotlinx.parcelize.Parcelize

@Parcelize
data class Product(
   val id: Long? = null,

   val baseProductId: Long? = null,

   val advertId: Long? = null,

   var isMemo: Boolean = false,

   val buybox: Buybox? = null,

   val newBestPrice: Double? = null,

   val usedBestPrice: Double? = null,

   val isRefurbished: Boolean = false,

   val headline: String? = null,

   val caption: String? = null,

   val topic: String? = null,

   val reviewsAverageNote: Double? = null,

   val nbReviews: Int? = null,

   val imageUrl: String? = null,

   val bestAdvertPickupData: BestAdvertPickupData? = null,

   var globalRating: GlobalRating? = null,

   val hasCrossedPrice: Boolean = false,

   val isCrew: Boolean = false,

   val isBook: Boolean = false,

   val isDeliveredByRakuten: Boolean = false
) : Parcelable
