package com.belnolin.buyerapp.repository.webservice.model.remoteconfig

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ExternalUrls
 */
@Parcelize
data class ExternalUrls(
    var urls: List<String>? = null,
    /** the shop's own hosts (links to them stay in the app) */
    var rakutenURLs: List<String>? = null,
    /** the partner hosts of the Club R Everywhere affiliation (opened in the partner web view) */
    var clubREverywhereAffiliationURLs: List<String>? = null
) : Parcelable
