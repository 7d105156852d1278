package com.belnolin.buyerapp.uicomponent.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp

/**
 * Add a left border to the modifiable element.
 *
 * @param color Line color.
 * @param width Stroke width.
 */
fun Modifier.leftBorder(color: Color, width: Dp): Modifier = drawWithContent {
    drawLeftBorder(color, width)
}

/**
 * Add a right border to the modifiable element.
 *
 * @param color Line color.
 * @param width Stroke width.
 */
fun Modifier.rightBorder(color: Color, width: Dp): Modifier = drawWithContent {
    drawRightBorder(width, color)
}

private fun ContentDrawScope.drawLeftBorder(color: Color, width: Dp) {
    // The content is drawn first so that the border paints over it.
    drawContent()
    val strokeWidth = width.toPx()
    // The stroke is centred on the line, so shifting it by half its width keeps it inside the
    // bounds. For example, a 4px stroke gives x = 2 and covers 0..4.
    val x = strokeWidth / 2
    drawLine(
        color = color,
        start = Offset(x, 0f),
        end = Offset(x, size.height),
        strokeWidth = strokeWidth
    )
}

private fun ContentDrawScope.drawRightBorder(width: Dp, color: Color) {
    drawContent()
    val strokeWidth = width.toPx()
    // This mirrors the left border at the right edge. For example, width 100 and a 4px stroke give
    // x = 98, covering 96..100.
    val x = size.width - strokeWidth / 2
    drawLine(
        color = color,
        start = Offset(x, 0f),
        end = Offset(x, size.height),
        strokeWidth = strokeWidth
    )
}
