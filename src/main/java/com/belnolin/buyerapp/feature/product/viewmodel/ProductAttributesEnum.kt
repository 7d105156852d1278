/*
 * The two attributes a selector row can open: size and colour.
 */
package com.belnolin.buyerapp.feature.product.viewmodel

enum class ProductAttributesEnum {
    SIZE, COLOR
}
