package com.belnolin.buyerapp.repository.webservice.model.strapi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: BasicButton
 */
@Parcelize
data class BasicButton(
    var label: String? = null,
    var color: ColorEnum? = null,
    var variant: VariantEnum? = null,
    var action: ActionEnum? = null,
    var actionParams: String? = null,
    var url: String? = null,
    var marginTop: String? = null,
    var marginBottom: String? = null
) : Parcelable
