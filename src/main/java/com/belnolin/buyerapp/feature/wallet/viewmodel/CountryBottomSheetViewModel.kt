package com.belnolin.buyerapp.feature.wallet.viewmodel

import com.belnolin.buyerapp.feature.wallet.model.CountryData

/**
 *
 * ViewModel used for the country bottom sheet view.
 */
class CountryBottomSheetViewModel(
        val countries: List<CountryData>?
)
