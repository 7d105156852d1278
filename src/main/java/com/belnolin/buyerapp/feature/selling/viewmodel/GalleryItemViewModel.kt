package com.belnolin.buyerapp.feature.selling.viewmodel

/**
 * The photo gallery row of the advert form: the form's own pictures ([images]), the photos the
 * user added ([photoUris], with the id the upload gave each, [photoIds], in the same order) and at
 * most [imagesMaxCount] of them.
 */
class GalleryItemViewModel(
    val images: List<String>? = null,
    var imagesMaxCount: Int? = null,
    var formTitle: String? = null,
    private val photoIds: List<String> = emptyList(),
    private val photoUris: List<String> = emptyList()
) {
    var errorText: String? = null

    /** The position of the gallery row in the form. */
    var slotIndex: Int? = null

    /** The added photos; a photo still uploading has no id yet. */
    val photos: List<Photo>
        get() = photoUris.mapIndexed { index, uri -> Photo(photoIds.getOrNull(index), uri) }

    data class Photo(val id: String?, val uri: String)
}
