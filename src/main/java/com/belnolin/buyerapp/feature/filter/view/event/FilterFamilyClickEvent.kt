/*
 * Click event carrying the filter family item that was tapped.
 */
package com.belnolin.buyerapp.feature.filter.view.event

import com.belnolin.buyerapp.feature.filter.model.FilterValueItem

class FilterFamilyClickEvent(val filterFamily: FilterValueItem)
