/*
 * Delivery states that tag an AfterShipTracking as a whole and each AfterShipCheckpoint within it.
 */
package com.belnolin.buyerapp.repository.webservice.model.sales

/**
 * Values: AfterShipTagEnum
 */
enum class AfterShipTagEnum {
    Pending,
    InfoReceived,
    InTransit,
    OutForDelivery,
    AttemptFail,
    Delivered,
    AvailableForPickup,
    Exception,
    Expired,
    Unknown
}
