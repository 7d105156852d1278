/*
 * Shows the current review sort as a bold label followed by a chevron, in a full-width row. The
 * component keeps no state and never changes the sort itself. A tap only calls onSortClick, and
 * the caller must pass the new sortType back in to change the label.
 */
package com.belnolin.buyerapp.feature.product.compose.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.product.viewmodel.ReviewsSortTypeEnum
import com.belnolin.buyerapp.ui.theme.RakutenTextStyles
import com.belnolin.buyerapp.ui.theme.chevronTintColor
import com.belnolin.buyerapp.ui.theme.defaultTextColor

/**
 * The order the reviews are listed in ([sortType], the first one when none is chosen); a tap asks
 * for another one.
 */
@Composable
fun ReviewsSorting(
    sortType: ReviewsSortTypeEnum?,
    onSortClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes before padding, so the vertical padding is part of the touch area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onSortClick() }
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no sort chosen, MOST_USEFUL's label is shown, which keeps the label in step with
        // the default.
        Text(
            text = stringResource((sortType ?: ReviewsSortTypeEnum.MOST_USEFUL).labelId),
            style = RakutenTextStyles.body14Bold(),
            color = defaultTextColor(),
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The chevron has no content description because the label text already says what the row
        // does.
        Icon(
            painter = painterResource(R.drawable.ic_chevron_down_grey),
            contentDescription = null,
            tint = chevronTintColor(),
            modifier = Modifier.size(16.dp),
        )
    }
}
