package com.solraren.android.core.communication

import android.content.Context

/**
 * A feature module that runs between start and stop.
 */
interface StartableModule {
    fun start(context: Context)

    fun stop(context: Context)
}
