package com.belnolin.buyerapp.feature.wallet.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A country of the wallet forms, with its code and whether it is the one selected.
 */
@Parcelize
class CountryData(val countryName: String?, val countryCode: String?, var isSelected: Boolean) : Parcelable
