/*
 * Draws a small one-line text label from a string resource inside a surface with 4 dp rounded
 * corners. The background and text colors come from theme functions. LabelTag supplies the shaped
 * container and takes the caller's modifier. The private LabelTagText resolves the resource and
 * applies the inner padding, the text color and the caption style.
 */
package com.belnolin.buyerapp.searchtoolbar.compose.component

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.belnolin.buyerapp.ui.theme.RakutenTextStyles
import com.belnolin.buyerapp.ui.theme.backgroundColor
import com.belnolin.buyerapp.ui.theme.contentColor

@Composable
fun LabelTag(
    @StringRes labelRes: Int,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes on the Surface, so any size or placement it sets applies to the
    // whole tag, including its rounded background.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        color = backgroundColor()
    ) {
        LabelTagText(labelRes)
    }
}

@Composable
private fun LabelTagText(@StringRes labelRes: Int) {
    // maxLines = 1 keeps long labels on a single line. Text that does not fit is cut off instead
    // of wrapping.
    Text(
        text = stringResource(labelRes),
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
        color = contentColor(),
        maxLines = 1,
        style = RakutenTextStyles.caption12Regular()
    )
}
