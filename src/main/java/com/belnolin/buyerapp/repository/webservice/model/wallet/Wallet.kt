package com.belnolin.buyerapp.repository.webservice.model.wallet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Wallet
 */
@Parcelize
data class Wallet(
    var walletStatus: String? = null,
    var kycStatus: String? = null,
    var documentsStatus: String? = null,
    var rebUrlForm: String? = null,
    var transferType: String? = null,
    var availableBalance: Double? = null,
    var amountPayable: Double? = null,
    var amountUpcomingSales: Double? = null,
    var amountMinForRecurrentTransfer: Double? = null,
    var amountMinForOneShotTransfer: Double? = null,
    var transferValue: Double? = null,
    var date: Long? = null,
    var fundConfiguration: FundConfiguration? = null,
    var countryList: List<WalletCountry>? = null,
    var residenceList: List<WalletCountry>? = null
) : Parcelable
