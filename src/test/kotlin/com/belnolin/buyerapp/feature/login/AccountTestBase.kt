package com.belnolin.buyerapp.feature.login

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.feature.account.view.fragment.MyAccountFragment
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.model.LoginRepository
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The account and list tests' start: the REST tests' start (backend stand-in, its data reloaded, the key store
 * stand-in) and nobody logged in before each test (the stored user lives in memory, across Robolectric's fresh
 * applications). The steps a user takes on the app's root screen: its account tab, a row found by its words.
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

    private val controllers = mutableListOf<ActivityController<*>>()

    /** The app's root screen, started; it is closed after the test (a running one keeps listeners on process-wide SDKs) */
    protected fun startRoot(): RootActivity = started(Robolectric.buildActivity(RootActivity::class.java))

    /** Starts [controller]'s activity, closed after the test */
    protected fun <A : Activity> started(controller: ActivityController<A>): A = controller.setup().also { controllers += it }.get().also { idle() }

    @After
    fun closeActivities() {
        controllers.forEach { it.close() }
        controllers.clear()
    }

    protected val RootActivity.shownScreen get() = navigationManager.fragNavController.currentFrag

    /** The account tab opened from the bottom bar, as a user opens it: its menu */
    protected fun RootActivity.openAccountTab(): RecyclerView {
        tap(findViewById(R.id.account))
        idleUntil { ((shownScreen as? MyAccountFragment)?.view?.findViewById<RecyclerView>(R.id.recycler_view_fragment_my_account)?.childCount ?: 0) > 0 }
        return shownScreen!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_fragment_my_account)
    }

    protected fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    protected fun textShown(root: View, text: String) =
        views(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text?.toString() == text }

    /** The text [text] shown under [root], once it is (the backend answers on other threads) */
    protected fun shownText(root: View, text: String): TextView {
        idleUntil { textShown(root, text) != null }
        return textShown(root, text) ?: throw AssertionError("\"$text\" is not shown; shown: " +
            views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text })
    }

    /** The control a user taps to act on the words [text] shown under [root]: the text itself or the view around it that takes the tap */
    protected fun control(root: View, text: String): View =
        generateSequence<View>(shownText(root, text)) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }
            ?: throw AssertionError("nothing takes a tap on \"$text\"")

    /** The row of [this] list that shows [text], scrolled to as a user scrolls to it, once it is there (rows come with the backend's answers) */
    protected fun RecyclerView.row(text: String): View {
        fun rowOf(found: View) = generateSequence(found) { it.parent as? View }.first { it.parent === this }
        fun scan(): View? {
            for (position in 0 until (adapter?.itemCount ?: 0)) {
                textShown(this, text)?.let { return rowOf(it) }
                scrollToPosition(position)
                idle()
            }
            return textShown(this, text)?.let { rowOf(it) }
        }
        var row: View? = null
        idleUntil(Duration.ofMillis(100)) { scan()?.also { row = it } != null }
        return row ?: throw AssertionError("no row shows \"$text\"")
    }
}
