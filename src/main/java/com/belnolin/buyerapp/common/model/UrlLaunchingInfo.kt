package com.belnolin.buyerapp.common.model

/**
 * What WebManager did with a URL: whether the app handled it itself (the web view must not load
 * it), and whether the user cache must be reset afterwards.
 */
data class UrlLaunchingInfo(
    val isOverride: Boolean,
    val userCacheShouldReset: Boolean = true
) {
    /** A link that opened a screen is not covered by the update prompt: the version is checked only otherwise. */
    val checkVersion: Boolean get() = !isOverride
}
