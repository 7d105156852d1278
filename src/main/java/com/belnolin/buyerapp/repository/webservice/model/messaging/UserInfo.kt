package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: UserInfo
 */
@Parcelize
data class UserInfo(
    var channelsCount: Long? = null,
    var isConversationsUser: Boolean? = null,
    var newMessageCount: Int? = null,
    var sessionToken: String? = null
) : Parcelable
