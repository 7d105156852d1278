package com.belnolin.buyerapp.feature.product

import android.os.Looper
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.repository.model.LoginRepository
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendStub

/**
 * The product tests' start: the app pointed at the backend stand-in, its data reloaded, nobody logged in and no cart
 * before each test (the user and the cart live in memory, across Robolectric's fresh applications).
 */
abstract class ProductTestBase {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty(PMApplication.BACKEND_URL_PROPERTY, BackendStub.start())
        }
    }

    @Before
    fun resetBackendUserAndCart() = runBlocking {
        BackendStub.reset()
        UserDataPreferences.setUser(null)
        Cart.instance = Cart()
    }

    /** Logs [login] in the way the login screen does, storing the user */
    fun logIn(login: String) = runBlocking {
        LoginRepository().doLogin(login, "$login-pass", "device", true)
        Unit
    }

    /** Runs the main looper until [done] holds (the backend answers on other threads), for at most 10 s */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The first state other than IDLE and IN_PROGRESS that [subject] gives after [call] */
    fun resultOf(subject: BehaviorSubject<PMWsCallStateEnum>, call: () -> Unit): PMWsCallStateEnum? {
        val seen = java.util.Collections.synchronizedList(mutableListOf<PMWsCallStateEnum>())
        val watch = subject.subscribe { if (it != PMWsCallStateEnum.IDLE && it != PMWsCallStateEnum.IN_PROGRESS) seen += it }
        call()
        idleUntil { seen.isNotEmpty() }
        watch.dispose()
        return seen.firstOrNull()
    }

    /** The items the stand-in keeps in the cart of [owner] (alice's by default) */
    fun storedCartItems(owner: String = "1") =
        BackendStub.data.getAsJsonObject("carts").getAsJsonObject(owner).getAsJsonArray("items").map { it.asJsonObject }
}
