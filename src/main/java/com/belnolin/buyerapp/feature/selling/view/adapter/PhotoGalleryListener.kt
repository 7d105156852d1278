package com.belnolin.buyerapp.feature.selling.view.adapter

/**
 * Told by the gallery adapter where the add slot goes: after the last photo, [padding] from the
 * start of the row.
 */
interface PhotoGalleryListener {
    fun onSlotOffset(padding: Int)
}
