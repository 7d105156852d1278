package com.belnolin.buyerapp.repository.webservice.model.location

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: AutoCompletePredictionResult
 */
@Parcelize
data class AutoCompletePredictionResult(
    var addresses: List<PredictionAddress> = emptyList()
) : Parcelable
