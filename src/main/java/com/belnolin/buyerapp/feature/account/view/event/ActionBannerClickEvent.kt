package com.belnolin.buyerapp.feature.account.view.event

/**
 * Handled in MyAccountFragment.
 */
class ActionBannerClickEvent(val action: String?, val params: Int, val isHomeRedirect: Boolean = false)
