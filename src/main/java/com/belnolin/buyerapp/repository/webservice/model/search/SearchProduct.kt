/*
 * Holds one product as returned by search, with its identifiers, title, new and used best prices,
 * adverts, reviews, rating and image URLs, in a data class that Android can pass between
 * components as a Parcelable, with the parcel code generated by the Parcelize plugin.
 */
package com.belnolin.buyerapp.repository.webservice.model.search

import android.os.Parcelable
import com.belnolin.buyerapp.feature.buysearch.model.Buybox
import com.belnolin.buyerapp.repository.webservice.model.advert.Advert
import com.belnolin.buyerapp.repository.webservice.model.product.BestAdvertPickupData
import com.belnolin.buyerapp.repository.webservice.model.product.Contributor
import com.belnolin.buyerapp.repository.webservice.model.product.GlobalRating
import kotlinx.parcelize.Parcelize

/**
 * Every constructor argument except imagesUrls must be given, and imagesUrls defaults to a new
 * empty list for each instance. Most fields are nullable vars, so readers must handle null, while
 * bestAdvertPickupData and the last field stay fixed after construction.
 */
@Parcelize
data class SearchProduct(var id: Long?,
                         var baseProductId: Long?,
                         var title : String?,
                         var isMemo : Boolean,
                         var buybox: Buybox?,
                         var newBestPrice: Double?,
                         var usedBestPrice: Double?,
                         var isRefurbished: Boolean,
                         var quality: String?,
                         var adverts: List<Advert>?,
                         var headline: String?,
                         var contributor: Contributor?,
                         var caption: String?,
                         var topic: String?,
                         var reviewsAverageNote: Double?,
                         var nbReviews: Int?,
                         var imagesUrls : ArrayList<String> = arrayListOf(),
                         val bestAdvertPickupData: BestAdvertPickupData?,
                         var globalRating: GlobalRating?,
                         var isCrew: Boolean?,
                         val isDeliveredByRakuten: Boolean?) : Parcelable
