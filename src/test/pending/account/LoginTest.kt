package com.belnolin.buyerapp.feature.login

import android.os.Looper
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.login.view.activity.LoginActivity
import com.belnolin.buyerapp.feature.login.view.fragment.LoginFragment
import com.belnolin.buyerapp.feature.login.viewmodel.LoginViewModel
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendStub

/**
 * Job 6.1: the login screen LoginActivity shows refuses empty fields with its own messages; the
 * backend refuses a wrong password and a right one stores the user.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty(PMApplication.BACKEND_URL_PROPERTY, BackendStub.start())
        }
    }

    @Before
    fun resetBackend() = BackendStub.reset()

    @Test
    fun emptyFieldsAreRefusedWithTheFormsMessages() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("login") as LoginFragment

        fragment.submit()

        val binding = fragment.requireBinding()
        assertEquals(activity.getString(R.string.login_error_empty_email), binding.emailInputLayout.error)
        assertEquals(activity.getString(R.string.login_error_empty_password), binding.passwordInputLayout.error)
    }

    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneStoresTheUser() = runBlocking {
        val viewModel = LoginViewModel("device", autoLogin = false, passwordSaveEnabled = false, credentialManager = null)

        assertEquals(PMWsCallStateEnum.BAD_PARAMETERS, viewModel.doLogin("alice", "wrong", "device").first())
        assertFalse(viewModel.hasVerificationData())
        assertEquals(PMWsCallStateEnum.SUCCESS, viewModel.doLogin("alice", "alice-pass", "device").first())
        assertEquals("alice", UserDataPreferences.getCurrentUser()?.login)
    }
}
