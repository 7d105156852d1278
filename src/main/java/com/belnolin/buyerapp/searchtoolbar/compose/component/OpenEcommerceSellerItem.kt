/*
 * Draws one search suggestion row for an open-ecommerce partner seller. The row shows the seller
 * image, the seller name (passed to SuggestionTitle together with the query), an open-ecommerce
 * label tag and, when the seller has cashback, a cashback line. Tapping anywhere on the row calls
 * the caller's onSellerClick callback. CashbackTag and CashbackTagContent draw the cashback badge,
 * and the two previews render the item with sample sellers.
 */
package com.belnolin.buyerapp.searchtoolbar.compose.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.repository.model.FilePartnerSeller
import com.belnolin.buyerapp.repository.webservice.model.custom.OpenSellerType
import com.belnolin.buyerapp.repository.webservice.model.product.Cashback
import com.belnolin.buyerapp.repository.webservice.model.product.CashbackType
import com.belnolin.buyerapp.ui.theme.RakutenTextStyles
import com.belnolin.buyerapp.ui.theme.cashbackTagBackground
import com.belnolin.buyerapp.ui.theme.cashbackTagContentColor
import com.belnolin.buyerapp.ui.theme.cashbackTextColor
import com.belnolin.buyerapp.util.SellerHelper

/**
 * Wraps the label in a surface with 4dp rounded corners and the cashback tag background, so the
 * badge color and shape come from here while the text styling lives in CashbackTagContent.
 */
@Composable
private fun CashbackTag(label: String) {
    Surface(
        shape = RoundedCornerShape(4.dp),
        color = cashbackTagBackground()
    ) {
        CashbackTagContent(label)
    }
}

@Composable
private fun CashbackTagContent(label: String) {
    // The padding is applied to the Text inside the Surface, so it spaces the label away from the
    // badge edges instead of adding outer margin.
    Text(
        text = label,
        color = cashbackTagContentColor(),
        style = RakutenTextStyles.caption12Bold(),
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp)
    )
}

/**
 * Preview of a seller with a euro cashback of 14.0 and empty url and affUrl, rendered against the
 * query "Fir".
 */
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Composable
fun OpenEcommerceEuroCashbackSellerPreview() {
    OpenEcommerceSellerItem(
        partnerSeller = FilePartnerSeller(
            type = OpenSellerType.OPEN_ECOMMERCE.type,
            name = "First Conciergerie",
            url = "",
            affUrl = "",
            imageUrl = "First Conciergerie",
            imgUrlType = null,
            cashback = Cashback(
                hidden = false,
                value = 14.0,
                type = CashbackType.EUROS,
            ),
            shortName = "firstconciergerie",

        ),
        query = "Fir",
        onSellerClick = {}
    )
}

/**
 * Preview of a seller with a points-type cashback of 20.0, rendered against the query "Hot".
 */
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Composable
fun OpenEcommercePercentCashbackSellerPreview() {
    OpenEcommerceSellerItem(
        partnerSeller = FilePartnerSeller(
            type = OpenSellerType.OPEN_ECOMMERCE.type,
            name = "Hotels.com",
            url = "https://shop.example/event/travel?p=partner",
            affUrl = "",
            imageUrl = "Hotels.com",
            imgUrlType = null,
            cashback = Cashback(
                hidden = false,
                value = 20.0,
                type = CashbackType.POINTS,
            ),
            shortName = "hotelscom",
        ),
        query = "Hot",
        onSellerClick = {}
    )
}

/**
 * The caller's modifier comes first in the outer Row's chain, so whatever it sets wraps the
 * clickable area and the inner padding.
 */
@Composable
fun OpenEcommerceSellerItem(
    partnerSeller: FilePartnerSeller,
    query: String,
    onSellerClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // clickable comes before padding, so the 8dp horizontal padding is also part of the tappable
    // area.
    Row(
        modifier = modifier
            .clickable(onClick = onSellerClick)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SellerImage(
            partnerSeller.imageUrl,
            Modifier.padding(vertical = 16.dp)
        )
        Spacer(Modifier.width(8.dp))
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f, false) lets a long name shrink to leave room for the label tag.
                // Because fill is false, a short name keeps its own width and the tag sits right
                // after it rather than at the far end.
                SuggestionTitle(partnerSeller.name, query, Modifier.weight(1f, false))
                Spacer(Modifier.width(width = 8.dp))
                LabelTag(R.string.label_open_ecommerce)
            }
            // A null cashback skips the whole cashback line, including its top spacing.
            partnerSeller.cashback?.let { cashback ->
                Spacer(modifier = Modifier.padding(top = 4.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // cashbackLabel may return null. In that case neither the badge nor the
                    // "cashback" text is drawn, although the spacer and the empty Row are still
                    // composed.
                    SellerHelper.cashbackLabel(LocalContext.current, cashback)?.let {
                        CashbackTag(it)
                        // The 4dp start padding places this text just to the right of the badge.
                        Text(
                            text = stringResource(id = R.string.cashback),
                            color = cashbackTextColor(),
                            style = RakutenTextStyles.caption12Regular(),
                            modifier = Modifier.padding(start = 4.dp)
                        )
                    }
                }
            }
        }
    }
}
