package com.belnolin.buyerapp.feature.pricealert.view.event

import com.belnolin.buyerapp.feature.pricealert.model.AlertItem

/**
 * Posted on the Rx bus by AlertListFragment.
 */
class ModifyClickEvent(val item: AlertItem)
