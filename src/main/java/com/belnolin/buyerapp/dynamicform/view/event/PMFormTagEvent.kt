package com.belnolin.buyerapp.dynamicform.view.event

import com.belnolin.buyerapp.dynamicform.view.interfaces.FormFieldValidator

/**
 * Posted on the Rx bus by FormFieldViewHolder.
 */
class PMFormTagEvent(val validator: FormFieldValidator?)
