package com.belnolin.buyerapp.feature.product.model

/**
 * The aspect chosen for a product (an ordinal of PMAdvertQualityEnum), refurbished or used.
 */
class AspectData(val qualityOrdinal: Int?, val isRefurbished: Boolean)
