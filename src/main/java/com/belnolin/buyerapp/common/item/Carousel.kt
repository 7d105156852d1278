package com.belnolin.buyerapp.common.item

import com.belnolin.buyerapp.repository.webservice.model.product.Placement

/**
 * A carousel row of a list: its title and the recommendation placement whose products it shows.
 */
class Carousel(val title: String?, val placement: Placement?)
