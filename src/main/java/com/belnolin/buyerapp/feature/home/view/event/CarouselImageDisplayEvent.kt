/*
 * Event value holding a carousel image's position and URL; both may be null.
 */
package com.belnolin.buyerapp.feature.home.view.event

class CarouselImageDisplayEvent(val position: Int?, val imageUrl: String?)
