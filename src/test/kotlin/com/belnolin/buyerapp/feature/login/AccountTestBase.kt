package com.belnolin.buyerapp.feature.login

import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.model.LoginRepository
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Before

/**
 * The account and list tests' start: the REST tests' start (backend stand-in, its data reloaded, the key store
 * stand-in) and nobody logged in before each test (the stored user lives in memory, across Robolectric's fresh
 * applications).
 */
abstract class AccountTestBase : RestClientTestBase() {

    @Before
    fun logOut() = runBlocking {
        UserDataPreferences.setUser(null)
    }

    /** Logs [login] in the way the login screen does, storing the user */
    fun logIn(login: String, password: String = "$login-pass") = runBlocking {
        LoginRepository().doLogin(login, password, "device", true)
        Unit
    }
}
