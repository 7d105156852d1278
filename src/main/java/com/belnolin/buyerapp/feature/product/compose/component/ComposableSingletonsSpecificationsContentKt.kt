/*
 * Holds composable lambdas as single shared instances. Three identical 16 dp vertical spacers are
 * typed as LazyItemScope extensions, so they can be passed directly as item content in a lazy
 * list. previewSurface wraps previewContent in a Surface that uses the theme's surface colour.
 */
package com.belnolin.buyerapp.feature.product.compose.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Espacements des éléments de liste et contenu d'aperçu des spécifications.
 */
internal object ComposableSingletonsSpecificationsContentKt {
    /**
     * All three spacers are separate values, so changing the height of one leaves the other two at
     * 16 dp.
     */
    val firstSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }

    val secondSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }

    val thirdSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }

    /**
     * onClose is an empty lambda, so closing does nothing in the preview.
     */
    private val previewContent: @Composable () -> Unit = {
        SpecificationsContent(sampleSpecifications(), onClose = {})
    }

    /**
     * previewContent is read only when this lambda runs, not when the object is built.
     */
    private val previewSurface: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colorScheme.surface,
            content = previewContent
        )
    }
}
