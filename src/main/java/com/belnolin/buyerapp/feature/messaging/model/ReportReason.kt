package com.belnolin.buyerapp.feature.messaging.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A reason to report a user, as the report screen takes it.
 */
@Parcelize
class ReportReason(val id: String?) : Parcelable
