/*
 * Keeps per-feedback prompt state in the private "feedback" SharedPreferences file, keyed by a
 * feedback name the caller gives. Each name uses three entries: the name itself for the prompted
 * flag, and the name plus "_prompt_delay" or "_last_prompted" for two longs. Getters return false
 * or 0 when a value is unset.
 */
package com.belnolin.buyerapp.repository.preferences

import android.content.Context
import android.content.SharedPreferences
import com.belnolin.buyerapp.PMApplication

object FeedbackPreferences {
    @get:JvmName("getLazyPreferences")
    private val preferences: SharedPreferences by lazy {
        createPreferences()
    }

    private fun createPreferences(): SharedPreferences {
        return PMApplication.instance.getSharedPreferences("feedback", Context.MODE_PRIVATE)
    }

    fun getPromptDelay(feedback: String): Long {
        return preferences.getLong("${feedback}_prompt_delay", 0)
    }

    fun wasPrompted(feedback: String): Boolean {
        return preferences.getBoolean(feedback, false)
    }

    fun getLastPrompted(feedback: String): Long {
        return preferences.getLong("${feedback}_last_prompted", 0)
    }

    /**
     * apply writes to disk in the background, but reads in this process see the new value at once.
     */
    fun setPromptDelay(feedback: String, delay: Long) {
        with(preferences.edit()) {
            putLong("${feedback}_prompt_delay", delay)
            apply()
        }
    }

    fun markPrompted(feedback: String) {
        with(preferences.edit()) {
            putBoolean(feedback, true)
            apply()
        }
    }

    fun setLastPrompted(feedback: String, lastPrompted: Long) {
        with(preferences.edit()) {
            putLong("${feedback}_last_prompted", lastPrompted)
            apply()
        }
    }
}
