/*
 * Renders a partner-seller row with Compose, choosing the composable from the seller's type
 * string. The ComposeView is created in the constructor at full width with wrapping height. bind
 * resets its content to the chosen item inside AppTheme. Both known types send the seller object
 * to the caller's click callback. For any other type, the row composes with no visible item and
 * the unknown value is reported to Crashlytics.
 */
package com.belnolin.buyerapp.searchtoolbar.view.holder

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.belnolin.buyerapp.repository.model.FilePartnerSeller
import com.belnolin.buyerapp.repository.webservice.model.custom.OpenSellerType
import com.belnolin.buyerapp.searchtoolbar.compose.component.OpenEcommerceSellerItem
import com.belnolin.buyerapp.searchtoolbar.compose.component.SuperProSellerItem
import com.belnolin.buyerapp.ui.theme.AppTheme

/**
 * Holder for partner sellers (OpenEcommerce/SuperPro) item
 */
class SearchPartnerSellerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    ComposeView(parent.context).apply {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }
) {
    private val composeView: ComposeView = itemView as ComposeView

    @Composable
    private fun renderTheme(
        seller: FilePartnerSeller,
        categoryName: String?,
        onClick: (FilePartnerSeller) -> Unit,
    ) {
        AppTheme {
            renderItem(
                seller = seller,
                categoryName = categoryName,
                onClick = onClick,
            )
        }
    }

    @Composable
    private fun renderItem(
        seller: FilePartnerSeller,
        categoryName: String?,
        onClick: (FilePartnerSeller) -> Unit,
    ) {
        // seller.type is compared with the type values of OpenSellerType. For example, a seller
        // whose type equals OpenSellerType.SUPER_PRO.type renders as a SuperProSellerItem.
        when (seller.type) {
            OpenSellerType.SUPER_PRO.type -> {
                // The super-pro item takes the category name as a nullable query.
                SuperProSellerItem(
                    partnerSeller = seller,
                    query = categoryName,
                    onSellerClick = { onClick(seller) }
                )
            }
            OpenSellerType.OPEN_ECOMMERCE.type -> {
                // The open-ecommerce item needs a non-null query, so a null category name becomes
                // an empty string here.
                OpenEcommerceSellerItem(
                    partnerSeller = seller,
                    query = categoryName.orEmpty(),
                    onSellerClick = { onClick(seller) }
                )
            }
            else -> {
                // This call sits inside a composable, so it runs on every composition of the row.
                // A row that is bound again with the same unknown type records the exception
                // again.
                FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("Unknown seller type: ${seller.type}"))
            }
        }
    }

    fun bind(
        partnerSeller: FilePartnerSeller,
        categoryName: String?,
        onClick: (FilePartnerSeller) -> Unit,
    ) {
        // setContent replaces the earlier composition, so recycled rows show only the most
        // recently bound seller.
        composeView.setContent {
            renderTheme(
                seller = partnerSeller,
                categoryName = categoryName,
                onClick = onClick,
            )
        }
    }
}
