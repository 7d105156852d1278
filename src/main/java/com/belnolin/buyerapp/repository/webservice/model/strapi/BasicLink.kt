package com.belnolin.buyerapp.repository.webservice.model.strapi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: BasicLink
 */
@Parcelize
data class BasicLink(
    var label: String? = null,
    var url: String? = null,
    var action: ActionEnum? = null,
    var actionParams: String? = null,
    var rakutenIcon: RakutenIcon? = null,
    var marginTop: String? = null,
    var marginBottom: String? = null
) : Parcelable
