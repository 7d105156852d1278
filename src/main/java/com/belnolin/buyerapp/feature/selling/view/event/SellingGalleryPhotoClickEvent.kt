package com.belnolin.buyerapp.feature.selling.view.event

/**
 * A choice in the gallery row's menus ([actionId]: edit, delete, gallery, camera) for the photo at
 * [position]. Handled in SellingFragment.
 */
class SellingGalleryPhotoClickEvent(val actionId: Int, val position: Int)
