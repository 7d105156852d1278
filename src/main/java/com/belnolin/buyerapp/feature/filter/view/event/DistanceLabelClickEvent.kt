/*
 * Click event carrying the chosen distance label as a non-null string.
 */
package com.belnolin.buyerapp.feature.filter.view.event

class DistanceLabelClickEvent(val label: String)
