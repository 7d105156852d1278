package com.belnolin.buyerapp.feature.product.model

import com.belnolin.buyerapp.repository.db.model.DBProductHistory

/**
 * The products the user looked at before, shown on a product page.
 */
class ProductDetailsHistoryData(val products: List<DBProductHistory>)
