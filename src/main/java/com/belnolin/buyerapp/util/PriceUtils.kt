/*
 * Builds the PriceLabel shown for a product: the formatted price, localized prefix text, a colour
 * resource and a new-or-not flag. createPriceLabel prefers the product's buybox when there is one
 * and otherwise falls back to the product's best new or used price. createUsedPriceLabel picks a
 * single price from a refurbished toggle and returns null when that price is missing or not
 * positive. Green marks new, non-refurbished offers; grey marks everything else.
 */
package com.belnolin.buyerapp.util

import android.content.res.Resources
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.buysearch.model.Buybox
import com.belnolin.buyerapp.feature.buysearch.model.PriceLabel
import com.belnolin.buyerapp.feature.buysearch.model.Product

object PriceUtils {

    fun createPriceLabel(product: Product, resources: Resources): PriceLabel {
        // A non-null buybox always takes precedence, even when newBestPrice or usedBestPrice is
        // set on the product.
        product.buybox?.let { return buildBuyboxLabel(it, resources) }
        return buildProductLabel(product, resources)
    }

    fun createUsedPriceLabel(
        isRefurbishedClicked: Boolean,
        product: Product,
        resources: Resources
    ): PriceLabel? {
        val price = when {
            // Null prices count as 0.0, so a missing or zero price for the chosen condition falls
            // to else and returns null; e.g. toggle on with usedBestPrice 0.0 gives null even if
            // newBestPrice is 25.0.
            isRefurbishedClicked && (product.usedBestPrice ?: 0.0) > 0.0 -> product.usedBestPrice
            !isRefurbishedClicked && (product.newBestPrice ?: 0.0) > 0.0 -> product.newBestPrice
            else -> null
        } ?: return null
        val isUsed = isRefurbishedClicked
        val color = if (isUsed) R.color.flipp_grey else R.color.flipp_green
        val price2Show = NumberUtils.formatPrice(price, true)
        // Order matters: a refurbished product gets the reconditioned prefix even with the toggle
        // off, and the book prefix is only reachable for the new price.
        val labelResId = when {
            product.isRefurbished -> R.string.product_priceBoxPrefixProductReconditioned
            isUsed -> R.string.product_priceBoxPrefixProductOFO
            product.isBook -> R.string.product_priceBoxPrefixProductBook
            else -> R.string.product_priceBoxPrefixProductNew
        }
        val resource = resources.getString(labelResId, price2Show)
        // The flag is the inverse of the toggle, so the new-price branch reports true.
        return PriceLabel(price2Show, resource, color, !isUsed)
    }

    private fun buildBuyboxLabel(buybox: Buybox, resources: Resources): PriceLabel {
        val condition: String
        val isNew: Boolean
        val quality = buybox.advertQuality
        // When advertQuality is known it decides newness; a NEW quality on a refurbished buybox
        // still counts as new, but it gets the described quality text and the grey colour.
        if (quality != null) {
            isNew = quality == PMAdvertQualityEnum.NEW
            condition = if (isNew && !buybox.isRefurbished) {
                resources.getString(R.string.product_priceBoxNewsLinkConditionEmptyMemento)
            } else {
                AdvertUtils.describeQuality(resources, quality, buybox.isRefurbished, null)
                    ?: ""
            }
        } else {
            // Fallback: newness comes from the advert type string, and refurbished is checked
            // first, so it overrides a NEW type.
            isNew = buybox.advertType == "NEW"
            // no advert quality, the condition comes from the advert type
            val emptyConditionResId = if (buybox.isRefurbished) {
                R.string.product_priceBoxRefurbishedLinkConditionEmptyMemento
            } else if (isNew) {
                R.string.product_priceBoxNewsLinkConditionEmptyMemento
            } else {
                R.string.product_priceBoxUsedLinkConditionEmptyMemento
            }
            condition = resources.getString(emptyConditionResId)
        }
        val newPrice = NumberUtils.formatPrice(buybox.salePrice, true)
        val color = if (isNew && !buybox.isRefurbished) R.color.flipp_green else R.color.flipp_grey
        val label = resources.getString(
            R.string.buybox_priceBoxPrefixProduct,
            newPrice,
            condition
        )
        return PriceLabel(newPrice, label, color, isNew)
    }

    private fun buildProductLabel(product: Product, resources: Resources): PriceLabel {
        // Null newBestPrice counts as 0.0; e.g. newBestPrice null and usedBestPrice 12.5 on a
        // non-refurbished product give isNew false, the used price and the OFO prefix.
        val isNew = (product.newBestPrice ?: 0.0) > 0.0
        val price = if (isNew) product.newBestPrice else product.usedBestPrice
        val newPrice = NumberUtils.formatPrice(price, true)
        val priceLabelResId = when {
            // This only matches when the used price is exactly 0.0, because isNew already needs a
            // positive new price; a null used price skips this branch.
            price == 0.0 -> R.string.product_priceBoxPrefixProductNoOffer
            product.isRefurbished -> R.string.product_priceBoxPrefixProductReconditioned
            isNew && product.isBook -> R.string.product_priceBoxPrefixProductBook
            isNew -> R.string.product_priceBoxPrefixProductNew
            else -> R.string.product_priceBoxPrefixProductOFO
        }
        val color = if (isNew && !product.isRefurbished) R.color.flipp_green else R.color.flipp_grey
        val label = resources.getString(priceLabelResId, newPrice)
        return PriceLabel(newPrice, label, color, isNew)
    }
}
