/*
 * Three visibility levels; hideChannels is true for all except VISIBLE_CONFIRMED, including plain
 * VISIBLE.
 */
package com.belnolin.buyerapp.repository.webservice.model.account

/**
 * Values: VisibilityEnum
 */
enum class VisibilityEnum {
    VISIBLE_CONFIRMED,
    VISIBLE,
    HIDDEN;

    fun hideChannels(): Boolean = this != VISIBLE_CONFIRMED
}
