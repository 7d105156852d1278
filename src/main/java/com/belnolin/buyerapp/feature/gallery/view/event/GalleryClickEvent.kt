package com.belnolin.buyerapp.feature.gallery.view.event

/*
 * Event fired from an item in the gallery (Thumbnails)
 */
class GalleryClickEvent(val position: Int) {
}
