package com.valvilio.tech.mobile.analytics

import android.net.Uri

internal object ReferralUtil {
    private val KNOWN = setOf("ref", "ref_link", "ref_comp", "ref_acc", "ref_aid")

    /**
     * Reads the referral from a launch URI's query (ref, ref_link, ref_comp, ref_acc, ref_aid; the
     * other parameters are kept as custom parameters); null when the URI names no referrer.
     */
    fun getReferralAppModel(uri: Uri): ReferralAppModel? {
        if (uri.isOpaque) return null
        val ref = uri.getQueryParameter("ref") ?: return null
        val custom = uri.queryParameterNames.filter { it !in KNOWN }
            .associateWith { uri.getQueryParameter(it) ?: "" }
        return ReferralAppModel(
            ref,
            uri.getQueryParameter("ref_link") ?: "",
            uri.getQueryParameter("ref_comp") ?: "",
            uri.getQueryParameter("ref_acc")?.toIntOrNull() ?: 0,
            uri.getQueryParameter("ref_aid")?.toIntOrNull() ?: 0,
            custom.ifEmpty { null }
        )
    }
}
