package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.feature.selling.model.PhotoUploading
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormPhotoUploadResult
import okhttp3.MultipartBody

/** Where the upload of one photo of the advert form stands (SellingViewModel.uploadPhoto). */
sealed class UploadState {

    object InProgress : UploadState()

    /** [photo] is the file part that was sent for [upload]. */
    data class Success(
        val response: SellingFormPhotoUploadResult,
        val upload: PhotoUploading,
        val photo: Pair<String, MultipartBody.Part>
    ) : UploadState()

    data class Error(
        val error: Exception,
        val upload: PhotoUploading
    ) : UploadState()
}
