/*
 * Holds one selling category read from JSON by Gson, where the cat_id and cat_name keys fill the
 * id and name properties.
 */
package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize makes the item Parcelable so it can travel in a Bundle, and every property defaults to
 * null.
 */
@Parcelize
data class SellingCategoryItem(
    @SerializedName("cat_id")
    val categoryId: Long? = null,
    @SerializedName("cat_name")
    val categoryName: String? = null,
    val normalizedName: String? = null,
    val url: String? = null
) : Parcelable
