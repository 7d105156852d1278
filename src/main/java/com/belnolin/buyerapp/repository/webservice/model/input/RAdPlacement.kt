/*
 * Four RAd placements; parametersOf sends any enum by its name, e.g. HEADLINE.
 */
package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Values: RAdPlacement
 */
enum class RAdPlacement {
    HEADLINE,
    NAV,
    SEARCH,
    SPONSORED_PRODUCT
}
