package com.belnolin.buyerapp.common.model

/**
 * Kind of an in-app banner alert, read from its "type" data (case ignored); null when unknown.
 */
enum class BannerType {
    GENERAL, IMPORTANT, INFO, WARNING;

    companion object {
        fun fromType(type: String?): BannerType? = entries.firstOrNull { it.name.equals(type, ignoreCase = true) }
    }
}
