/*
 * Carries the position of the tapped row of a bottom sheet.
 */
package com.belnolin.buyerapp.common.event

class BottomSheetClickEvent(val position: Int)
