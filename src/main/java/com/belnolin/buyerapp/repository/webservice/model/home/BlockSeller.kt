package com.belnolin.buyerapp.repository.webservice.model.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: BlockSeller
 */
@Parcelize
data class BlockSeller(
    var login: String? = null,
    var id: Long? = null
) : Parcelable
