/*
 * Names seven row kinds of the photos step, title through tips.
 */
package com.belnolin.buyerapp.feature.selling.viewmodel

enum class PhotosStepTypeEnum {
    TITLE, PHOTOS_COUNT, PHOTOS, PHOTO_SUBTITLE, ADD_PHOTO, ERROR, TIPS
}
