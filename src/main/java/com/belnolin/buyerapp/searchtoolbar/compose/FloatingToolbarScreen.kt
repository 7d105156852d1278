/*
 * Stacks five component composables into one padded column, from top to bottom in the order they
 * are called. The column is the only layout here. Each child decides its own content, and the
 * column sets only the spacing and the horizontal alignment.
 */
package com.belnolin.buyerapp.searchtoolbar.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.belnolin.buyerapp.searchtoolbar.compose.component.OpenEcommerceEuroCashbackSellerPreview
import com.belnolin.buyerapp.searchtoolbar.compose.component.OpenEcommercePercentCashbackSellerPreview
import com.belnolin.buyerapp.searchtoolbar.compose.component.SearchAroundMeItemPreview
import com.belnolin.buyerapp.searchtoolbar.compose.component.SearchCompletionItemPreview
import com.belnolin.buyerapp.searchtoolbar.compose.component.SuperProSellerPreview

@Composable
fun toolbarContent() {
    // The column has 8 dp of padding on every side and 8 dp gaps between children. Children align
    // to the start edge, so narrower items are not centered.
    Column(
        modifier              = Modifier.padding(8.dp),
        verticalArrangement   = Arrangement.spacedBy(8.dp),
        horizontalAlignment   = Alignment.Start,
    ) {
        // Call order sets the vertical order, so this call is drawn at the top.
        SuperProSellerPreview()
        OpenEcommercePercentCashbackSellerPreview()
        OpenEcommerceEuroCashbackSellerPreview()
        SearchAroundMeItemPreview()
        SearchCompletionItemPreview()
    }
}
