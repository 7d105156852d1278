/*
 * Favorite state of one product, by id, set on or off.
 */
package com.belnolin.buyerapp.common.event

class UpdateFavoriteEvent(val isFavorite: Boolean, val productId: Long)
