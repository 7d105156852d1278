package com.belnolin.buyerapp.feature.account.model

import androidx.annotation.StringRes

/**
 * An action banner of the account page: a title, a description, and the action (a path) that a
 * click opens with its params.
 */
class ActionBannerItem(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    val action: String,
    val params: Int
)
