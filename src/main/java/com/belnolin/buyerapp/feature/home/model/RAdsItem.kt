package com.belnolin.buyerapp.feature.home.model

/**
 * A sponsored seller of the home page: its login, its in-app title and subtitle, and its image.
 */
class RAdsItem(
    sellerName: String,
    val sellerId: Long,
    inAppTitle: String,
    inAppSubtitle: String,
    val imageUrl: String,
    val xtatc: String?
) {
    val sellerLogin: String = sellerName
    val title: String = inAppTitle
    val subtitle: String = inAppSubtitle
}
