/*
 * Receives each UploadState from a flow and forwards it to SellingFragment's static handlers.
 * InProgress is ignored. Success and Error each first pass the photo index to the result or error
 * handler, then report the photoUploading to onUploadUpdated, in that order. The collector keeps
 * no state of its own beyond the fragment reference.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import com.belnolin.buyerapp.feature.selling.viewmodel.UploadState
import kotlinx.coroutines.flow.FlowCollector

internal class UploadStateCollector(private val fragment: SellingFragment) : FlowCollector<UploadState> {
    override suspend fun emit(uploadState: UploadState) {
        handleUploadState(uploadState)
    }

    private fun handleUploadState(uploadState: UploadState) {
        when (uploadState) {
            is UploadState.InProgress -> {
                // Nothing to do while the upload is in progress
            }
            is UploadState.Success -> {
                SellingFragment.handlePhotoUploadResultForFragment(
                    fragment,
                    uploadState.result,
                    uploadState.filePair,
                    uploadState.photoUploading.photoIndex)
                // Runs after the result handler, and likewise after the error handler below, so
                // the update is reported only once that photo's outcome has been handled.
                SellingFragment.onUploadUpdated(fragment, uploadState.photoUploading)
            }
            is UploadState.Error -> {
                SellingFragment.handleUploadErrorForFragment(fragment, uploadState.error, uploadState.photoUploading.photoIndex)
                SellingFragment.onUploadUpdated(fragment, uploadState.photoUploading)
            }
        }
    }
}
