package com.belnolin.buyerapp.feature.selling.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The value chosen for a characteristic, or the value the seller typed.
 */
@Parcelize
class SellingSelectedAttribute(val value: String?, val customValue: String?) : Parcelable
