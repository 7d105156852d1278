package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The advert of a conversation, as the conversations list shows it.
 */
@Parcelize
data class ChannelAdvertData(
    var advertId: String? = null,
    var advertStatus: ChannelAdvertStatus? = null,
    var title: String? = null,
    var imgUrl: String? = null,
    var price: Double? = null
) : Parcelable
