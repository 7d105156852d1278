package com.belnolin.buyerapp.feature.account.view.event

import com.belnolin.buyerapp.feature.account.viewmodel.MyAccountEnum

/**
 * Handled in MyAccountFragment.
 */
class MyAccountClickEvent(val item: MyAccountEnum)
