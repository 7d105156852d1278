package com.belnolin.buyerapp.feature.home.model

import com.belnolin.buyerapp.repository.webservice.model.home.BlockFormatEnum
import com.belnolin.buyerapp.repository.webservice.model.home.ItemImage

/**
 * A carousel of the home page: its images and their format.
 */
data class CarouselBlock(val imageUrls: List<ItemImage>, val blockFormat: BlockFormatEnum)
