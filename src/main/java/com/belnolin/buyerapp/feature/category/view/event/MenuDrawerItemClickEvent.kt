package com.belnolin.buyerapp.feature.category.view.event

import com.belnolin.buyerapp.feature.category.model.MenuDrawerItem

/**
 * Handled in FloatingToolbarFragment, RootActivity.
 */
class MenuDrawerItemClickEvent(val item: MenuDrawerItem)
