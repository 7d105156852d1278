package com.belnolin.buyerapp.repository.webservice.model.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Block
 */
@Parcelize
data class Block(
    var type: String? = null,
    var itemsImage: List<ItemImage>? = null,
    var format: BlockFormatEnum? = null,
    var links: List<BlockLink>? = null,
    var imgUrl: String? = null,
    var size: String? = null,
    var url: String? = null,
    var xtatc: String? = null,
    var itemsNumber: Int? = null,
    var placementName: String? = null,
    var placementNameAndroid: String? = null,
    var campaignId: String? = null,
    var moreUrl: String? = null,
    var title: String? = null,
    var refreshImagePeriodically: Boolean? = null,
    var items: List<BlockItem>? = null
) : Parcelable
