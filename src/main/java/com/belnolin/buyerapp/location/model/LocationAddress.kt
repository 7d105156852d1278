package com.belnolin.buyerapp.location.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A place the user picked (a search result, their position, or an entry of the history): the name
 * shown, its address when known, and its coordinates.
 */
@Parcelize
data class LocationAddress(
    val label: String?,
    val address: String?,
    val latitude: Double,
    val longitude: Double
) : Parcelable {

    /**
     * The label followed by the address, skipping blank parts and an address equal to the label.
     */
    fun buildAddress(): String = listOfNotNull(label, address).filter { it.isNotBlank() }.distinct().joinToString(", ")
}
