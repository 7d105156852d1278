/*
 * Click event carrying a distance value, which may be null.
 */
package com.belnolin.buyerapp.feature.filter.view.event

class DistanceFilterClickEvent(val value: String?)
