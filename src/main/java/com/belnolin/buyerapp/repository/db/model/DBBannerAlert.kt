/*
 * Room entity holding one in-app banner message for local storage; the secondary constructor
 * copies its fields from a Firebase BannerMessage.
 */
package com.belnolin.buyerapp.repository.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.firebase.inappmessaging.model.BannerMessage

@Entity
data class DBBannerAlert(
    @PrimaryKey var id: Long,
    var screenName: String?,
    var type: String?,
    var title: String?,
    var body: String?,
    var actionUrl: String?
) {
    /**
     * Sets id to 0 and reads screenName and type from the message's custom data map under the keys
     * "screen" and "type", which are null when the map or key is missing.
     */
    constructor(bannerMessage: BannerMessage) : this(
        id = 0,
        screenName = bannerMessage.data?.get("screen"),
        type = bannerMessage.data?.get("type"),
        title = bannerMessage.title.text,
        body = bannerMessage.body?.text,
        actionUrl = bannerMessage.action?.actionUrl
    )
}
