package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

/**
 * Posted on the Rx bus by InstructionViewHolder.
 * Handled in SalesDetailsHelpFragment, SalesDetailsOnGoingFragment.
 */
class DropOffButtonClickEvent(val dropOffUrl: String?)
