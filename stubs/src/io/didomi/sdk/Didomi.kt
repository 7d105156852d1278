// Stand-in for the Didomi consent SDK (io.didomi.sdk:android is not served here).
// Keeps the consent state of the vendors it was initialised with, answers the app's status
// questions, applies agree/disagree choices and tells the registered listeners; it shows no UI.
package io.didomi.sdk

import android.app.Activity
import android.app.Application
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.user.model.UserAuthWithHashParams

class DidomiInitializeParameters(val apiKey: String, val vendorIds: Set<String> = emptySet())

class DidomiUserParameters(
    val userAuth: UserAuthWithHashParams?,
    val dcsUserAuth: UserAuthWithHashParams?,
    val activity: Activity?,
    val isUnderage: Boolean?,
)

class CurrentUserStatus(val vendors: Map<String, VendorStatus>) {
    class VendorStatus(val id: String, val enabled: Boolean?)
}

class Didomi private constructor() {
    private var ready = false
    private var knownVendors: Set<String> = emptySet()
    private val choices = linkedMapOf<String, Boolean>()
    private val listeners = mutableListOf<EventListener>()
    private val readyCallbacks = mutableListOf<() -> Unit>()
    var user: DidomiUserParameters? = null
        private set
    var preferencesShown = 0
        private set

    private var application: Application? = null

    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        // listeners belong to the running app, the choices to its storage: a new Application (the next test, with
        // its storage cleared) starts without either
        if (application !== this.application) {
            listeners.clear()
            choices.clear()
        }
        this.application = application
        knownVendors = parameters.vendorIds
        ready = true
        readyCallbacks.toList().forEach { it() }
        readyCallbacks.clear()
    }

    fun isReady(): Boolean = ready

    fun onReady(callback: () -> Unit) {
        if (ready) callback() else readyCallbacks.add(callback)
    }

    val currentUserStatus: CurrentUserStatus
        get() = CurrentUserStatus(knownVendors.associateWith { CurrentUserStatus.VendorStatus(it, choices[it]) })

    /** True while no vendor has an answer. */
    fun shouldUserStatusBeCollected(): Boolean = knownVendors.isNotEmpty() && knownVendors.none { it in choices }

    /** True when some vendors have an answer and others not. */
    fun isUserStatusPartial(): Boolean = knownVendors.any { it in choices } && !knownVendors.all { it in choices }

    fun setUserAgreeToAll(): Boolean = setAll(true)

    fun setUserDisagreeToAll(): Boolean = setAll(false)

    /** Records one answer per vendor; returns whether anything changed. */
    fun setUserStatus(enabledVendorIds: Set<String>, disabledVendorIds: Set<String>): Boolean {
        checkReady()
        val before = choices.toMap()
        enabledVendorIds.forEach { choices[it] = true }
        disabledVendorIds.forEach { choices[it] = false }
        val changed = before != choices
        if (changed) listeners.toList().forEach { it.consentChanged(ConsentChangedEvent()) }
        return changed
    }

    private fun setAll(enabled: Boolean): Boolean =
        if (enabled) setUserStatus(knownVendors, emptySet()) else setUserStatus(emptySet(), knownVendors)

    fun setUser(parameters: DidomiUserParameters) {
        user = parameters
    }

    fun showPreferences(activity: Activity?) {
        checkReady()
        preferencesShown++
    }

    fun addEventListener(listener: EventListener) {
        listeners.add(listener)
    }

    fun removeEventListener(listener: EventListener) {
        listeners.remove(listener)
    }

    /** Script that hands the current choices to a web page's consent notice. */
    fun getJavaScriptForWebView(): String {
        val vendors = choices.entries.joinToString(",") { "\"${it.key}\":${it.value}" }
        return "window.didomiConsent = {\"vendors\":{$vendors}};"
    }

    private fun checkReady() {
        if (!ready) throw DidomiNotReadyException()
    }

    companion object {
        private val shared = Didomi()

        @JvmStatic
        fun getInstance(): Didomi = shared
    }
}
