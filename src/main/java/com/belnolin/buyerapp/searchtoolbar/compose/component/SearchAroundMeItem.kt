/*
 * Renders one tappable suggestion row: an image on the left, then a column that stacks the keyword
 * title above a caption in the secondary text color, read from the around_me string resource. The
 * row takes the click and calls onClick with no arguments. keyword and shortKeyword go unchanged
 * to SuggestionTitle. A preview composable calls it with fixed sample values.
 */
package com.belnolin.buyerapp.searchtoolbar.compose.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.ui.theme.RakutenTextStyles
import com.belnolin.buyerapp.ui.theme.SecondaryTextColor

/**
 * The caller's modifier is applied before clickable and padding, so the 8dp horizontal padding is
 * inside the touch target.
 */
@Composable
fun SearchAroundMeItem(
    keyword: String,
    shortKeyword: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    //region LAYOUT =========================================================================

    Row(
        modifier = modifier
            .clickable { onClick() }
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 16dp vertical padding sits on the image rather than the row, so it sets the space
        // above and below the image, and the text column is centered against that padded height.
        AroundMeImage(
            modifier = Modifier.padding(vertical = 16.dp)
        )

        Spacer(modifier = Modifier.width(8.dp))

        Column {
            SuggestionTitle(keyword, shortKeyword)

            Spacer(modifier = Modifier.size(2.dp))

            Text(
                text = stringResource(R.string.around_me),
                color = SecondaryTextColor,
                style = RakutenTextStyles.caption12Regular()
            )
        }
    }

    //endregion
}

/**
 * Uses literal sample values and an empty click handler, so the layout can be checked without a
 * screen or a view model.
 */
@Preview
@Composable
fun SearchAroundMeItemPreview() {
    SearchAroundMeItem(
        keyword = "Boulanger",
        shortKeyword = "Boul",
        onClick = {},
    )
}
