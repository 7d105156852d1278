/*
 * Names four photo cell kinds: adding, limit reached, photo, loading.
 */
package com.belnolin.buyerapp.feature.selling.viewmodel

enum class PhotoTypeEnum {
    ADD_PHOTO, MAXIMUM_PHOTO_REACHED, PHOTO, LOADING
}
