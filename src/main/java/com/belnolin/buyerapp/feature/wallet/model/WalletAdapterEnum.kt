package com.belnolin.buyerapp.feature.wallet.model

/**
 * The row types of the wallet list; the ordinal is the view type.
 */
enum class WalletAdapterEnum {
    HEADER_TYPE,
    TITLE_TYPE,
    SECTION_TYPE,
    OPERATION_TYPE,
    SEPARATOR_TYPE,
    LOADER_TYPE
}
