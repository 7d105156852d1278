package com.belnolin.buyerapp.util

/** The kinds of rows of the app's list adapters; the ordinal is the view type. */
enum class ListViewAdapterItemTypeEnum { HEADER, VALUE, FOOTER, LOADING_ITEM }
