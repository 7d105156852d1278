package com.belnolin.buyerapp.searchtoolbar.compose.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.ui.theme.backgroundColor
import com.belnolin.buyerapp.ui.theme.contentColor

/**
 * Receiver and parameter match Coil's error slot on SubcomposeAsyncImage. The error state is
 * ignored, so every failed load shows the same icon.
 */
@Composable
private fun SubcomposeAsyncImageScope.errorPlaceholder(
    @Suppress("UNUSED_PARAMETER") error: AsyncImagePainter.State.Error
) {
    // Background comes before padding in the chain, so the colour fills the 6dp inset around the
    // icon.
    Icon(
        painter = painterResource(R.drawable.ic_photo_24),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor())
            .padding(6.dp),
        tint = contentColor(),
    )
}
