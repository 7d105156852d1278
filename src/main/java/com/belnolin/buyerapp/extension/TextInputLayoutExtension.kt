/*
 * Sets a TextInputLayout's padding from spacing dimension resources and turns its hint on or off,
 * using the larger vertical spacing when the hint is enabled.
 */
package com.belnolin.buyerapp.extension

import android.content.res.Resources
import com.google.android.material.textfield.TextInputLayout
import com.belnolin.buyerapp.R

fun TextInputLayout.applyPaddingAndHint(hintEnabled: Boolean, resources: Resources) {
    // Apply dynamic padding
    val horizontalPadding = resources.getDimensionPixelSize(R.dimen.config_spacing_16)
    val verticalPadding =
        resources.getDimensionPixelSize(
            if (hintEnabled) {
                R.dimen.config_spacing_24
            } else {
                R.dimen.config_spacing_12
            }
        )
    // The same vertical value goes on top and bottom, and the same horizontal value on both sides,
    // replacing any padding set earlier.
    setPadding(
        horizontalPadding,
        verticalPadding,
        horizontalPadding,
        verticalPadding
    )

    // Activate hint
    isHintEnabled = hintEnabled
}
