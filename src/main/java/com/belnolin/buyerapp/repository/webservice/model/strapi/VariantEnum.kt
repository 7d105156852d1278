/*
 * The three styles that a BasicButton's variant field can name.
 */
package com.belnolin.buyerapp.repository.webservice.model.strapi

/**
 * Values: VariantEnum
 */
enum class VariantEnum {
    CONTAINED,
    OUTLINED,
    TEXT
}
