/*
 * Draws a full-width bottom sheet title row: the title string resource is centred, and a close
 * IconButton showing the icon held by ComposableSingletonsBottomSheetTitleBarKt is pinned to the
 * end edge only when onClose is given.
 */
package com.belnolin.buyerapp.uicomponent.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.ui.theme.RakutenTextStyles
import com.belnolin.buyerapp.ui.theme.primaryTextColor

@Composable
fun BottomSheetTitleBar(
    @StringRes title: Int,
    modifier: Modifier = Modifier,
    onClose: (() -> Unit)? = null
) {
    // Box stacks its children, so the button sits at the end without pushing the title off centre.
    Box(modifier = modifier.fillMaxWidth()) {
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = stringResource(id = title),
            color = primaryTextColor(),
            style = RakutenTextStyles.body16Bold()
        )
        // A null onClose draws no button at all rather than a disabled one.
        if (onClose != null) {
            IconButton(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(dimensionResource(id = R.dimen.compose_icon_size_l))
                    .padding(dimensionResource(id = R.dimen.compose_spacing_m)),
                onClick = onClose,
                content = ComposableSingletonsBottomSheetTitleBarKt.icon
            )
        }
    }
}
