package com.belnolin.buyerapp.feature.club.view.event

/**
 * Handled in CartFragment.
 */
class UpdateClubLayoutEvent
