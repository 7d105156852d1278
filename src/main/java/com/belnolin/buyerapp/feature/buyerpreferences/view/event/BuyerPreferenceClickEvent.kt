package com.belnolin.buyerapp.feature.buyerpreferences.view.event

import com.belnolin.buyerapp.feature.buyerpreferences.model.BuyerPreferenceTypeEnum

/**
 * Handled in BuyerPreferencesFragment.
 */
class BuyerPreferenceClickEvent(val type: BuyerPreferenceTypeEnum)
