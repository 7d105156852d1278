package com.belnolin.buyerapp.repository.webservice.model.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: BlockLink
 */
@Parcelize
data class BlockLink(
    var title: String? = null,
    var url: String? = null
) : Parcelable
