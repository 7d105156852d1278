package com.belnolin.buyerapp.feature.pricealert.view.adapter

/**
 * The rows of the alert list: the header with the total, an alert, the loader of the next page.
 */
enum class AlertTypeEnum {
    HEADER, ALERT, LOADING
}
