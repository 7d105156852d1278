package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.feature.selling.model.Photo
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import java.io.File

/**
 * The photo gallery row of the advert form: the advert's pictures ([images]) then the photos the
 * user added, with the id the upload gave each (none while it uploads, state IN_PROGRESS), and at
 * most [imagesMaxCount] of them.
 */
class GalleryItemViewModel(
    val images: List<String>? = null,
    var imagesMaxCount: Int? = null,
    var formTitle: String? = null,
    photoIds: List<String> = emptyList(),
    photoUris: List<String> = emptyList()
) {
    var errorText: String? = null

    /** The position of the gallery row in the form. */
    var slotIndex: Int? = null

    /** The file the camera or the crop screen writes the photo to. */
    var path: File? = null

    /** The photo being replaced by an edited copy. */
    var lastPhotoModifiedIndex: Int = -1

    val photos: MutableList<Photo> = (images.orEmpty().map { Photo(null, it, PMWsCallStateEnum.SUCCESS) } +
            photoUris.mapIndexed { index, uri -> Photo(photoIds.getOrNull(index), uri, PMWsCallStateEnum.SUCCESS) }).toMutableList()

    val maxPhotos: Int?
        get() = imagesMaxCount

    val remainingPhotoCount: Int
        get() = (imagesMaxCount ?: 0) - photos.size

    fun hasPhotoToAdd() = remainingPhotoCount > 0

    fun hasPhotos() = photos.isNotEmpty()

    /** Adds [count] empty photos that their uploads fill in ([updatePhoto]). */
    fun addPendingPhotos(count: Int) {
        repeat(count) { photos.add(Photo(PMWsCallStateEnum.IN_PROGRESS)) }
    }

    /** Marks the photo at [index] as being uploaded again, or no more. */
    fun setPhotoToUpload(toUpload: Boolean, index: Int) {
        photos.getOrNull(index)?.state = if (toUpload) PMWsCallStateEnum.IN_PROGRESS else PMWsCallStateEnum.SUCCESS
    }

    /** The first photo still uploading gets its id and file; without one the photo is added. */
    fun updatePhoto(imageId: String, absolutePath: String) {
        // by position: Photo.equals never matches a photo without an id
        val pending = photos.indexOfFirst { it.id == null && it.state == PMWsCallStateEnum.IN_PROGRESS }
        if (pending == -1) {
            photos.add(Photo(imageId, absolutePath, PMWsCallStateEnum.SUCCESS))
        } else {
            updatePhotoAt(imageId, absolutePath, pending)
        }
    }

    fun updatePhotoAt(imageId: String, absolutePath: String, position: Int) {
        photos.getOrNull(position)?.apply {
            id = imageId
            path = absolutePath
            state = PMWsCallStateEnum.SUCCESS
        }
    }

    fun removePhoto(position: Int) {
        if (position in photos.indices) photos.removeAt(position)
    }

    fun clearPhotos() = photos.clear()

    /** Moves the photo at [from] to [to]. */
    fun movePhoto(from: Int, to: Int) {
        if (from !in photos.indices || to !in photos.indices) return
        photos.add(to, photos.removeAt(from))
    }
}
