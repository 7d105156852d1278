package com.belnolin.buyerapp.feature.home.view.event

/**
 * Posted on the Rx bus by CarouselImageItemViewHolder.
 */
class CarouselImageClickEvent(val id: String?, val name: String?, val url: String?, val xtatc: String?)
