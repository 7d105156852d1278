package com.belnolin.buyerapp.dynamicform.view.event

/**
 * Posted on the Rx bus by FormSendViewHolder.
 * Handled in FormFragment.
 */
class PMFormSendEvent
