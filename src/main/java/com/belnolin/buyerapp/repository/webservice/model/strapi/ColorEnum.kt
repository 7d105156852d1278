/*
 * The four colors that a BasicButton's color field can hold.
 */
package com.belnolin.buyerapp.repository.webservice.model.strapi

/**
 * Values: ColorEnum
 */
enum class ColorEnum {
    PRIMARY,
    SECONDARY,
    SELLER,
    TERTIARY
}
