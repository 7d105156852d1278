/*
 * Prepares the chosen photos for upload and then sends them. compressPhotos goes through the Uri
 * list in order on the IO scheduler and compresses each photo into a multipart part plus its file.
 * uploadPhoto then sends one part and returns the service's result.
 */
package com.belnolin.buyerapp.repository.model

import android.net.Uri
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.webservice.SellingService
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormPhotoUploadResult
import com.belnolin.buyerapp.util.PhotoUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SellingStepPhotosRepository(
    private val sellingService: SellingService = PMRestClient.shared.sellingService
) {

    /**
     * This always emits exactly one Triple that keeps the source Uri, so the caller can tell which
     * photo it belongs to. The part and the file are null when compression gives no file.
     */
    internal fun compressPhotoFromUri(uri: Uri): Observable<Triple<MultipartBody.Part?, File?, Uri>> {
        val file: File? = PhotoUtils.compressPhoto(PMApplication.instance, uri)
        return if (file != null) {
            val requestFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
            val filePart: MultipartBody.Part =
                MultipartBody.Part.createFormData("image", file.name, requestFile)

            Observable.just(Triple(filePart, file, uri))
        } else {
            Observable.just(Triple(null, null, uri))
        }
    }

    /**
     * Photo compression in background thread
     */
    fun compressPhotos(photos: List<Uri>): Observable<Triple<MultipartBody.Part?, File?, Uri>>? {
        // observeOn moves the concatMap below onto the IO scheduler. concatMap handles one Uri at
        // a time, so the results come out in the same order as the input.
        return Observable.fromIterable(photos)
            .observeOn(Schedulers.io())
            .concatMap { uri -> compressPhotoFromUri(uri) }
    }

    /**
     * Upload photo to web service
     */
    suspend fun uploadPhoto(photo: MultipartBody.Part): SellingFormPhotoUploadResult {
        // There is no runCatching here, so a failed upload throws to the caller.
        return sellingService.uploadFastSellingPhoto(photo).result
    }
}
