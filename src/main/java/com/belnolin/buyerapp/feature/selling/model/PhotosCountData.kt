package com.belnolin.buyerapp.feature.selling.model

/**
 * How many photos an advert has out of the maximum; isMandatory when a photo is required.
 */
class PhotosCountData(val currentCount: Int, val maximumCount: Int, val isMandatory: Boolean)
