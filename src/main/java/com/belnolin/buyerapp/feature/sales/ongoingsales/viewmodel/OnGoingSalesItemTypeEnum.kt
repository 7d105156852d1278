/*
 * Row kinds of the ongoing sales list; each ordinal serves as view type.
 */
package com.belnolin.buyerapp.feature.sales.ongoingsales.viewmodel

enum class OnGoingSalesItemTypeEnum {
    SEARCH, FILTERS, NO_RESULT, SALE
}
