package com.belnolin.buyerapp.location.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A place the user picked (a search result, their position, or an entry of the history): the place's
 * id for a search result or the words naming the user's position, its address when known, and its
 * coordinates.
 */
@Parcelize
data class LocationAddress(
    val name: String?,
    val address: String?,
    val latitude: Double,
    val longitude: Double
) : Parcelable {

    /** The words shown for the place: its address when known, else its name. */
    val label: String? get() = address?.takeIf { it.isNotBlank() } ?: name

    fun buildAddress(): String = label.orEmpty()
}
