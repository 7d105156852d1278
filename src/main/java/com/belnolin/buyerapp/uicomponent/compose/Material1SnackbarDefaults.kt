/*
 * Fixed snackbar colours: a dark grey background with white message and action text.
 */
package com.belnolin.buyerapp.uicomponent.compose

import androidx.compose.ui.graphics.Color

object Material1SnackbarDefaults {
    val containerColor = Color(0xFF333333)
    val contentColor = Color.White
    val actionColor = Color.White
}
