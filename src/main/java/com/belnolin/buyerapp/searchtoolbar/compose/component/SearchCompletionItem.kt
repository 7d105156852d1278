/*
 * Renders a tappable search-completion row: a search image, the keyword title, and, when a
 * category is given, a label in the secondary text color. The label text comes from the
 * categories_in string resource, formatted with the category and parsed as HTML into an
 * AnnotatedString, so markup in the resource or in the category value becomes text styling. The
 * title takes the leftover width without filling it, so the label follows directly after the
 * title.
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.ui.theme.SecondaryTextColor

@Composable
fun SearchCompletionItem(
    keyword: String,
    shortKeyword: String?,
    category: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    //region LAYOUT =========================================================================

    Row(
        modifier = modifier
            .clickable { onClick() }
            .padding(end = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image has 16dp padding on every side, and the row adds only 8dp at the end, so the
        // start gap comes from the image alone.
        SearchImage(
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 16.dp
            )
        )

        // With weight(1f, fill = false), the unweighted label is measured first. A long title then
        // shrinks to fit the space that is left, while a short one keeps its natural width, so the
        // label stays next to it.
        SuggestionTitle(
            keyword, shortKeyword,
            modifier = Modifier.weight(1f, fill = false)
        )

        // A null category drops both the spacer and the label, which leaves only the image and the
        // title.
        if (category != null) {
            val categoryTxt = AnnotatedString.fromHtml(
                stringResource(R.string.categories_in, category)
            )
            Spacer(modifier = Modifier.width(4.dp))
            SuggestionTitleText(
                text = categoryTxt,
                modifier = Modifier,
                color = SecondaryTextColor,
            )
        }
    }

    //endregion
}

@Preview
@Composable
fun SearchCompletionItemPreview() {
    // The long keyword and the category give a case where the weighted title must share the row's
    // width with the label.
    SearchCompletionItem(
        keyword = "iPhone 16 256Go 8Go de RAM",
        shortKeyword = "iP",
        category = "Toutes les catégories",
        onClick = {},
    )
}
