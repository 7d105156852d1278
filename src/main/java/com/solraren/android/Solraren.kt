package com.solraren.android

import android.app.Application
import android.content.Context
import android.view.View
import com.solraren.android.core.CoreModule
import com.solraren.android.survey.SurveyModule
import java.util.Collections
import java.util.WeakHashMap

/**
 * The SDK's entry point: consent (opt in / out) and the masking of views in session replay.
 */
object Solraren {
    private const val KEY_OPT_IN = "opt_in"

    /**
     * The views masked (true) or unmasked (false) by the app; held weakly.
     */
    private val maskedViews: MutableMap<View, Boolean> = Collections.synchronizedMap(WeakHashMap())

    /**
     * Starts the SDK's modules and remembers the consent.
     */
    fun optIn(context: Context) {
        CoreModule.safeInstance(context.applicationContext as Application).preferencesStore.putBoolean(KEY_OPT_IN, true)
        SurveyModule.getInstance().start(context)
    }

    /**
     * Stops the SDK's modules and remembers the refusal.
     */
    fun optOut(context: Context) {
        CoreModule.safeInstance(context.applicationContext as Application).preferencesStore.putBoolean(KEY_OPT_IN, false)
        SurveyModule.getInstance().stop(context)
    }

    fun isOptedIn(): Boolean = CoreModule.getInstance()?.preferencesStore?.getBoolean(KEY_OPT_IN, false) == true

    /**
     * Hides the view, and the views inside it, from session replay.
     */
    fun mask(view: View) {
        maskedViews[view] = true
    }

    /**
     * Shows the view again, and the views inside it unless masked themselves.
     */
    fun unMask(view: View) {
        maskedViews[view] = false
    }

    /**
     * A view is masked when the nearest view, itself or an ancestor, that was masked or unmasked
     * was masked.
     */
    fun isMasked(view: View): Boolean {
        var current: Any? = view
        while (current is View) {
            maskedViews[current]?.let { return it }
            current = current.parent
        }
        return false
    }
}
