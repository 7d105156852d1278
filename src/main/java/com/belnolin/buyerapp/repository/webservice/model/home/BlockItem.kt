package com.belnolin.buyerapp.repository.webservice.model.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: BlockItem
 */
@Parcelize
data class BlockItem(
    var seller: BlockSeller? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var imgUrl: String? = null,
    var url: String? = null,
    var xtatc: String? = null
) : Parcelable
