/*
 * Platforms that the activeOn lists of PartnerInfo and ClubRPayConfiguration hold.
 */
package com.belnolin.buyerapp.repository.webservice.model.partner

/**
 * Values: ClubRPayActiveOnEnum
 */
enum class ClubRPayActiveOnEnum {
    APPS_ANDROID,
    APPS_IOS,
    WEB
}
