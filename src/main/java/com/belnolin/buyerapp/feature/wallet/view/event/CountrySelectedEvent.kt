package com.belnolin.buyerapp.feature.wallet.view.event

import com.belnolin.buyerapp.feature.wallet.model.CountryData

/**
 * Handled in CountryBottomSheetFragment.
 */
class CountrySelectedEvent(val country: CountryData)
