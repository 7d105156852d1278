/*
 * Left, center or right alignment for a BasicImage or CompositeTitle.
 */
package com.belnolin.buyerapp.repository.webservice.model.strapi

/**
 * Values: CompositeAlignmentEnum
 */
enum class CompositeAlignmentEnum {
    LEFT,
    CENTER,
    RIGHT
}
