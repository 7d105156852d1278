package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.feature.selling.model.PhotoUploading
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormPhotoUploadResult
import okhttp3.MultipartBody
import java.io.File

/** Where the upload of one photo of the advert form stands (SellingViewModel.uploadPhoto). */
sealed class UploadState {

    object InProgress : UploadState()

    /**
     * An upload that ended, for the batch [photoUploading]: [filePair] is the part sent and the
     * resized file, [result] what the server gave (success) or [error] why it failed.
     */
    sealed class Finished(
        val photoUploading: PhotoUploading,
        val filePair: Pair<MultipartBody.Part, File>
    ) : UploadState() {
        open val result: SellingFormPhotoUploadResult? get() = null
        open val error: Exception? get() = null
    }

    class Success(
        override val result: SellingFormPhotoUploadResult,
        photoUploading: PhotoUploading,
        filePair: Pair<MultipartBody.Part, File>
    ) : Finished(photoUploading, filePair)

    class Error(
        override val error: Exception,
        photoUploading: PhotoUploading,
        filePair: Pair<MultipartBody.Part, File>
    ) : Finished(photoUploading, filePair)
}
