package com.belnolin.buyerapp.repository.webservice.model.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SingleEmailResult, the accounts behind the e-mail just saved and the token that
 * marks this device as verified for them
 */
@Parcelize
data class SingleEmailResult(
    var users: List<com.belnolin.buyerapp.repository.webservice.model.account.PMUser>? = null,
    var deviceToken: String? = null
) : Parcelable
