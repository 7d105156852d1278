package com.belnolin.buyerapp.feature.home.model

/**
 * The club block of the home page: an image and its links.
 */
class ClubRakutenBlock(val imageUrl: String, linkList: List<ClubRakutenItem>) {
    val itemList: List<ClubRakutenItem> = linkList
}
