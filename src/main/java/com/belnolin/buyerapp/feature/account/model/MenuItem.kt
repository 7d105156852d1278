package com.belnolin.buyerapp.feature.account.model

import androidx.annotation.DrawableRes
import com.belnolin.buyerapp.feature.account.viewmodel.MyAccountEnum

/**
 * One row of the account menu. The counter (new messages, new sales...) is updated in place.
 */
class MenuItem(
    val type: MyAccountEnum,
    @DrawableRes val iconRes: Int? = null,
    var counter: Int? = null
)
