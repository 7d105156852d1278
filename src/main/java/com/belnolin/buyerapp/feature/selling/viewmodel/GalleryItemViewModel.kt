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
    private val photoIds: MutableList<String> = mutableListOf(),
    private val photoUris: MutableList<String> = mutableListOf()
) {
    var errorText: String? = null

    /** The position of the gallery row in the form. */
    var slotIndex: Int? = null

    /** The added photos; a photo still uploading has no id yet. */
    val photos: List<Photo>
        get() = photoUris.mapIndexed { index, uri -> Photo(photoIds.getOrNull(index), uri) }

    /** Moves the photo at [from] to [to], its upload id with it. */
    fun movePhoto(from: Int, to: Int) {
        if (from !in photoUris.indices || to !in photoUris.indices) return
        photoUris.add(to, photoUris.removeAt(from))
        if (from in photoIds.indices && to in photoIds.indices) {
            photoIds.add(to, photoIds.removeAt(from))
        }
    }

    data class Photo(val id: String?, val uri: String)
}
