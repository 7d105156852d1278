package com.belnolin.buyerapp.feature.strapi.view.event

/**
 * Posted on the Rx bus by BasicButtonViewHolder, BasicLinkViewHolder.
 */
class HyperlinkEvent(val url: String?)
