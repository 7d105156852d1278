package com.belnolin.buyerapp.feature.filter.model

import com.belnolin.buyerapp.repository.webservice.model.filter.Filter

/**
 * A filter row with the label of its selected value, if any.
 */
data class FilterItem(val filter: Filter, val value: String?)
