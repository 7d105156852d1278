package com.belnolin.buyerapp.repository.webservice.model.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Category
 */
@Parcelize
data class Category(
    var id: String? = null,
    var name: String? = null,
    var title: String? = null,
    var label: String? = null,
    var imageUrl: String? = null,
    var link: String? = null,
    var xtatc: String? = null,
    var subCategories: List<Category>? = null
) : Parcelable
