/*
 * An event object that carries one url string to its receivers.
 */
package com.belnolin.buyerapp.feature.partner.view.event

class LoadCrewUrlEvent(val url: String)
