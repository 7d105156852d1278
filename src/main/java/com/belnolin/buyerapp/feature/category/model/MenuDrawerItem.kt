package com.belnolin.buyerapp.feature.category.model

/**
 * An entry of the menu drawer: a category name or a DealsEnum id.
 */
class MenuDrawerItem(val name: String)
