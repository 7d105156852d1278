/*
 * Status of a PickupItemInfo item: hand delivered, or still pending.
 */
package com.belnolin.buyerapp.repository.webservice.model.sales

/**
 * Values: PickupItemStatusEnum
 */
enum class PickupItemStatusEnum {
    HAND_DELIVERED,
    PENDING
}
