package com.belnolin.buyerapp.feature.wallet.model

/**
 * The wallet view models name the help entries so; they are [WalletNeedHelpData].
 */
typealias WalletNeedHelpModel = WalletNeedHelpData
