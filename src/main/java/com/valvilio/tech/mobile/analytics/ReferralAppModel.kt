package com.valvilio.tech.mobile.analytics

/**
 * The referral of an app launched from another app's link: the referring page, link and
 * component, the referring RAT account and any further parameters.
 */
class ReferralAppModel(
    val ref: String,
    val refLink: String,
    val refComponent: String,
    val accountId: Int,
    val applicationId: Int,
    val customParameters: Map<String, String>?
) {
    fun isValid(): Boolean = ref.isNotEmpty() && accountId > 0 && applicationId > 0
}
