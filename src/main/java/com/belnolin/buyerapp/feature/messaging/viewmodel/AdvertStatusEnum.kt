/*
 * Advert availability, matched by name against the status text in the conversation info.
 */
package com.belnolin.buyerapp.feature.messaging.viewmodel

enum class AdvertStatusEnum {
    AVAILABLE, UNAVAILABLE
}
