package com.belnolin.buyerapp

import android.app.Application
import android.net.Uri
import android.os.Build
import android.provider.Settings
import co.datadome.sdk.DataDomeSDK
import com.belnolin.buyerapp.common.event.DidomiReadyEvent
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.tracking.didomi.DidomiHelper
import com.belnolin.buyerapp.tracking.didomi.DidomiVendor
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.runBlocking

/**
 * The application. It is created before any screen, and sets the shared values of [PMConstants] from its settings:
 * the backend's origin comes from the system property `buyerapp.backend.url`, else from the string resource
 * `backend_url`, so that a run can point the app at any server (the tests and the start runner point it at the
 * backend stand-in on this machine).
 * It also starts the SDKs whose library manifests are not merged: Firebase (from the app's `google_*` settings) and
 * the Didomi consent SDK (its readiness is posted as a sticky [DidomiReadyEvent], which RootActivity waits for to show the
 * consent banner).
 * Last it loads the stored signed-in user into memory (a user that cannot be read is logged out), so that a user
 * signed in before stays signed in when the app starts again.
 */
class PMApplication : Application() {

    lateinit var dataDomeSDK: DataDomeSDK
        private set

    override fun onCreate() {
        super.onCreate()
        app = this
        dataDomeSDK = DataDomeSDK()
        applySettings()
        initFirebase()
        initDidomi()
        // the signed-in user, kept encrypted, is in memory before any screen reads it (its store's flow never ends)
        runBlocking { UserDataPreferences.setUserFromUserDataPreferences().take(1).collect() }
    }

    private fun initFirebase() {
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(
                this,
                FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .setProjectId(getString(R.string.project_id))
                    .build()
            )
        }
    }

    private fun initDidomi() {
        val didomi = Didomi.getInstance()
        didomi.initialize(
            this,
            DidomiInitializeParameters(getString(R.string.didomi_api_key), DidomiVendor.values().map { it.vendorId }.toSet())
        )
        // the choices stored at an earlier run are put back on the trackers (none stored: they wait for the banner's answer)
        didomi.onReady {
            DidomiHelper.restoreConsent(this)
            PMRxBusHelper.postSticky(DidomiReadyEvent())
        }
    }

    private fun applySettings() {
        val origin = (System.getProperty(BACKEND_URL_PROPERTY) ?: getString(R.string.backend_url)).trimEnd('/')
        // the web site's origin: web views, links and web-service paths are built on it
        PMConstants.siteUrl = origin
        // the site's own host, which the link router tells apart from outside addresses
        PMConstants.siteHost = Uri.parse(origin).authority ?: ""
        // the REST services' base URL (Retrofit wants the trailing slash)
        PMConstants.restBaseUrl = "$origin/"
        // the CMS: its API and its media
        PMConstants.apiBaseUrl = "$origin/strapi"
        PMConstants.mediaBaseUrl = origin
        PMConstants.pushServerUrl = "$origin/push"
        PMConstants.shopUrl = origin
        PMConstants.supportContact = getString(R.string.support_contact)
        PMConstants.deviceModel = Build.MODEL ?: ""
        PMConstants.deviceFingerprint =
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: packageName
    }

    companion object {
        /** The system property that points the app at its backend, e.g. http://127.0.0.1:8080 */
        const val BACKEND_URL_PROPERTY = "buyerapp.backend.url"

        private var app: PMApplication? = null

        @JvmStatic
        val instance: PMApplication
            get() = checkNotNull(app) { "PMApplication is not created yet" }
    }
}
