/*
 * Renders a column that always contains the Description entry. When showSpecifications is true, it
 * also contains a divider and the Specifications entry. Each entry forwards its tap to the
 * matching caller callback. The block draws the divider itself, so entries carry no separator of
 * their own. When specifications are hidden, no trailing divider is left under Description.
 */
package com.belnolin.buyerapp.feature.product.compose.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.ui.theme.dividerColor
import com.belnolin.buyerapp.ui.theme.surfaceBackgroundColor

/**
 * Bloc description avec séparateur.
 * Le divider est géré automatiquement par ce composant.
 */
@Composable
fun ProductDescriptionBlock(
    showSpecifications: Boolean,
    onDescriptionClick: () -> Unit,
    onSpecificationsClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, then background, then padding. The 8 dp bands above and
    // below therefore show the surface background colour around the entries, which paint
    // themselves white.
    Column(
        modifier = modifier
            .background(surfaceBackgroundColor())
            .padding(vertical = 8.dp)
    ) {
        // Première entrée - Description
        ProductDetailsEntry(
            text = stringResource(id = R.string.product_description_title),
            iconRes = R.drawable.ic_pm_info,
            onClick = onDescriptionClick
        )

        // In the divider, background is applied before padding. This makes the 16 dp insets on
        // each side white like the entries, so the line appears only in the inset middle section.
        if (showSpecifications) {
            // Divider géré par le bloc, pas par l'entrée
            HorizontalDivider(
                modifier = Modifier
                    .background(Color.White)
                    .padding(horizontal = 16.dp),
                color = dividerColor()
            )

            // Deuxième entrée - Spécifications
            ProductDetailsEntry(
                text = stringResource(id = R.string.product_specifications_title),
                iconRes = R.drawable.ic_job,
                onClick = onSpecificationsClick
            )
        }
    }
}
