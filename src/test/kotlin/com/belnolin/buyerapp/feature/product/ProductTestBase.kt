package com.belnolin.buyerapp.feature.product

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.databinding.AdvertInfoBinding
import com.belnolin.buyerapp.feature.login.AccountTestBase
import com.belnolin.buyerapp.feature.product.view.fragment.ProductDetailsFragment
import com.belnolin.buyerapp.feature.product.viewmodel.ProductDetailsEnum
import com.belnolin.buyerapp.repository.db.RakutenDatabase
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.backend.BackendStub
import java.time.Duration

/**
 * The product tests' start: the account tests' start (backend stand-in and its data reloaded, key store stand-in, nobody
 * logged in), and a fresh database (the products seen) and no cart before each test (both live in memory, across
 * Robolectric's fresh applications). The app's root screen, started when a test first reads it, a product page opened
 * from a product link, and the rows, sheets and texts a user sees on them.
 */
abstract class ProductTestBase : AccountTestBase() {

    @Before
    fun freshDatabaseAndCart() {
        RakutenDatabase.destroyInstance()
        Cart.instance = Cart()
    }

    /** The items the stand-in keeps in the cart of [owner] (alice's by default) */
    fun storedCartItems(owner: String = "1") =
        BackendStub.data.getAsJsonObject("carts").getAsJsonObject(owner).getAsJsonArray("items").map { it.asJsonObject }

    private var screen: ActivityController<RootActivity>? = null

    /** The app's root screen, started the first time it is read (with the user logged in by then) */
    protected val root: RootActivity
        get() = (screen ?: Robolectric.buildActivity(RootActivity::class.java).setup().also { screen = it }).get()

    /** The screens left open would still answer the app's bus events in the next test */
    @After
    fun closeTheRootScreen() {
        screen?.pause()?.stop()?.destroy()
        screen = null
    }

    protected val current: Fragment? get() = root.navigationManager.fragNavController.currentFrag

    protected val dialogs: FragmentManager get() = root.navigationManager.fragNavController.getFragmentManagerForDialog()

    /** The product page of [productId], opened from its link as a user opens it, once its product is shown */
    protected fun productPage(productId: Long): ProductDetailsFragment {
        root.openLink("belnolin:/offer/buy/$productId")
        val page = { current as? ProductDetailsFragment }
        idleUntil { page()?.binding?.recyclerView?.let { (it.adapter?.itemCount ?: 0) > 1 && it.childCount > 0 } == true }
        return page()!!
    }

    /** The row of [type] on [page], scrolled into view */
    protected fun row(page: ProductDetailsFragment, type: ProductDetailsEnum): View {
        val list = page.requireBinding().recyclerView
        val position = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) == type.ordinal }
        list.scrollToPosition(position)
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun buybox(page: ProductDetailsFragment): AdvertInfoBinding = AdvertInfoBinding.bind(row(page, ProductDetailsEnum.BUYBOX))

    /** Taps a button of the buybox the product page shows (its add button by default) */
    protected fun tapBuybox(page: ProductDetailsFragment, button: (AdvertInfoBinding) -> View = { it.icAdd }) = tap(button(buybox(page)))

    /** The one [T] shown in [manager], once it is resumed (its view, or its dialog's, made) */
    protected inline fun <reified T : Fragment> shown(crossinline manager: () -> FragmentManager): T {
        idleUntil { manager().fragments.any { it is T && it.isResumed } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return manager().fragments.filterIsInstance<T>().single()
    }

    /** The texts a screen shows: its text views' and its Compose nodes' */
    protected fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } +
            ((view as? RootForTest)?.semanticsOwner?.unmergedRootSemanticsNode?.let(::composeTexts) ?: emptyList())
        else -> emptyList()
    }

    private fun composeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::composeTexts)

    protected fun sheetTexts(sheet: DialogFragment) = texts(sheet.dialog!!.window!!.decorView)

    /** Taps the control that shows [text] under [view], as the user does: the view (or its clickable parent) or Compose node */
    protected fun tap(view: View, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(view)?.let { found ->
            var target = found
            while (!target.hasOnClickListeners()) target = target.parent as View
            return tap(target)
        }
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun clickable(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull(::clickable)
            ?: node.takeIf { SemanticsActions.OnClick in it.config && text in composeTexts(it) }
        val compose = views(view).filter { it.isShown }.filterIsInstance<RootForTest>()
        val node = compose.firstNotNullOfOrNull { clickable(it.semanticsOwner.unmergedRootSemanticsNode) }
            ?: throw AssertionError("no control shows \"$text\" (${texts(view)})")
        check(SemanticsProperties.Disabled !in node.config) { "tap on a disabled control: $text" }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }
}
