/*
 * Builds the settings screen from an XML preference resource and attaches a handler to each entry,
 * for logging, navigation, clipboard copy, external intents or the Didomi consent dialog.
 * onCreatePreferences first points the preference manager at the viewmodel's preferences file,
 * then removes entries according to viewmodel state and the package name. While the fragment is
 * resumed, it listens for shared preference changes and forwards push and debugger toggles. A
 * Didomi listener is built on the first consent click, registered on the Didomi singleton and
 * removed in onDestroyView. Notification management opens SettingsNotificationsFragment with this
 * fragment as target, and a canceled result from it shows an error banner.
 */
package com.belnolin.buyerapp.feature.settings.view.fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.view.notification.Notification
import com.belnolin.buyerapp.feature.settings.view.activity.SettingsActivity
import com.belnolin.buyerapp.feature.settings.viewmodel.SettingsViewModel
import com.belnolin.buyerapp.repository.preferences.GcmPreferences
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.tracking.PMATInternetHelper
import com.belnolin.buyerapp.tracking.didomi.DidomiHelper
import com.belnolin.buyerapp.util.PushNotificationsUtils

import io.didomi.sdk.Didomi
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
import io.didomi.sdk.exceptions.DidomiNotReadyException

import kotlinx.coroutines.launch

/**
 * Implements the change listener itself, so onResume and onPause can register and unregister this
 * instance.
 */
class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Built directly instead of through a ViewModelProvider, so every fragment instance, including
     * one recreated after rotation, gets its own SettingsViewModel.
     */
    private val viewModel = SettingsViewModel()

    /**
     * Counts taps on the version entry and returns to 0 each time it reaches MAX_TAPS. It is not
     * saved, so recreation restarts the count.
     */
    private var tapCount = 0
    /**
     * Stays null until the first showDidomiPreferences call. It is kept so onDestroyView can
     * remove the same object from Didomi.
     */
    private var didomiListener: EventListener? = null

    /**
     * The bundle is saved state, null on first creation. The root key s is ignored. The file name
     * must be set before addPreferencesFromResource, or the inflated entries would read and write
     * the default preferences file.
     */
    override fun onCreatePreferences(bundle: Bundle?, s: String?) {

        logScreen("affichage", GTMHelper.getScreenBundle())

        preferenceManager.sharedPreferencesName = viewModel.settingsPreferencesName

        addPreferencesFromResource(R.xml.settings)

        // The listener returns sendFeedbackEmail's result, so the click counts as handled only
        // when a mail chooser could be started.
        findPreference<Preference>(getString(R.string.settings_review))?.setOnPreferenceClickListener {
            logScreen("avis", GTMHelper.getTouchBundle())
            sendFeedbackEmail()
        }

        findPreference<Preference>(getString(R.string.settings_rating))?.let {
            // If the package name begins with this prefix, the rating entry is removed from the
            // resources category. Otherwise a click opens the store page.
            if (activity?.packageName?.startsWith("com.belnolin.buyerapp.appgallery") == true) {
                findPreference<PreferenceCategory>(getString(R.string.settings_category_resources))?.removePreference(it)
            } else {
                it.setOnPreferenceClickListener {
                    logScreen("notezApplication", GTMHelper.getTouchBundle())
                    openAppStore()
                }
            }
        }

        findPreference<Preference>(getString(R.string.settings_version))?.let {
            it.summary = "10.11.0"
        }

        // The safe cast leaves the checkbox untouched if the entry is missing or is not a
        // CheckBoxPreference.
        val optinCheckBoxPreference = findPreference<Preference>(getString(R.string.settings_push_desactiver_receptionpromotion)) as? CheckBoxPreference
        optinCheckBoxPreference?.isChecked = viewModel.isMarketingNotificationEnabled

        val preferenceCategory = findPreference<PreferenceCategory>(getString(R.string.settings_category_notifications))

        // With opt-in disabled, only the management entry is removed. With opt-in enabled and a
        // user, the promotion checkbox is removed and the management entry opens notifications.
        // With no user, the management entry is removed. So the promotion checkbox stays unless
        // opt-in is enabled and a user exists.
        if (viewModel.isPushOptinDisabled) {
            findPreference<Preference>(getString(R.string.settings_push_gestion_notifications))?.let {
                preferenceCategory?.removePreference(it)
            }
        } else {
            if (viewModel.hasUser()) {
                findPreference<Preference>(getString(R.string.settings_push_desactiver_receptionpromotion))?.let {
                    preferenceCategory?.removePreference(it)
                }
            }

            findPreference<Preference>(getString(R.string.settings_push_gestion_notifications))?.let {
                if (viewModel.hasUser()) {
                    it.setOnPreferenceClickListener {
                        openNotifications()
                    }
                } else {
                    // remove preference
                    preferenceCategory?.removePreference(it)
                }
            }
        }

        // The title embeds the installation id, and a click copies the same id to the clipboard
        // under the CLIP_PUSH_ID label.
        findPreference<Preference>(getString(R.string.settings_push_installationid))?.let {
            it.title = getString(R.string.settings_push_installationid_summary, viewModel.userInstallationId)
            it.setOnPreferenceClickListener {
                val clipboard = it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(CLIP_PUSH_ID, viewModel.userInstallationId))
                Toast.makeText(it.context, getString(R.string.settings_push_installationid_notification), Toast.LENGTH_LONG)
                    .show()
                true
            }
        }

        // Repeated taps on the version show the ad tracking id when the secret setting is enabled
        findPreference<Preference>(getString(R.string.settings_version))?.setOnPreferenceClickListener {
            // The pre-increment makes the seventh tap equal MAX_TAPS. Taps 1 to 6 do nothing, and
            // the seventh resets the count and shows the UUID only when the secret setting is on.
            if (++tapCount == MAX_TAPS) {
                tapCount = 0
                context?.let {
                    if (viewModel.isSecretSettingEnabled) {
                        Toast.makeText(it, viewModel.uuidTrackingAds.toString(), Toast.LENGTH_LONG).show()
                    }
                }
            }
            true
        }

        findPreference<Preference>(getString(R.string.settings_rgpd))?.setOnPreferenceClickListener { showDidomiPreferences() }

        findPreference<Preference>(getString(R.string.settings_debugger))?.let {
            // When analytics is not allowed, the debugger entry is removed, AT Internet is
            // disabled and any debugger overlay is removed. When it is allowed, the entry stays
            // and its change is handled in onSharedPreferenceChanged.
            if (!viewModel.isAnalyticsAllowed()) {
                findPreference<PreferenceCategory>(getString(R.string.settings_category_devoperloppement))?.let { preferenceCategory ->
                    preferenceCategory.removePreference(it)
                }
                viewModel.disableAtInternet()
                PMATInternetHelper.removeDebugger()
            }
        }

        // Checking for a null bundle opens notifications only on first creation, so recreation
        // does not push a second SettingsNotificationsFragment onto the back stack.
        if (bundle == null && arguments?.getBoolean(SHOW_NOTIFICATION_KEY, false) == true) {
            openNotifications()
        }
    }

    /**
     * Returns true to mark the click as consumed. The target fragment and request code let the
     * opened fragment report back through onActivityResult, and the back stack entry lets Back
     * return to this screen.
     */
    private fun openNotifications(): Boolean {
        logScreen("gestionNotifications", GTMHelper.getTouchBundle())
        val fragment = SettingsNotificationsFragment.newInstance()
        @Suppress("DEPRECATION")
        fragment.setTargetFragment(this, REQUEST_CODE_OPEN_SETTINGS)
        parentFragmentManager
            .beginTransaction()
            .replace(R.id.bottomNavigationContainerFragment, fragment)
            .addToBackStack(null)
            .commit()
        return true
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // back previous fragment
        if (requestCode == REQUEST_CODE_OPEN_SETTINGS && resultCode == Activity.RESULT_CANCELED) {
            // Only RESULT_CANCELED for this request code shows an error. Other results and request
            // codes go straight to the superclass.
            showNotification(getString(R.string.settings_error_pushsettings))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        // The banner is dismissed before the view goes away. Removing the listener stops the
        // Didomi singleton from calling into this fragment after its view is gone. Nulling it lets
        // initDidomiListener build and register a new one on the next consent click.
        clearNotifications()
        super.onDestroyView()
        didomiListener?.let {
            Didomi.getInstance().removeEventListener(it)
        }
        didomiListener = null
    }

    override fun onPause() {
        super.onPause()
        // Because the listener is registered only between onResume and onPause, changes written
        // while another fragment covers this one do not reach onSharedPreferenceChanged.
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * s is the key that changed. Each branch compares it against a preference key string, so any
     * other key only produces an unused bundle.
     */
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        s: String?
    ) {
        // If the SharedPreferences is null or the key is absent, value is true. For example,
        // unchecking the promotion box gives false, stored as statut false.
        val value = sharedPreferences?.getBoolean(s, true) ?: true
        val bundle = GTMHelper.getTouchBundle()
        bundle.putBoolean("statut", value)

        // The management toggle is handled only while opt-in is enabled. The device is then
        // re-registered in lifecycleScope with the stored registration id, so the call is
        // cancelled if the fragment's lifecycle ends first.
        if (!viewModel.isPushOptinDisabled && getString(R.string.settings_push_gestion_notifications) == s) {
            logScreen("afficherNotifications", bundle)
            viewModel.updatePushOptinState(value)
            lifecycleScope.launch {
                PushNotificationsUtils.registerDeviceToPushServer(GcmPreferences.registrationId)
            }
        }

        if (getString(R.string.settings_tracking_produitfocontrolstock) == s) {
            // This branch logs a fresh touch bundle, so the statut value built above is not sent
            // here.
            logScreen(
                if (value) "produitsSansStock" else "produitsAvecStock",
                GTMHelper.getTouchBundle()
            )
        }

        if (getString(R.string.settings_push_desactiver_receptionpromotion) == s) {
            // The promotion checkbox and the management toggle both feed updatePushOptinState, but
            // only the management toggle re-registers the device.
            viewModel.updatePushOptinState(value)
        }

        // Display ATInternet debug or not after preference changed and restart
        if (getString(R.string.settings_debugger) == s) {
            // With overlay permission, the app restarts at RootActivity in a cleared new task.
            // Without it, the helper instance is fetched before createDebugger is called on it.
            if (Settings.canDrawOverlays(activity)) {
                val intent = Intent(
                    activity, RootActivity::class.java
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } else {
                PMATInternetHelper.getInstance()
                PMATInternetHelper.createDebugger(activity)
            }
        }
    }

    private fun openAppStore(): Boolean {
        // Builds a market URI for this app's package name. If there is no activity, the id part
        // becomes the text null.
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=" + getActivity()?.packageName)
        )
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val notificationMessage = getString(R.string.settings_rating_not_supported_exception)
            showNotification(notificationMessage, 4)
            return false
        } catch (e: Exception) {
            showNotification()
            return false
        }

        return true
    }

    private fun clearNotifications() {
        Notification.dismiss()
    }

    /**
     * The screen key is written first. A null eventName then returns from the function without
     * logging.
     */
    private fun logConsentNotice(context: Context, eventName: String?, bundle: Bundle) {
        bundle.putString("screen", "noticeConsentement")
        GTMHelper.logEvent(context, eventName ?: return, bundle)
    }

    private fun logConsentDetails(context: Context, eventName: String?, bundle: Bundle) {
        bundle.putString("screen", "noticeConsentementDetails")
        GTMHelper.logEvent(context, eventName ?: return, bundle)
    }

    /**
     * While the fragment has no context, nothing is logged and the bundle is left unchanged.
     */
    private fun logScreen(eventName: String, bundle: Bundle) {
        context?.let {
            bundle.putString("screen", "reglages")
            GTMHelper.logEvent(it, eventName, bundle)
        }
    }

    /**
     * Defaults give the generic error message, type 1, 2750 as the duration, and a closable banner
     * that allows going back.
     */
    private fun showNotification(
        message: String = getString(R.string.global_error_message),
        type: Int = 1,
        duration: Int = 2750,
        goBackAllowed: Boolean = true,
        closable: Boolean = true
    ) {
        Notification.showInActivity(activity, message, goBackAllowed, type, duration, closable)
    }

    /**
     * Blank lines and a dashed separator come before the device details, leaving space above them
     * for the user to type.
     */
    private fun buildFeedbackText(): String {
        val builder = StringBuilder()

        builder.append("\n\n\n--------------\n")

        // Login and email lines appear only when hasUser() is true. The user is still read with
        // safe calls, so a null field is formatted as null.
        if (viewModel.hasUser()) {
            builder.append(getString(R.string.settings_review_body_1, viewModel.user?.login))
                .append("\n")
                .append(getString(R.string.settings_review_body_2, viewModel.user?.email))
                .append("\n")
        }

        // This line only appends the version, model, OS release, package and installation id.
        builder.append(getString(R.string.settings_review_body_3, "10.11.0")).append("\n")
            .append(getString(R.string.settings_review_body_4, Build.MODEL)).append("\n")
            .append(getString(R.string.settings_review_body_5, Build.VERSION.RELEASE)).append("\n")
            .append(getString(R.string.settings_review_body_6, activity?.packageName)).append("\n")
            .append(getString(R.string.settings_push_installationid_summary, viewModel.userInstallationId))

        return builder.toString()
    }

    /**
     * Runs only while didomiListener is null, so repeated consent clicks register a single
     * listener until onDestroyView clears it.
     */
    private fun initDidomiListener() {
        if (didomiListener == null) {
            didomiListener = object : EventListener() {
                // Agree-to-all, disagree-to-all and save-choices events log and then sync consent
                // status. Purpose and vendor events only log. Each handler does nothing once the
                // fragment is detached.
                override fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {
                    super.preferencesClickAgreeToAll(event)
                    getActivity()?.let { activity ->
                        logConsentNotice(
                            activity,
                            "toutAccepter",
                            GTMHelper.getTouchBundle()
                        )
                        DidomiHelper.syncConsentStatus(activity)
                    }
                }

                override fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {
                    super.preferencesClickDisagreeToAll(event)
                    getActivity()?.let { activity ->
                        logConsentNotice(
                            activity,
                            "toutRefuser",
                            GTMHelper.getTouchBundle()
                        )
                        DidomiHelper.syncConsentStatus(activity)
                    }

                }

                override fun preferencesClickPurposeAgree(event: PreferencesClickPurposeAgreeEvent) {
                    super.preferencesClickPurposeAgree(event)
                    getActivity()?.let { activity ->
                        val bundle = GTMHelper.getTouchBundle()
                        // Purpose choices are logged under the notice screen with the purpose id.
                        // Vendor events below use the details screen instead.
                        bundle.putString("nomCategorie", event.purposeId)
                        bundle.putString("valeurCategorie", "accepter")
                        logConsentNotice(
                            activity,
                            "categorie",
                            bundle
                        )
                    }

                }

                override fun preferencesClickPurposeDisagree(event: PreferencesClickPurposeDisagreeEvent) {
                    super.preferencesClickPurposeDisagree(event)
                    getActivity()?.let { activity ->
                        val bundle = GTMHelper.getTouchBundle()
                        bundle.putString("nomCategorie", event.purposeId)
                        bundle.putString("valeurCategorie", "refuser")
                        logConsentNotice(
                            activity,
                            "categorie",
                            bundle
                        )
                    }

                }

                override fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {
                    super.preferencesClickSaveChoices(event)
                    getActivity()?.let { activity ->
                        logConsentNotice(
                            activity,
                            "validationCategories",
                            GTMHelper.getTouchBundle()
                        )
                        DidomiHelper.syncConsentStatus(activity)
                    }
                }

                override fun preferencesClickVendorAgree(event: PreferencesClickVendorAgreeEvent) {
                    super.preferencesClickVendorAgree(event)
                    getActivity()?.let { activity ->
                        val bundle = GTMHelper.getTouchBundle()
                        bundle.putString("nomVendeur", event.vendorId)
                        bundle.putString("valeurVendeur", "accepter")
                        logConsentDetails(
                            activity,
                            "vendeur",
                            bundle
                        )
                    }
                }

                override fun preferencesClickVendorDisagree(event: PreferencesClickVendorDisagreeEvent) {
                    super.preferencesClickVendorDisagree(event)
                    getActivity()?.let { activity ->
                        val bundle = GTMHelper.getTouchBundle()
                        bundle.putString("nomVendeur", event.vendorId)
                        bundle.putString("valeurVendeur", "refuser")
                        logConsentDetails(
                            activity,
                            "vendeur",
                            bundle
                        )
                    }
                }

                override fun preferencesClickVendorSaveChoices(event: PreferencesClickVendorSaveChoicesEvent) {
                    super.preferencesClickVendorSaveChoices(event)
                    getActivity()?.let { activity ->
                        logConsentDetails(
                            activity,
                            "validationVendeurs",
                            GTMHelper.getTouchBundle()
                        )
                    }
                }

                override fun preferencesClickViewVendors(event: PreferencesClickViewVendorsEvent) {
                    super.preferencesClickViewVendors(event)
                    // Unlike the other handlers, viewing vendors logs with a screen bundle rather
                    // than a touch bundle.
                    getActivity()?.let { activity ->
                        logConsentDetails(
                            activity,
                            "affichage",
                            GTMHelper.getScreenBundle()
                        )
                    }
                }
            }

            didomiListener?.let {
                Didomi.getInstance().addEventListener(it)
            }
        }
    }

    private fun showDidomiPreferences(): Boolean {
        // The listener is registered before showing the dialog, so events from the dialog are
        // captured. It stays registered even if showing fails.
        initDidomiListener()

        try {
            // If the host is not a SettingsActivity, the safe cast passes null to showPreferences.
            // DidomiNotReadyException is only printed, and the method still returns true.
            Didomi.getInstance().showPreferences(getActivity() as? SettingsActivity)
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }

        return true
    }

    private fun sendFeedbackEmail(): Boolean {
        val bodyEmail = buildFeedbackText()

        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email. The
        // recipient, subject and body are passed as extras.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@app.example"))
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_review_title, "10.11.0"))
            putExtra(Intent.EXTRA_TEXT, bodyEmail)
        }

        try {
            // The chooser is started inside the try. If it cannot start, the error banner is shown
            // and false is returned, so the click is not consumed.
            startActivity(Intent.createChooser(intent, getString(R.string.settings_review_chooser_title)))
        } catch (e: ActivityNotFoundException) {
            showNotification(getString(R.string.settings_review_exception))
            return false
        }

        return true
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Only calls the superclass.
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        /**
         * The flag is stored in the arguments, so it survives recreation. onCreatePreferences
         * reads it only when there is no saved state.
         */
        fun newInstance(showNotification: Boolean): SettingsFragment {
            return SettingsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(
                        SHOW_NOTIFICATION_KEY,
                        showNotification
                    )
                }
            }
        }

        /**
         * Passed to setTargetFragment in openNotifications and matched in onActivityResult.
         */
        private const val REQUEST_CODE_OPEN_SETTINGS = 1
        private const val SHOW_NOTIFICATION_KEY = "SHOW_NOTIFICATION_KEY"
        private const val CLIP_PUSH_ID = "CLIP_PUSH_ID"

        /**
         * Number of consecutive version taps needed to reveal the tracking UUID.
         */
        private const val MAX_TAPS = 7
    }
}
