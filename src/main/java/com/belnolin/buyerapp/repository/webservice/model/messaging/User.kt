package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: User
 */
@Parcelize
data class User(
    var id: Long? = null,
    var login: String? = null,
    var imageUrl: String? = null,
    var type: String? = null
) : Parcelable
