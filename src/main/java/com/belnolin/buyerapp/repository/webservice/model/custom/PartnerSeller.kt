/*
 * Maps several seller and partner sources into one parcelable sealed hierarchy with two variants:
 * super-pro sellers and e-commerce partners. The companion's invoke overloads act as factory
 * functions. The raw-field overload dispatches on a type string, and the FilePartnerSeller
 * overload delegates to it. The search-partner overload formats cashback and picks the image and
 * background, and the SellerHighlight overload maps super-pro sellers. Each variant forwards its
 * values to the base constructor with a fixed type string and a searchable name that falls back to
 * the display name.
 */
package com.belnolin.buyerapp.repository.webservice.model.custom

import android.os.Parcelable
import com.belnolin.buyerapp.repository.model.CashBackDisplay
import com.belnolin.buyerapp.repository.model.FilePartnerSeller
import com.belnolin.buyerapp.repository.model.FormattedCashBack
import com.belnolin.buyerapp.repository.webservice.model.product.Cashback
import com.belnolin.buyerapp.repository.webservice.model.product.CashbackType
import com.belnolin.buyerapp.repository.webservice.model.search.SellerHighlight
import com.belnolin.buyerapp.util.NumberUtils
import kotlinx.parcelize.Parcelize

/**
 * SuperPro & Partenaire's displays are combined into one component
 *
 *  i.e. We blend "SellerHighlight" and "PartnerHighlight" into a single common "PartnerSeller" class
 */
@Parcelize
sealed class PartnerSeller(
    val url: String?,
    val sellerLogin: String?,
    val description: String?,
    val cashback: Cashback?,
    val type: String?,
    val name: String?,
    val imageUrl: String?,
    var searchableName: String?
) : Parcelable {

    /**
     * Always passes null sellerLogin and description and the type "OPEN_ECOMMERCE" to the base.
     * The base searchableName is computed once at construction, so reassigning
     * legacySearchableName later leaves it unchanged.
     */
    @Parcelize
    data class PartnerHighlight(
        val displayName: String,
        val displayImage: String,
        val backupImage: String,
        val displayCashBack: CashBackDisplay?,
        val displayBackground: String?,
        val shouldDisplayBoost: Boolean,
        val legacyUrl: String?,
        val legacyCashback: Cashback?,
        val legacyImageUrl: String?,
        var legacySearchableName: String? = null
    ) : PartnerSeller(
        legacyUrl,
        null,
        null,
        legacyCashback,
        "OPEN_ECOMMERCE",
        displayName,
        legacyImageUrl,
        legacySearchableName ?: displayName
    ) {

        /**
         * Used by the search-partner factory below, with the same illustration and background
         * inputs passed to both helpers so that their choices agree.
         */
        companion object {
            fun getDisplayImage(
                illustration: String?,
                illustrationBackground: String?,
                logo: String
            ): String {
                // The illustration is used only when both strings are non-empty. For example,
                // illustration "a.png" with background "" falls back to the logo.
                val display = if (illustration.isNullOrEmpty() || illustrationBackground.isNullOrEmpty()) {
                    null
                } else {
                    illustration
                }

                return display ?: logo
            }

            fun getDisplayBackground(
                illustration: String?,
                illustrationBackground: String?
            ): String? {
                // A background is returned only when both the illustration and the background are
                // non-empty, exactly the case in which getDisplayImage picks the illustration.
                // Otherwise it is null, never an empty string.
                val display = illustrationBackground?.takeIf { !illustration.isNullOrEmpty() }

                return display?.takeIf { it.isNotEmpty() }
            }
        }
    }

    /**
     * Always passes null url and cashback and the type "SUPER_PRO" to the base. When
     * legacySearchableName is omitted, the base searchable name becomes displayName.
     */
    @Parcelize
    data class SellerHighlightSuperPro(
        val displayName: String,
        val displayLogo: String,
        val legacySellerLogin: String?,
        val legacyDescription: String?,
        val legacySearchableName: String? = null,
        val legacyImageUrl: String
    ) : PartnerSeller(
        null,
        legacySellerLogin,
        legacyDescription,
        null,
        "SUPER_PRO",
        displayName,
        legacyImageUrl,
        legacySearchableName ?: displayName
    )

    companion object {
        /**
         * Returns null for an unrecognised type or a null name. The `return null` inside an
         * argument exits this whole function. A null imageUrl becomes "" in every image field.
         */
        operator fun invoke(
            url: String?,
            sellerLogin: String?,
            description: String?,
            cashback: Cashback?,
            type: String?,
            name: String?,
            imageUrl: String?,
            searchableName: String?
        ): PartnerSeller? {
            return when (type) {
                "SUPER_PRO" -> {
                    SellerHighlightSuperPro(
                        displayName = name ?: return null,
                        displayLogo = imageUrl ?: "",
                        legacySellerLogin = sellerLogin,
                        legacyDescription = description,
                        legacySearchableName = searchableName,
                        legacyImageUrl = imageUrl ?: ""
                    )
                }
                "OPEN_ECOMMERCE" -> {
                    // This path has no illustration data, so the background and formatted cashback
                    // stay null and the image and backup image are both the raw imageUrl. Boost is
                    // false when cashback is missing.
                    PartnerHighlight(
                        displayName = name ?: return null,
                        displayImage = imageUrl ?: "",
                        displayBackground = null,
                        displayCashBack = null,
                        shouldDisplayBoost = cashback?.boost ?: false,
                        backupImage = imageUrl ?: "",
                        legacyUrl = url,
                        legacyCashback = cashback,
                        legacyImageUrl = imageUrl ?: "",
                        legacySearchableName = searchableName
                    )
                }
                else -> {
                    // Reached for a null type or any string other than the two above, for example
                    // "OTHER".
                    null
                }
            }
        }

        /**
         * Copies every field across unchanged, so the type and name rules of the raw-field factory
         * apply to file data too.
         */
        operator fun invoke(filePartnerSeller: FilePartnerSeller): PartnerSeller? {
            return invoke(
                url = filePartnerSeller.url,
                sellerLogin = filePartnerSeller.sellerLogin,
                description = filePartnerSeller.description,
                cashback = filePartnerSeller.cashback,
                type = filePartnerSeller.type,
                name = filePartnerSeller.name,
                imageUrl = filePartnerSeller.imageUrl,
                searchableName = filePartnerSeller.searchableName
            )
        }

        /**
         * Builds an e-commerce partner from a search result, returning null when the brand has no
         * name.
         */
        operator fun invoke(
            partner: com.belnolin.buyerapp.repository.webservice.model.search.PartnerHighlight
        ): PartnerSeller? {
            // Stays null when the brand has no cashback, so displayCashBack is then null while
            // shouldDisplayBoost is false.
            val partnerHighlightDisplayInformation = partner.brand.cashback?.let {
                val formattedCashBack = if (it.type == CashbackType.EUROS) {
                    // Euro amounts are formatted as a currency, percentages as a plain number.
                    val value = NumberUtils.formatWithTwoDecimals(it.value, true)

                    FormattedCashBack.Euro(value)
                } else {
                    val value = NumberUtils.formatWithTwoDecimals(it.value, false)

                    FormattedCashBack.Percent(value)
                }

                // The multi flag only selects the Multi or Single wrapper. Both wrappers carry the
                // same formatted value and hideCashbackTerm.
                if (it.multi) {
                    CashBackDisplay.Multi(
                        formattedCashback = formattedCashBack,
                        hideCashBackTerm = it.hideCashbackTerm

                    )
                } else {
                    CashBackDisplay.Single(
                        formattedCashback = formattedCashBack,
                        hideCashBackTerm = it.hideCashbackTerm
                    )
                }
            }

            // No legacySearchableName is passed, so the base searchable name equals the brand
            // name. Unlike the raw-field path, legacyImageUrl keeps a null logo as null while
            // backupImage turns it into "".
            return PartnerHighlight(
                displayName = partner.brand.name ?: return null,
                displayBackground = PartnerHighlight.getDisplayBackground(
                    partner.brand.illustration,
                    partner.brand.illustrationBackground
                ),
                backupImage = partner.brand.logo ?: "",
                displayImage = PartnerHighlight.getDisplayImage(
                    partner.brand.illustration,
                    partner.brand.illustrationBackground,
                    partner.brand.logo ?: ""
                ),
                displayCashBack = partnerHighlightDisplayInformation,
                shouldDisplayBoost = partner.brand.cashback?.boost ?: false,
                legacyUrl = partner.access.link,
                legacyCashback = partner.brand.cashback,
                legacyImageUrl = partner.brand.logo
            )
        }

        operator fun invoke(
            sellerHighlight: SellerHighlight
        ): PartnerSeller {
            // Unlike the other overloads this one never returns null. The searchable name is not
            // supplied, so it falls back to the seller name.
            return when (sellerHighlight) {
                is SellerHighlight.SuperPro -> {
                    SellerHighlightSuperPro(
                        displayName = sellerHighlight.name,
                        displayLogo = sellerHighlight.imageUrl,
                        legacySellerLogin = sellerHighlight.sellerLogin,
                        legacyDescription = sellerHighlight.description,
                        legacyImageUrl = sellerHighlight.imageUrl
                    )
                }
            }
        }
    }
}
