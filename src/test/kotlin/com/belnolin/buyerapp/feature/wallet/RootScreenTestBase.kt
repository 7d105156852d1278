package com.belnolin.buyerapp.feature.wallet

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.model.account.ConnectionToken
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.account.PMUserTypeEnum
import com.belnolin.buyerapp.util.PMConstants
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The wallet, club and partner screens' start: a user of the backend stand-in signed in, the app's root activity
 * started, and the screens its navigator opens read back (the one shown, its views, its web page).
 */
abstract class RootScreenTestBase : RestClientTestBase() {

    /** The site's origin, as the app builds its web pages' addresses */
    protected val site: String get() = PMConstants.sessionToken

    protected fun signIn(login: String, type: PMUserTypeEnum = PMUserTypeEnum.SELLER_PART) = runBlocking {
        UserDataPreferences.setUser(PMUser(login = login, type = type, tokens = listOf(ConnectionToken("tok-$login", "MOBILE_LIGHT"))))
    }

    protected fun root(login: String = "alice", type: PMUserTypeEnum = PMUserTypeEnum.SELLER_PART): RootActivity {
        signIn(login, type)
        return started(Robolectric.buildActivity(RootActivity::class.java)).also { idle() }
    }

    private val controllers = mutableListOf<ActivityController<*>>()

    /** Starts [controller]'s activity; it is closed after the test (a running one keeps listeners on process-wide SDKs) */
    protected fun <A : Activity> started(controller: ActivityController<A>): A = controller.setup().also { controllers += it }.get()

    @After
    fun closeActivities() {
        controllers.forEach { it.close() }
        controllers.clear()
    }

    override fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    protected val RootActivity.shown: Fragment? get() = navigationManager.fragNavController.currentFrag

    protected fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    protected inline fun <reified V : View> find(view: View): List<V> = views(view).filterIsInstance<V>()

    /** The address last loaded by the one web view under [view] */
    protected fun loadedUrl(view: View): String? = shadowOf(find<WebView>(view).single()).lastLoadedUrl
}
