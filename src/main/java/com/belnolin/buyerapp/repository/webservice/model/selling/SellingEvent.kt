package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import com.belnolin.buyerapp.feature.strapi.model.StrapiComponentEnum
import com.belnolin.buyerapp.repository.webservice.model.strapi.StrapiMedia
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: an event of the selling page, a CMS (Strapi) entry: its slug and its
 * components (an image, a markdown preview...).
 */
@Parcelize
data class SellingEvent(
    var slug: String? = null,
    var content: List<SellingEventContent> = emptyList()
) : Parcelable

/** A component of a selling page event; the CMS names its type in "__component". */
@Parcelize
data class SellingEventContent(
    @SerializedName("__component")
    var componentName: String? = null,
    var media: StrapiMedia? = null,
    var markdown: String? = null
) : Parcelable {

    val component: StrapiComponentEnum?
        get() = StrapiComponentEnum.entries.firstOrNull { it.component == componentName }
}
