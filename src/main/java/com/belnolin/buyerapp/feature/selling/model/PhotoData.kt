package com.belnolin.buyerapp.feature.selling.model

/**
 * A photo of an advert: the tag the upload returned (empty when it failed) and the file.
 */
data class PhotoData(val imageId: String, val imageAbsolutePath: String?, val isUploaded: Boolean = true)
