/*
 * The shapes a home Block's format field can take.
 */
package com.belnolin.buyerapp.repository.webservice.model.home

/**
 * Values: BlockFormatEnum
 */
enum class BlockFormatEnum {
    RECTANGLE,
    SQUARE,
    CIRCLE
}
