/*
 * Draws one clickable search suggestion row for a super pro seller. The row shows the seller
 * image, the seller name with the query bolded through SuggestionTitle, and a super pro label tag.
 * A preview renders the row with a long name to check truncation.
 */
package com.belnolin.buyerapp.searchtoolbar.compose.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.repository.model.FilePartnerSeller
import com.belnolin.buyerapp.repository.webservice.model.custom.OpenSellerType

@Composable
internal fun SuperProSellerItem(
    partnerSeller: FilePartnerSeller,
    query: String?,
    onSellerClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The clickable modifier comes before the padding, so taps on the horizontal padding area also
    // trigger onSellerClick.
    Row(
        modifier = modifier
            .clickable { onSellerClick() }
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SellerImage(
            url = partnerSeller.imageUrl,
            modifier = Modifier.padding(vertical = 16.dp)
        )

        Spacer(modifier = Modifier.width(8.dp))

        // A weight with fill = false lets the name take only the width it needs but shrink when
        // space runs out. A long name then ends in an ellipsis, and the label tag stays visible to
        // its right.
        SuggestionTitle(
            modifier = Modifier.weight(
                weight = 1f,
                fill = false
            ),
            title = partnerSeller.name,
            query = query
        )

        Spacer(modifier = Modifier.width(8.dp))

        LabelTag(labelRes = R.string.label_tag_super_pro)
    }
}

@Preview
@Composable
internal fun SuperProSellerPreview() {
    // The long name exercises the ellipsis, and the query "ate" bolds the name's first three
    // letters, "Ate".
    SuperProSellerItem(
        partnerSeller = FilePartnerSeller(
            type = OpenSellerType.SUPER_PRO.type,
            name = "Ateliers Nova  - très long titre de vendeur pour tester l'affichage",
            imageUrl = null,
            imageId =  "",
            label = "Ateliers Nova",
            description = "Boutique Ateliers Nova, produits en click & collect",
            sellerId = null,
            url = "ateliersnova",
        ),

        query = "ate",
        onSellerClick = {}
    )
}
