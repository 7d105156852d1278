/*
 * Data-less signal to clear the current search.
 */
package com.belnolin.buyerapp.common.event

class CleanSearchEvent
