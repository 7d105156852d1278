package com.belnolin.buyerapp.uicomponent.compose

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The default snackbar design.
 *
 * @param hostState State to manage the presentation of one or more snackbars that appear and disappear in response to events.
 * @param modifier The [Modifier] to be applied to this container.
 */
@Composable
fun ClassicMaterial3SnackbarHost(hostState: SnackbarHostState, modifier: Modifier = Modifier) {
    // Each snackbar queued in hostState is shown with the default Material3 Snackbar built from
    // its data.
    SnackbarHost(
        hostState = hostState,
        modifier = modifier,
        snackbar = { data -> Snackbar(snackbarData = data) }
    )
}

/**
 * The app's snackbar design (square, fixed colours; see ComposableSingletonsSnackbarKt).
 *
 * @param hostState State to manage the presentation of one or more snackbars that appear and disappear in response to events.
 * @param modifier The [Modifier] to be applied to this container.
 */
@Composable
fun SnackbarHost(hostState: SnackbarHostState, modifier: Modifier = Modifier) {
    SnackbarHost(
        hostState = hostState,
        modifier = modifier,
        snackbar = ComposableSingletonsSnackbarKt.snackbarLambda
    )
}
