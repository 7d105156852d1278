/*
 * Holds one block of a category home page as plain data, mixing categories, products, elements,
 * images, link and colour settings. Every property is nullable and defaults to null, so a block
 * builds even when only some fields are present.
 */
package com.belnolin.buyerapp.repository.webservice.model.category

import android.os.Parcelable
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parceling code from the constructor properties, so every nested type
 * listed here must itself be parcelable for the class to compile.
 */
@Parcelize
data class CategoryHomeBlock(
    val type: String? = null,
    val campaignId: Long? = null,
    val categories: List<Category>? = null,
    val images: BannerImages? = null,
    val itemsNumber: Int? = null,
    val link: String? = null,
    val linkLabel: String? = null,
    val removePaddingBottom: Boolean? = null,
    val removePaddingTop: Boolean? = null,
    val token: String? = null,
    val xtatcLink: String? = null,
    val backgroundColor: String? = null,
    val seeAllColor: String? = null,
    val format: Int? = null,
    val elements: List<ItemElement?>? = null,
    val title: String? = null,
    val titleColor: String? = null,
    val xtatc: String? = null,
    val products: List<PMProduct>? = null,
    val params: CategoryParams? = null
) : Parcelable
