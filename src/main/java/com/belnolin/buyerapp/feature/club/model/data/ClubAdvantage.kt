package com.belnolin.buyerapp.feature.club.model.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One advantage of a club rank, as listed on the rank's advantages page.
 */
@Parcelize
class ClubAdvantage(val text: String) : Parcelable
