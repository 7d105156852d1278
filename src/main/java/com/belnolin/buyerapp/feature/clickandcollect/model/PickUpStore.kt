package com.belnolin.buyerapp.feature.clickandcollect.model

/**
 * A store offering click and collect, with its next opening (label and end time).
 */
class PickUpStore(
    val userAccountId: Long,
    val pickUpStoreId: String,
    name: String,
    val city: String,
    val distance: String,
    val label: String,
    val endTime: String,
    val latitude: Double,
    val longitude: Double
) {
    val storeName: String = name
}
