/*
 * Declares three named states with no data or behaviour attached.
 */
package com.belnolin.buyerapp.feature.category.viewmodel

enum class UrlSelectionProductStateEnum {
    HAS_PARAMS, HAS_ONLY_LINK, BAD_PARAMETERS
}
