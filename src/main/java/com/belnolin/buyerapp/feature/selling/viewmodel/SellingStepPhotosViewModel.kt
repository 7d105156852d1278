/*
 * Keeps the state of a selling-form photo step and uploads its photos in the background. It keeps
 * two lists: display steps for the screen and photo slots. Once photos are shown, the slot list
 * starts with one slot (add button or maximum notice), followed by photos, loading items or failed
 * photos. The PHOTOS step holds that same list, so edits to it show through the steps. Picked Uris
 * are queued by addPhotos and sent by persist, which marks them LOADING and starts
 * compressAndUploadPhotos; each result replaces its LOADING item by matching Uri, and progress
 * goes out through photoUploadStateSubject.
 */
package com.belnolin.buyerapp.feature.selling.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.selling.model.PhotoData
import com.belnolin.buyerapp.feature.selling.model.PhotosCountData
import com.belnolin.buyerapp.repository.model.SellingStepPhotosRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormPhotoUploadResult
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import okhttp3.MultipartBody

class SellingStepPhotosViewModel(
    initialPhotos: List<PhotoData>?,
    isEditable: Boolean,
    private val repository: SellingStepPhotosRepository = SellingStepPhotosRepository()
) : ViewModel() {

    /**
     * Replays its latest value to new subscribers; the upload handlers push SUCCESS or ERROR and
     * then IDLE, so a late subscriber sees IDLE.
     */
    val photoUploadStateSubject: BehaviorSubject<PMWsCallStateEnum> =
        BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    companion object

    // ── State ──
    val steps = ArrayList<Pair<PhotosStepTypeEnum, Any?>>()

    /**
     * Slot 0 is ADD_PHOTO or MAXIMUM_PHOTO_REACHED; the rest are PHOTO items carrying PhotoData or
     * LOADING items carrying the Uri being uploaded. It is empty while the step shows the plain
     * ADD_PHOTO card.
     */
    private val photoItems = ArrayList<Pair<PhotoTypeEnum, Any?>>()
    private val isReadOnly: Boolean = !isEditable

    /**
     * Position in photoItems used with pendingPhotoUri by retryPendingPhoto; -1 and null mean
     * nothing is being retried, which is what resetEditing sets.
     */
    var pendingIndex = -1
    /**
     * Picked Uris waiting for persist; while this is non-empty, isUploading reports true.
     */
    var pendingPhotoUris: List<Uri>? = null
    var pendingPhotoUri: Uri? = null
    /**
     * Set only in read-only mode by updateErrorMessage, so removePhoto can bring the limit message
     * back after the last photo goes.
     */
    private var hasPendingLimitError = false

    /**
     * Builds the step order TITLE, PHOTOS_COUNT, then either PHOTOS with PHOTO_SUBTITLE or an
     * ADD_PHOTO card, then TIPS. Example: 3 initial photos give photoItems of size 4 and a count
     * of 3; 10 photos put the maximum notice in slot 0.
     */
    init {
        steps.add(Pair(PhotosStepTypeEnum.TITLE, R.string.selling_photos_subtitle))
        if (!initialPhotos.isNullOrEmpty()) {
            initialPhotos.forEach { photoItems.add(Pair(PhotoTypeEnum.PHOTO, it)) }
            // The first slot is either the "add photo" button or the "maximum reached" notice
            if (photoItems.size == 10) {
                photoItems.add(0, Pair(PhotoTypeEnum.MAXIMUM_PHOTO_REACHED, null))
            } else {
                photoItems.add(0, Pair(PhotoTypeEnum.ADD_PHOTO, null))
            }
            steps.add(Pair(PhotosStepTypeEnum.PHOTOS_COUNT, PhotosCountData(getPhotoCount(), 10, isReadOnly)))
            steps.add(Pair(PhotosStepTypeEnum.PHOTOS, photoItems))
            steps.add(Pair(PhotosStepTypeEnum.PHOTO_SUBTITLE, null))
        } else {
            steps.add(Pair(PhotosStepTypeEnum.PHOTOS_COUNT, PhotosCountData(getPhotoCount(), 10, isReadOnly)))
            // The false here is the ADD_PHOTO flag that updateErrorMessage turns to true in
            // read-only mode.
            steps.add(Pair(PhotosStepTypeEnum.ADD_PHOTO, false))
        }
        steps.add(Pair(PhotosStepTypeEnum.TIPS, null))
    }

    // ── Public methods ──

    fun updateErrorMessage(): Boolean {
        if (isReadOnly) {
            hasPendingLimitError = true
        }
        // Picks one message: the limit message when read-only and the empty add card shows;
        // otherwise an upload message while anything is loading; otherwise an add message for
        // failed photos. Example: two LOADING items give the plural upload text.
        val addIdx = steps.indexOfFirst { it.first == PhotosStepTypeEnum.ADD_PHOTO }
        val errorResId = when {
            addIdx != -1 && isReadOnly -> {
                steps[addIdx] = Pair(PhotosStepTypeEnum.ADD_PHOTO, true)
                R.string.selling_photo_max_reached
            }
            isUploading() -> {
                val uploadingCount = photoItems.count { it.first == PhotoTypeEnum.LOADING }
                if (uploadingCount > 1) R.string.selling_photos_upload_error_plural
                else R.string.selling_photos_upload_error
            }
            else -> {
                val failedCount = photoItems.count { it.first == PhotoTypeEnum.PHOTO && !(it.second as PhotoData).isUploaded }
                if (failedCount > 1) R.string.selling_photos_add_error_plural
                else R.string.selling_photos_add_error
            }
        }
        // Returns true only when the ERROR step changed, so the caller can skip a redraw when the
        // same message is already shown; a new message goes just above TIPS.
        val existingErrorResId = steps.firstOrNull { it.first == PhotosStepTypeEnum.ERROR }?.second
        if (existingErrorResId != errorResId) {
            steps.removeAll { it.first == PhotosStepTypeEnum.ERROR }
            val tipsIdx = steps.indexOfFirst { it.first == PhotosStepTypeEnum.TIPS }
            if (tipsIdx != -1) {
                steps.add(tipsIdx, Pair(PhotosStepTypeEnum.ERROR, errorResId))
            } else {
                steps.add(Pair(PhotosStepTypeEnum.ERROR, errorResId))
            }
            return true
        }
        return false
    }

    fun retryPendingPhoto() {
        // Does nothing without a pending Uri or when pendingIndex is out of range; otherwise the
        // slot turns LOADING so the upload result can find it by Uri.
        pendingPhotoUri?.let { pending ->
            if (pendingIndex != -1 && pendingIndex < photoItems.size) {
                photoItems[pendingIndex] = Pair(PhotoTypeEnum.LOADING, pending)
                photoUploadStateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)
                compressAndUploadPhotos(listOf(pending))
            }
        }
    }

    fun addPendingPhotos() {
        steps.removeAll { it.first == PhotosStepTypeEnum.ERROR }
        // From the empty state, the ADD_PHOTO card becomes the PHOTOS step with a fresh add slot,
        // and PHOTO_SUBTITLE goes right after it.
        val photosStepIdx = steps.indexOfFirst { it.first == PhotosStepTypeEnum.ADD_PHOTO }
        if (photosStepIdx != -1) {
            photoItems.clear()
            photoItems.add(Pair(PhotoTypeEnum.ADD_PHOTO, null))
            steps[photosStepIdx] = Pair(PhotosStepTypeEnum.PHOTOS, photoItems)
            steps.add(photosStepIdx + 1, Pair(PhotosStepTypeEnum.PHOTO_SUBTITLE, null))
        }
        val uris = ArrayList<Uri>()
        // LOADING items still in the list are sent again together with the new Uris.
        val alreadyAdded = photoItems.filter { it.first == PhotoTypeEnum.LOADING && it.second != null }.map { it.second as Uri }
        uris.addAll(alreadyAdded)
        pendingPhotoUris?.forEach { uri ->
            photoItems.add(Pair(PhotoTypeEnum.LOADING, uri))
            uris.add(uri)
        }
        pendingPhotoUris = null
        // One slot plus 10 items means the limit is hit. Example: 7 photos and 3 picked give size
        // 11, so slot 0 becomes the maximum notice.
        if (photoItems.size - 1 == 10) {
            photoItems[0] = Pair(PhotoTypeEnum.MAXIMUM_PHOTO_REACHED, null)
        }
        val photosCountIdx = steps.indexOfFirst { it.first == PhotosStepTypeEnum.PHOTOS_COUNT }
        // The index is not checked here; PHOTOS_COUNT is added in init in both branches and is
        // never removed by this class.
        steps[photosCountIdx] = Pair(PhotosStepTypeEnum.PHOTOS_COUNT, PhotosCountData(getPhotoCount(), 10, isReadOnly))
        photoUploadStateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)
        compressAndUploadPhotos(uris)
    }

    /**
     * Drops every LOADING item and returns early if there was none; when only slot 0 is left, the
     * step goes back to the empty ADD_PHOTO card.
     */
    fun refreshPhotosStep() {
        if (!photoItems.removeAll { it.first == PhotoTypeEnum.LOADING }) return
        // Dropping items brings the count below 10, so the maximum notice reverts to the add slot.
        if (photoItems[0].first == PhotoTypeEnum.MAXIMUM_PHOTO_REACHED && getPhotoCount() < 10) {
            photoItems[0] = Pair(PhotoTypeEnum.ADD_PHOTO, null)
        }
        if (photoItems.size == 1) {
            val photosStepIndex = steps.indexOfFirst { it.first == PhotosStepTypeEnum.PHOTOS }
            if (photosStepIndex != -1) {
                steps[photosStepIndex] = Pair(PhotosStepTypeEnum.ADD_PHOTO, false)
                steps.removeAll { it.first == PhotosStepTypeEnum.PHOTO_SUBTITLE }
            }
        }
        val photosCountIndex = steps.indexOfFirst { it.first == PhotosStepTypeEnum.PHOTOS_COUNT }
        steps[photosCountIndex] = Pair(PhotosStepTypeEnum.PHOTOS_COUNT, PhotosCountData(getPhotoCount(), 10, isReadOnly))
    }

    fun removeErrorSteps() {
        steps.removeAll { it.first == PhotosStepTypeEnum.ERROR }
    }

    /**
     * The index counts slot 0, so the first photo is at 1. After removal, a maximum notice turns
     * back into the add slot. If only slot 0 remains, the empty card returns, subtitle and error
     * are dropped, and the limit message is rebuilt if it had been shown.
     */
    fun removePhoto(index: Int) {
        if (index < 0 || index >= photoItems.size) return
        photoItems.removeAt(index)
        if (photoItems[0].first == PhotoTypeEnum.MAXIMUM_PHOTO_REACHED) {
            photoItems[0] = Pair(PhotoTypeEnum.ADD_PHOTO, null)
        } else if (photoItems.size == 1) {
            val photosStepIdx = steps.indexOfFirst { it.first == PhotosStepTypeEnum.PHOTOS }
            if (photosStepIdx != -1) {
                steps[photosStepIdx] = Pair(PhotosStepTypeEnum.ADD_PHOTO, false)
                steps.removeAll { it.first == PhotosStepTypeEnum.PHOTO_SUBTITLE || it.first == PhotosStepTypeEnum.ERROR }
                if (hasPendingLimitError) {
                    updateErrorMessage()
                }
            }
        }
        val photosCountIndex = steps.indexOfFirst { it.first == PhotosStepTypeEnum.PHOTOS_COUNT }
        steps[photosCountIndex] = Pair(PhotosStepTypeEnum.PHOTOS_COUNT, PhotosCountData(getPhotoCount(), 10, isReadOnly))
    }

    /**
     * Moves an item within photoItems, slot 0 included; positions are not checked, so the caller
     * must pass valid indices.
     */
    fun movePhoto(fromPosition: Int, toPosition: Int) {
        val item = photoItems.removeAt(fromPosition)
        photoItems.add(toPosition, item)
    }

    /**
     * Sends the saved file of the photo at this position again; getUriForPhoto gives null when the
     * item has no PhotoData or no path, and then nothing is marked LOADING.
     */
    fun reloadPhoto(position: Int) {
        steps.removeAll { it.first == PhotosStepTypeEnum.ERROR }

        val uris = ArrayList<Uri>()
        getUriForPhoto(position)?.let {
            uris.add(it)
            photoItems[position] = Pair(PhotoTypeEnum.LOADING, it)
        }
        photoUploadStateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)
        compressAndUploadPhotos(uris)
    }

    fun canAddMore(): Boolean = getPhotoCount() < 10
    /**
     * Adding needs no upload in progress and, in read-only mode, at least one uploaded photo.
     */
    fun isAddAllowed(): Boolean = !isUploading() && (!isReadOnly || hasUploadedPhoto())
    fun isUploading(): Boolean {
        if (!pendingPhotoUris.isNullOrEmpty()) return true
        return photoItems.any { it.first == PhotoTypeEnum.LOADING }
    }
    fun getRemainingSlots(): Int = if (canAddMore()) 10 - getPhotoCount() else 0
    /**
     * Counts every item after slot 0, LOADING ones and failed photos included. Example: the slot
     * plus 4 items gives 4, so getRemainingSlots gives 6.
     */
    fun getPhotoCount(): Int = if (photoItems.size > 1) photoItems.size - 1 else 0
    fun hasUploadedPhoto(): Boolean = photoItems.any { it.first == PhotoTypeEnum.PHOTO && (it.second as PhotoData).isUploaded }
    fun getUriForPhoto(position: Int): Uri? {
        val photoData = photoItems.getOrNull(position)?.second as? PhotoData
        return photoData?.imageAbsolutePath?.let { Uri.fromFile(File(it)) }
    }
    fun getPhotoDataList(): List<PhotoData> {
        return photoItems.filter { it.first == PhotoTypeEnum.PHOTO }.map { it.second as PhotoData }
    }
    fun getUploadedPhotos(): List<PhotoData> {
        return getPhotoDataList().filter { it.isUploaded }
    }

    /** Keeps the photos picked or taken; persist() starts their upload. */
    fun addPhotos(uris: List<Uri>) {
        // Example: with 8 photos in the list, only the first 2 of 5 picked Uris are kept.
        pendingPhotoUris = pendingPhotoUris.orEmpty() + uris.take(getRemainingSlots())
    }

    fun shouldPersist(): Boolean = !pendingPhotoUris.isNullOrEmpty()

    fun persist() = addPendingPhotos()

    /** Every photo is uploaded and at least one is there: the step can be left. */
    fun isPhotosFinished(): Boolean = hasUploadedPhoto() && !isUploading() && getPhotoDataList().all { it.isUploaded }

    /** The photo being edited and its edited file are forgotten. */
    fun resetEditing() {
        pendingIndex = -1
        pendingPhotoUri = null
    }

    // ── Internal ──

    private fun compressAndUploadPhotos(photos: List<Uri>) = viewModelScope.launch {
        // A null result from compressPhotos ends the job silently: no state is emitted and any
        // LOADING items stay as they are. Collecting the flow releases the Rx subscription when it
        // ends or the coroutine is cancelled.
        val compressed = repository.compressPhotos(photos)?.asFlow() ?: return@launch
        // Each item holds a part to upload, its compressed file and the source Uri; items are
        // handled one after another, and a missing part counts as a failure.
        compressed.collect { triple ->
            val compressedFile = triple.first
            if (compressedFile == null) {
                handleUploadFailure(triple)
                return@collect
            }
            try {
                // Any exception from the upload becomes a failure for that one item, so the
                // remaining items still go on.
                val result = repository.uploadPhoto(compressedFile)
                handleUploadSuccess(triple, result)
            } catch (_: Exception) {
                handleUploadFailure(triple)
            }
        }
    }

    private fun handleUploadSuccess(
        triple: Triple<MultipartBody.Part?, File?, Uri?>,
        response: SellingFormPhotoUploadResult
    ) {
        // The result is tied back to the LOADING item with the same Uri; if none is left, for
        // example after refreshPhotosStep dropped it, nothing changes and no state is emitted.
        val position = getLoadingPhotoPosition(triple.third)
        if (position > -1) {
            // A missing imageId gives an empty tag.
            val imageTag = response.imageId?.toString().orEmpty()
            val photoData = PhotoData(imageTag, triple.second?.absolutePath)
            photoItems[position] = Pair(PhotoTypeEnum.PHOTO, photoData)
            // Error steps are cleared only after the last upload ends, so a message stays while
            // others are still running.
            if (!isUploading()) {
                removeErrorSteps()
            }
            photoUploadStateSubject.onNext(PMWsCallStateEnum.SUCCESS)
            photoUploadStateSubject.onNext(PMWsCallStateEnum.IDLE)
        }
    }

    private fun handleUploadFailure(triple: Triple<MultipartBody.Part?, File?, Uri?>) {
        // A failed item stays in the list as a PHOTO with an empty tag and its compressed file
        // path, so it can be sent again; ERROR is emitted even when no matching item is found.
        val position = getLoadingPhotoPosition(triple.third)
        if (position in photoItems.indices) {
            photoItems[position] = Pair(
                PhotoTypeEnum.PHOTO,
                PhotoData("", triple.second?.absolutePath, false)
            )
        }
        if (!isUploading()) {
            removeErrorSteps()
        }
        photoUploadStateSubject.onNext(PMWsCallStateEnum.ERROR)
        photoUploadStateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    /**
     * Returns the first LOADING item whose Uri equals the given one, or -1; two LOADING items with
     * the same Uri are filled in list order.
     */
    private fun getLoadingPhotoPosition(triple: Uri?): Int {
        for ((index, photo) in photoItems.withIndex()) {
            if (photo.first == PhotoTypeEnum.LOADING && photo.second == triple) {
                return index
            }
        }
        return -1
    }
}
