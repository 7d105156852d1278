package com.belnolin.buyerapp.repository.webservice.model.strapi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: RakutenIcon
 */
@Parcelize
data class RakutenIcon(
    var name: String? = null,
    var svg: String? = null
) : Parcelable
