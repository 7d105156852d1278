package com.belnolin.buyerapp.feature.gallery.viewmodel

/**
 * A null imageUrls list behaves as an empty gallery (size 0).
 */
class GalleryViewModel(private val imageUrls: ArrayList<String>?, var initialPosition: Int, val sharedElementId: Long?, val limit: Int?, val items: List<Any?>?, val circular: Boolean) {

    var currentPosition = 0
    var settledPosition = initialPosition;
    var lastPosition = initialPosition;

    val size: Int
        get() = imageUrls?.size ?: 0

    var offset = 1.0f

    /**
     * Returns the image url as [String] for a specific position
     */
    fun getImageUrl(position: Int): String {
        // A null list or an out-of-range position gives an empty string instead of throwing.
        return imageUrls?.getOrNull(position) ?: ""
    }

    /**
     * Compute the pageOffset for an item at [position]
     */
    fun getPageOffset(position: Int): Float {
        // Example: settled 3, last 2, offset 0.25 gives item 3 0.25 and item 2 0.75. When both are
        // equal, the settled branch wins.
        if (position == settledPosition || position == lastPosition) {
            return if (position == settledPosition) {
                (offset)
            } else {
                (1 - offset)
            }
        }

        return 0f
    }

    var started = false

    /**
     * Updates the [settledPosition] and [lastPosition] when swiping through the viewpager.
     * Also updates the [offset] property, by how much the selected position has changed.
     *
     * @param position Position of the viewpager
     * @param positionOffset Offset of the viewpager
     */
    fun onPageScrolled(position: Int, positionOffset: Float) {
        when {
            // Offset 0 means the page is at rest; the previous state is kept.
            positionOffset == 0f -> {
                // Pass
            }
            position == lastPosition -> {
                // Forward drag from lastPosition 2 at 0.3 gives settled 3, last 2, offset 0.3.
                settledPosition = position + 1
                lastPosition = position
                offset = positionOffset
            }
            else -> {
                // Drag back from 2 to position 1 at 0.3 gives settled 1, last 2, offset 0.7.
                settledPosition = position
                lastPosition = position + 1
                offset = 1 - positionOffset
            }
        }
    }
}
