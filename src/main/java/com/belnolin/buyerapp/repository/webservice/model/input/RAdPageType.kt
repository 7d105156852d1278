/*
 * Four RAd page types; parametersOf sends any enum by its name.
 */
package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Values: RAdPageType
 */
enum class RAdPageType {
    CATEGORY,
    NAV,
    PRODUCT,
    SEARCH
}
