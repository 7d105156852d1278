// Stand-in for the Didomi consent SDK's events (io.didomi.sdk:android is not served here): the
// listener the app extends and the events the stand-in hands it.
package io.didomi.sdk.events

/**
 * Each event class holds no data, or just one purpose or vendor id, and every EventListener
 * handler has an empty body, so a subclass reacts only to the events it overrides.
 */
class ConsentChangedEvent
class PreferencesClickAgreeToAllEvent
class PreferencesClickDisagreeToAllEvent
class PreferencesClickSaveChoicesEvent
class PreferencesClickVendorSaveChoicesEvent
class PreferencesClickViewVendorsEvent
class PreferencesClickPurposeAgreeEvent(val purposeId: String)
class PreferencesClickPurposeDisagreeEvent(val purposeId: String)
class PreferencesClickVendorAgreeEvent(val vendorId: String)
class PreferencesClickVendorDisagreeEvent(val vendorId: String)

open class EventListener {
    open fun consentChanged(event: ConsentChangedEvent) {}
    open fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {}
    open fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {}
    open fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {}
    open fun preferencesClickVendorSaveChoices(event: PreferencesClickVendorSaveChoicesEvent) {}
    open fun preferencesClickViewVendors(event: PreferencesClickViewVendorsEvent) {}
    open fun preferencesClickPurposeAgree(event: PreferencesClickPurposeAgreeEvent) {}
    open fun preferencesClickPurposeDisagree(event: PreferencesClickPurposeDisagreeEvent) {}
    open fun preferencesClickVendorAgree(event: PreferencesClickVendorAgreeEvent) {}
    open fun preferencesClickVendorDisagree(event: PreferencesClickVendorDisagreeEvent) {}
}
