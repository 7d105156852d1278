/*
 * Carries a notification's text, its type code and its display duration.
 */
package com.belnolin.buyerapp.common.event

class DisplayNotificationEvent(val message: String, val type: Int, val duration: Int)
