package com.belnolin.buyerapp.repository.webservice.model.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SingleEmailResult
 */
@Parcelize
data class SingleEmailResult(
    var user: com.belnolin.buyerapp.repository.webservice.model.account.PMUser? = null,
    var isNewUser: Boolean? = null,
    var nextStep: String? = null
) : Parcelable
