package com.belnolin.buyerapp.repository.temp

import androidx.lifecycle.MutableLiveData

/**
 * Whether the user's info (the wallet consent it carries) is being loaded, shared by the screens that wait for it.
 */
object WalletConsentTempDataSource {
    var isUserInfoLoading: MutableLiveData<Boolean> = MutableLiveData(false)
}
