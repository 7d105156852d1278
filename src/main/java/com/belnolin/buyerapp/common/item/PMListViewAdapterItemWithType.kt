package com.belnolin.buyerapp.common.item

/** A list row: its view type and its data. */
class PMListViewAdapterItemWithType(val type: Any?, val item: Any?)
