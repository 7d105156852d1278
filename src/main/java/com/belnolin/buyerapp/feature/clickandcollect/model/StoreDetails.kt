/*
 * Holds one store's details as display strings, with its opening hours as one OpeningDetails per
 * day.
 */
package com.belnolin.buyerapp.feature.clickandcollect.model

data class StoreDetails(
    val id: String,
    val storeName: String,
    val city: String,
    val distance: String,
    val openingTime: String,
    val address1: String,
    val address2: String,
    val zip: String,
    val openingDetailsList: List<OpeningDetails>
)
