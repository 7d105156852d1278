/*
 * Listens for clicks in the consent preferences screens and forwards each one to the root activity
 * as a tracking event with a bundle from GTMHelper. Purpose-level clicks go through onNoticeEvent,
 * while vendor-level clicks and the vendor list view go through onNoticeDetailsEvent. Agree-all,
 * disagree-all and save-choices also call onConsentDismissed; per-item clicks and vendor saves do
 * not. Every override calls super first, so the base listener's handling still runs.
 */
package com.belnolin.buyerapp.common.activity

import android.os.Bundle
import com.belnolin.buyerapp.tracking.GTMHelper
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent

class RgpdEventListener(
    private val activity: RootActivity
) : EventListener() {

    /**
     * Only the event name tells these actions apart here; the bundle is the plain touch bundle.
     */
    override fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {
        super.preferencesClickAgreeToAll(event)
        RootActivity.onNoticeEvent(activity, "toutAccepter", GTMHelper.getTouchBundle())
        RootActivity.onConsentDismissed(activity)
    }

    override fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {
        super.preferencesClickDisagreeToAll(event)
        RootActivity.onNoticeEvent(activity, "toutRefuser", GTMHelper.getTouchBundle())
        RootActivity.onConsentDismissed(activity)
    }

    override fun preferencesClickPurposeAgree(event: PreferencesClickPurposeAgreeEvent) {
        super.preferencesClickPurposeAgree(event)
        // The purpose id and a fixed accept value are added to the touch bundle, so purpose X
        // gives nomCategorie=X and valeurCategorie=accepter under the event name categorie.
        val bundle = GTMHelper.getTouchBundle().apply {
            putString("nomCategorie", event.purposeId)
            putString("valeurCategorie", "accepter")
        }
        RootActivity.onNoticeEvent(activity, "categorie", bundle)
    }

    override fun preferencesClickPurposeDisagree(event: PreferencesClickPurposeDisagreeEvent) {
        super.preferencesClickPurposeDisagree(event)
        // Same shape as the agree case, with refuser as the value, so both choices share one event
        // name.
        val bundle = GTMHelper.getTouchBundle().apply {
            putString("nomCategorie", event.purposeId)
            putString("valeurCategorie", "refuser")
        }
        RootActivity.onNoticeEvent(activity, "categorie", bundle)
    }

    /**
     * Saving purpose choices closes the consent flow just like agree-all or disagree-all.
     */
    override fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {
        super.preferencesClickSaveChoices(event)
        RootActivity.onNoticeEvent(activity, "validationCategories", GTMHelper.getTouchBundle())
        RootActivity.onConsentDismissed(activity)
    }

    override fun preferencesClickVendorAgree(event: PreferencesClickVendorAgreeEvent) {
        super.preferencesClickVendorAgree(event)
        // Vendor clicks use their own keys, nomVendeur and valeurVendeur, and go to the details
        // event instead of the notice event.
        val bundle = GTMHelper.getTouchBundle().apply {
            putString("nomVendeur", event.vendorId)
            putString("valeurVendeur", "accepter")
        }
        RootActivity.onNoticeDetailsEvent(activity, "vendeur", bundle)
    }

    override fun preferencesClickVendorDisagree(event: PreferencesClickVendorDisagreeEvent) {
        super.preferencesClickVendorDisagree(event)
        val bundle = GTMHelper.getTouchBundle().apply {
            putString("nomVendeur", event.vendorId)
            putString("valeurVendeur", "refuser")
        }
        RootActivity.onNoticeDetailsEvent(activity, "vendeur", bundle)
    }

    /**
     * Saving vendor choices is tracked but, unlike saving purposes, does not call
     * onConsentDismissed.
     */
    override fun preferencesClickVendorSaveChoices(event: PreferencesClickVendorSaveChoicesEvent) {
        super.preferencesClickVendorSaveChoices(event)
        RootActivity.onNoticeDetailsEvent(activity, "validationVendeurs", GTMHelper.getTouchBundle())
    }

    override fun preferencesClickViewVendors(event: PreferencesClickViewVendorsEvent) {
        super.preferencesClickViewVendors(event)
        // Opening the vendor list is reported with a screen bundle, not a touch bundle.
        RootActivity.onNoticeDetailsEvent(activity, "affichage", GTMHelper.getScreenBundle())
    }
}
