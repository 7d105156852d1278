/*
 * Wraps Compose content in a MaterialTheme built from a fixed black-and-white light color scheme,
 * default Material shapes and the typography defined alongside the app font family.
 */
package com.belnolin.buyerapp.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val colorScheme = lightColorScheme(
    primary = Color.Black,
    onPrimary = Color.White,

    background = Color.White,
    onBackground = Color.Black,

    surface = Color.White,
    onSurface = Color.Black
)

@Composable
fun AppTheme(
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = colorScheme,
        shapes = Shapes(),
        typography = typography,
        content = content
    )
}
