/*
 * A titled list of sponsored sellers, shown as one carousel of the home feed.
 */
package com.belnolin.buyerapp.feature.home.model

data class RAdsBlock(val blockTitle: String, val itemList: List<RAdsItem>)
