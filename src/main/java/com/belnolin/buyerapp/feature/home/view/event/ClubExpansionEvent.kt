/*
 * Event value holding whether the club block is now expanded.
 */
package com.belnolin.buyerapp.feature.home.view.event

class ClubExpansionEvent(val isExpanded: Boolean)
