/*
 * The two list styles that a CompositeImageText's typeList field can name.
 */
package com.belnolin.buyerapp.repository.webservice.model.strapi

/**
 * Values: CompositeImageTextTypeListEnum
 */
enum class CompositeImageTextTypeListEnum {
    CHECKLIST,
    ICONE
}
