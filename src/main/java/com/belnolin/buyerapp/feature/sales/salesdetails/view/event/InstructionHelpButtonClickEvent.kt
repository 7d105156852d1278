package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

/**
 * Handled in SalesDetailsHelpFragment.
 */
class InstructionHelpButtonClickEvent
