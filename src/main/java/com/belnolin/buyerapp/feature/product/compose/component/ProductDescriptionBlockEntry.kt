/*
 * Draws one full-width white row with a rounded icon, a bold label and an optional trailing
 * chevron. A null onClick both disables the click and hides the chevron. Because of this, a row
 * looks tappable only when it actually is.
 */
package com.belnolin.buyerapp.feature.product.compose.component

import androidx.compose.foundation.background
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.ui.theme.RakutenTextStyles
import com.belnolin.buyerapp.ui.theme.chevronTintColor
import com.belnolin.buyerapp.ui.theme.entryTextColor

/**
 * Un seul bloc cliquable (Description ou Specifications)
 */
@Composable
fun ProductDetailsEntry(
    text: String,
    iconRes: Int,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {

    // clickable comes after padding(16.dp), so only the area inside the 16 dp margin reacts to
    // taps and shows the ripple. Enabling it on onClick != null turns the safe-call invocation
    // into a no-op only when it is disabled anyway.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp)
            .clickable(enabled = onClick != null) { onClick?.invoke() },
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Icône sur son fond arrondi
        ProductDescriptionBlockIcon(iconRes = iconRes)

        // Keeps a fixed 16 dp gap between the 40 dp icon and the label.
        Spacer(modifier = Modifier.width(16.dp))

        // The weighted label is measured after the icon, spacer and chevron. It takes the
        // remaining width, so the chevron keeps its 16 dp at the trailing edge even with long
        // text.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = entryTextColor(),
            style = RakutenTextStyles.body14Bold()
        )

        // This uses the same null check as clickable, so the chevron and tappability always match.
        if (onClick != null) {
            // contentDescription is null because the chevron is decorative.
            Icon(
                painter = painterResource(R.drawable.ic_pm_chevron),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = chevronTintColor()
            )
        }
    }
}
