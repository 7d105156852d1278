package com.belnolin.buyerapp.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.i
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only two colours are used. Primary, background and surface share one, and every "on" role takes
 * the other, so each pair stays inverted.
 */
private val colorScheme = i(
    primary = Color.a(),
    onPrimary = Color.f(),

    background = Color.f(),
    onBackground = Color.a(),

    surface = Color.f(),
    onSurface = Color.a()
)

@Composable
fun AppTheme(
    content: @Composable () -> Unit
) {
    // Shapes() keeps the Material default shapes.
    MaterialTheme(
        colorScheme = colorScheme,
        shapes = Shapes(),
        typography = typography,
        content = content
    )
}
