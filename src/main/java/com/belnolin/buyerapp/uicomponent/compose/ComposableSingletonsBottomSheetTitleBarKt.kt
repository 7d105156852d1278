/*
 * Holds the close icon content that BottomSheetTitleBar passes to its IconButton, as one shared
 * lambda.
 */
package com.belnolin.buyerapp.uicomponent.compose

import androidx.compose.material3.Icon
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.ui.theme.iconTintColor

@Suppress("ClassName", "ktlint:standard:class-naming")
object ComposableSingletonsBottomSheetTitleBarKt {
    /**
     * Uses the ic_close drawable, the close content description for accessibility and the theme
     * icon tint.
     */
    val icon: @androidx.compose.runtime.Composable (() -> Unit) = {
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = stringResource(id = R.string.content_description_close),
            tint = iconTintColor()
        )
    }
}
