package com.belnolin.buyerapp.feature.messaging.model

import android.content.Context
import android.os.Parcelable
import com.belnolin.buyerapp.R
import kotlinx.parcelize.Parcelize

/**
 * A reason to report a user, as the report screen takes it: [id] is the chat service's report category.
 */
@Parcelize
class ReportReason(val id: String?) : Parcelable {
    /** The words for the category; one without words reads as its code. */
    fun label(context: Context): String? = LABELS[id]?.let { context.getString(it) } ?: id

    private companion object {
        val LABELS = mapOf(
            "suspicious" to R.string.report_user_reason_suspicious,
            "harassing" to R.string.report_user_reason_harassing,
            "inappropriate" to R.string.report_user_reason_inappropriate,
            "spam" to R.string.report_user_reason_spam
        )
    }
}
