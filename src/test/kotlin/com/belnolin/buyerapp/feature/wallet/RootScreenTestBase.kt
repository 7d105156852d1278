package com.belnolin.buyerapp.feature.wallet

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.repository.model.LoginRepository
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.util.PMConstants
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.backend.BackendStub
import stub.backend.str

/**
 * The wallet, club and partner screens' start: a user of the backend stand-in signed in through the login, the app's
 * root activity started, its bottom bar's tabs and account rows tapped, and the screens they open read back (the one
 * shown, its views, its web page).
 */
abstract class RootScreenTestBase : RestClientTestBase() {

    /** The site's origin, as the app builds its web pages' addresses */
    protected val site: String get() = PMConstants.siteUrl

    /** Signs [login] in through the login, as the login screen does: the user the backend gives is stored */
    protected fun signIn(login: String) = runBlocking {
        UserDataPreferences.setUser(null)
        LoginRepository().doLogin(login, BackendStub.users().first { it.str("login") == login }.str("password")!!, "device", true)
        Unit
    }

    protected fun root(login: String = "alice"): RootActivity {
        signIn(login)
        return started(Robolectric.buildActivity(RootActivity::class.java)).also { idle() }
    }

    /** Taps the bottom bar's tab [id], as a user does */
    protected fun RootActivity.tapTab(id: Int) = tap(binding!!.rootBottomBar.findViewById(id))

    /** The account tab opened from the bottom bar, its menu built */
    protected fun RootActivity.accountMenu(): RecyclerView {
        tapTab(R.id.account)
        val menu = shown!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_fragment_my_account)
        idleUntil { (menu.adapter?.itemCount ?: 0) > 0 }
        return menu
    }

    /** Taps the account tab's row that shows [label] */
    protected fun RootActivity.tapAccountRow(label: String) = tap(row(accountMenu(), label))

    /** The row of [list] that shows [label] (a text of it), the list scrolled to it */
    protected fun row(list: RecyclerView, label: String): View {
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            idle()
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { row -> find<TextView>(row).any { it.text.toString() == label } }?.let { return it }
        }
        throw AssertionError("no row shows $label")
    }

    /** The dialog fragments shown over [this]'s screens */
    protected val RootActivity.dialogs: List<Fragment> get() = navigationManager.fragNavController.getFragmentManagerForDialog().fragments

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
