package com.belnolin.buyerapp.repository.webservice.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Category
 */
@Parcelize
data class Category(
    var id: String? = null,
    var name: String? = null,
    var label: String? = null,
    var count: Int? = null,
    var isSelected: Boolean? = null,
    var level: Int? = null,
    var subCategories: List<Category>? = null
) : Parcelable
