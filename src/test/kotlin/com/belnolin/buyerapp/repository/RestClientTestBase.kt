package com.belnolin.buyerapp.repository

import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.util.WebserviceUtils
import org.junit.Before
import org.junit.BeforeClass
import stub.backend.BackendStub
import stub.keystore.AndroidKeyStoreStandIn

/**
 * The app's REST client pointed at the backend stand-in the way the app is (the backend setting read by
 * PMApplication), with the stand-in's data reloaded before each test; the device's key store stand-in
 * installed for the encrypted preferences where the signed-in user is kept.
 */
abstract class RestClientTestBase {

    protected val client: PMRestClient get() = PMRestClient.shared

    protected fun auth(login: String) = WebserviceUtils.formatToken("tok-$login")

    @Before
    fun resetBackend() = BackendStub.reset()

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty(PMApplication.BACKEND_URL_PROPERTY, BackendStub.start())
            AndroidKeyStoreStandIn.install()
        }
    }
}
