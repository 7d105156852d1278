package com.belnolin.buyerapp.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Convert a float whith scale/density applied to an un-scaled sp value for Compose
 */
@Composable
fun Float.toUnscaledSp(): TextUnit {
    val fontScale = LocalDensity.current.fontScale
    // This cancels the user font scale Compose applies to sp. For example, 24f at fontScale 1.5
    // becomes 16.sp.
    return (this / fontScale).sp
}
