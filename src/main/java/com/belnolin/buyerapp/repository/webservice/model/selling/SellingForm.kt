/*
 * Describes a selling form with its alias, title, image limit, fields and gallery images, and is
 * Parcelable.
 */
package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * isProOnly is the only var, so it alone can change after construction, and it defaults to false.
 */
@Parcelize
data class SellingForm(
    val formAlias: String? = null,
    var isProOnly: Boolean = false,
    val formTitle: String? = null,
    val imagesMaxCount: Int? = null,
    val sellingFormfields: List<SellingFormField>? = null,
    val galImagesCreationDto: List<SellingGalleryImages>? = null
) : Parcelable
