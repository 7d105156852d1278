package com.belnolin.buyerapp.feature.home.model

/**
 * A divider of the home page; size is the name of its height ("small", "large"...).
 */
class DividerBlock(val size: String)
