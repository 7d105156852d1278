/*
 * Provides an outlined button that shows a small spinner in place of its label while loading is
 * true. The caller owns the loading flag, and clicks are blocked while it is set. The content
 * helper keeps the label in the layout even when it is hidden, so the button keeps its size.
 */
package com.belnolin.buyerapp.uicomponent.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belnolin.buyerapp.ui.theme.RakutenTextStyles
import com.belnolin.buyerapp.ui.theme.defaultBorderColor
import com.belnolin.buyerapp.ui.theme.primaryTextColor

@Composable
fun LoadingButton(
    text: String,
    onClick: () -> Unit,
    loading: Boolean,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    textColor: Color = primaryTextColor(),
    loadingColor: Color = Color.Black,
    borderColor: Color = defaultBorderColor(),
    fontSize: TextUnit = 14.sp
) {
    // enabled is false when either isEnabled is false or loading is true, so loading = true with
    // isEnabled = true still ignores taps.
    OutlinedButton(
        modifier = modifier.heightIn(min = 40.dp),
        onClick = onClick,
        enabled = isEnabled && !loading,
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = primaryTextColor()
        ),
        border = BorderStroke(1.dp, color = borderColor)
    ) {
        drawLoadingButtonContent(
            loading = loading,
            text = text,
            color = textColor,
            fontSize = fontSize,
            loadingColor = loadingColor
        )
    }
}

@Composable
private fun RowScope.drawLoadingButtonContent(
    loading: Boolean,
    text: String,
    color: Color,
    fontSize: TextUnit,
    loadingColor: Color
) {
    Box(contentAlignment = Alignment.Center) {
        // Alpha 0 hides the text but keeps it measured, so the button's width stays that of the
        // label and does not shrink to the 20 dp spinner when loading starts.
        Text(
            modifier = Modifier.alpha(if (loading) 0f else 1f),
            text = text,
            color = color,
            fontSize = fontSize,
            style = RakutenTextStyles.body14Regular()
        )
        // The spinner is drawn over the invisible text and centred by the Box.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = loadingColor,
                strokeWidth = 2.dp
            )
        }
    }
}
