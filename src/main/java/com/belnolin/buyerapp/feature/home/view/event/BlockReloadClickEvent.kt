package com.belnolin.buyerapp.feature.home.view.event

import com.belnolin.buyerapp.feature.home.model.FailedBlock

/**
 * Posted on the Rx bus by BlockFailedItemViewHolder.
 */
class BlockReloadClickEvent(val block: FailedBlock)
