/*
 * An immutable payload that holds one gallery position as its position property.
 */
package com.belnolin.buyerapp.feature.gallery.view.event

class GallerySwipeEvent(val position: Int) {
}
