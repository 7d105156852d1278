package com.belnolin.buyerapp.feature.account.model

import androidx.annotation.StringRes

/**
 * The KYC banner of the account page: its message and the link to the KYC form.
 */
class KycItem(@StringRes val messageRes: Int, val kycFormLink: String?)
