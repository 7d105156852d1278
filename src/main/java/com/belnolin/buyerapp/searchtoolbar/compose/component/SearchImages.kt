/*
 * Provides small square images for the search toolbar components. Two of them draw fixed
 * drawables, and one loads a remote seller picture with Coil. AroundMeImage and SellerImage both
 * take 32 dp with 4 dp rounded corners, while SearchImage is a 16 dp glyph. SellerImage clips the
 * loaded picture to its bordered box, and it shows a box filled with the icon background color
 * when loading fails.
 */
package com.belnolin.buyerapp.searchtoolbar.compose.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageScope
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.ui.theme.BorderColor
import com.belnolin.buyerapp.ui.theme.IconBackgroundColor
import com.belnolin.buyerapp.ui.theme.backgroundColor
import com.belnolin.buyerapp.ui.theme.contentColor

@Composable
fun AroundMeImage(modifier: Modifier = Modifier) {
    // Modifier order matters here. The size sets the box to 32 dp, the background fills that whole
    // box, and the 6 dp padding then shrinks only the drawn icon, leaving it 20 dp across (32 − 2
    // × 6).
    Image(
        painter = painterResource(id = R.drawable.ic_loc_camp),
        contentDescription = null,
        modifier = modifier
            .size(32.dp)
            .background(
                color = IconBackgroundColor,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(6.dp)
    )
}

@Composable
fun SearchImage(modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, so a size it sets takes precedence over this
    // 16 dp size.
    Image(
        painter = painterResource(id = R.drawable.ic_loop_gra),
        contentDescription = null,
        modifier = modifier.size(16.dp)
    )
}

@Composable
fun SellerImage(url: String?, modifier: Modifier = Modifier) {
    // The clip comes after the border, so it trims only the content inside. The 1 dp border stays
    // fully visible on the box edge.
    Box(
        modifier = modifier
            .size(32.dp)
            .border(
                1.dp,
                BorderColor,
                RoundedCornerShape(4.dp)
            )
            .clip(shape = RoundedCornerShape(4.dp)),
    ) {
        // The 1 dp padding keeps the loaded image inside the 1 dp border, so the picture does not
        // paint over it.
        SubcomposeAsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .padding(1.dp),
            // Fallback shown when the image cannot be loaded
            error = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(IconBackgroundColor)
                )
            },
        )
    }
}

@Composable
private fun SubcomposeAsyncImageScope.errorPlaceholder(
    @Suppress("UNUSED_PARAMETER") error: AsyncImagePainter.State.Error
) {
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
