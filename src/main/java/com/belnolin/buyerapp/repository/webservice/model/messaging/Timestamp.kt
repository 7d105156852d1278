package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * When a message was sent, as a conversation labels it: the label's string (today, yesterday or a
 * date), the hour, the date when it is not today or yesterday, and the time in milliseconds.
 */
@Parcelize
data class Timestamp(
    @StringRes val stringRestId: Int,
    val time: String,
    val date: String?,
    val timestamp: Long
) : Parcelable
