package com.belnolin.buyerapp.feature.product.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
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
import com.belnolin.buyerapp.ui.theme.ButtonContentColor
import com.belnolin.buyerapp.ui.theme.RakutenTextStyles

@Composable
private fun RowScope.renderRatingRow() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(id = R.string.product_details_rating_rate_button),
            style = RakutenTextStyles.body14Bold(),
            color = ButtonContentColor,
            modifier = Modifier.alignByBaseline()
        )

        Spacer(modifier = Modifier.width(8.dp))

        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right),
            contentDescription = null,
            tint = ButtonContentColor,
            modifier = Modifier
                .size(16.dp)
                .padding(top = 5.dp, bottom = 3.dp)
        )
    }
}

@Composable
private fun RowScope.renderRatingText() {
    Text(
        text = stringResource(id = R.string.product_details_rating_your_rating_label),
        style = RakutenTextStyles.body14Bold(),
        color = ButtonContentColor
    )
}
