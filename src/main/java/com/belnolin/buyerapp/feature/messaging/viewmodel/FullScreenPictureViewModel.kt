package com.belnolin.buyerapp.feature.messaging.viewmodel

import com.belnolin.buyerapp.repository.webservice.model.messaging.Timestamp
import com.belnolin.buyerapp.util.DateUtils

/**
 * A picture of a conversation shown full screen: who sent it (the title) and when (the subtitle),
 * and the download waiting for the storage permission ([pictureUrl], [username]).
 */
class FullScreenPictureViewModel(
    val picturePath: String?,
    val pictureUsername: String?,
    time: Long?,
    val imageId: String?
) {
    val title: String? = pictureUsername

    val timestamp: Timestamp? = DateUtils.buildTimestamp(time)

    var pictureUrl: String? = null

    var username: String? = null
}
