package com.belnolin.buyerapp.feature.category.model

import com.belnolin.buyerapp.repository.webservice.model.category.ItemElement

/**
 * An element of an item block, with the block's format (1 square, 2 rectangle, 3 border) and
 * colours.
 */
class ItemData(val item: ItemElement?, val format: Int, val backgroundColor: String?, val labelColor: String?)
