package com.belnolin.buyerapp.feature.selling.model

import android.net.Uri

/**
 * A batch of photos being uploaded from photoIndex on; lastPhotoUploadedIndex is the last of uris
 * sent (-1 before the first).
 */
class PhotoUploading(val photoIndex: Int, var uris: List<Uri>) {
    var lastPhotoUploadedIndex: Int = -1
    var isUploading: Boolean = false
}
