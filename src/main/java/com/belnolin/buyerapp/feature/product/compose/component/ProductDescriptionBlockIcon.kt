/*
 * Draws the given drawable as a 40 dp tile on the surface background colour, with 4 dp rounded
 * corners and a tint from iconTintColor. contentDescription is null, so accessibility services
 * skip the icon.
 */
package com.belnolin.buyerapp.feature.product.compose.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.belnolin.buyerapp.ui.theme.iconTintColor
import com.belnolin.buyerapp.ui.theme.surfaceBackgroundColor

/**
 * Icône sur fond arrondi
 */
@Composable
fun ProductDescriptionBlockIcon(
    iconRes: Int,
    modifier: Modifier = Modifier
) {
    // The order matters here. size(40.dp) fixes the tile, and background fills the whole 40 dp
    // with the rounded shape. Then padding(10.dp) shrinks the drawn icon to 20 dp (40 − 2 × 10).
    // The caller's modifier is applied before size.
    Icon(
        painter = painterResource(iconRes),
        contentDescription = null,
        modifier = modifier
            .size(40.dp)
            .background(
                surfaceBackgroundColor(),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(10.dp),
        tint = iconTintColor()
    )
}
