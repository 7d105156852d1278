package com.belnolin.buyerapp.feature.product.model

/**
 * The sections of a product page that open on a click.
 */
enum class SectionEnum
