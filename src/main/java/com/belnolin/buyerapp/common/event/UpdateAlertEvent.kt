/*
 * Alert state of one product, by id, switched on or off.
 */
package com.belnolin.buyerapp.common.event

class UpdateAlertEvent(val isActive: Boolean, val productId: Long)
