/*
 * Event value holding a tapped category's name and URL; both may be null.
 */
package com.belnolin.buyerapp.feature.home.view.event

class CategoryClickEvent(val categoryName: String?, val categoryUrl: String?)
