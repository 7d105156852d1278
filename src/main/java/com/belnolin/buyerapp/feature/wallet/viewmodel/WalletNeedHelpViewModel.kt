package com.belnolin.buyerapp.feature.wallet.viewmodel

import com.belnolin.buyerapp.feature.wallet.model.WalletNeedHelpModel

/**
 *
 * ViewModel holding the entries of the wallet help section.
 */
class WalletNeedHelpViewModel(
        data: List<WalletNeedHelpModel>
){

    /**
     * The list is stored as passed, not copied.
     */
    val items = data
}
