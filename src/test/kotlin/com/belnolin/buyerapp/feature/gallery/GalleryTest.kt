/*
 * Tests GalleryActivity as it is opened from the product page that ProductTestBase builds. The
 * first test taps product 101's picture and checks the started-for-result intent. It then builds
 * the gallery from a hand-made intent with three image paths and a start position, and collects
 * GallerySwipeEvents from PMRxBusHelper's relay. The second test swaps FirebaseAnalytics.logEvent
 * for the LoggedEvents shadow, opens the gallery with the intent the page produced, and checks the
 * event logged when the cross icon is tapped.
 */
package com.belnolin.buyerapp.feature.gallery

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemProductDetailsGalleryBinding
import com.belnolin.buyerapp.feature.gallery.view.activity.GalleryActivity
import com.belnolin.buyerapp.feature.product.viewmodel.ProductDetailsEnum
import com.belnolin.buyerapp.feature.gallery.view.event.GallerySwipeEvent
import com.belnolin.buyerapp.feature.product.ProductTestBase
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stub.backend.BackendStub
import stub.backend.long
import stub.backend.objects
import stub.backend.str

/**
 * The full-screen gallery opens on the image asked for and tells the page that opened it which image it was
 * left on; closed, it tracks the product's categories.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryTest : ProductTestBase() {

    @Test
    fun theGalleryOpensOnTheImageAskedAndTellsTheImageItIsLeftOn() {
        // the product page's picture, shown and sized, opens the gallery on it
        val page = productPage(101L)
        // row locates the GALLERY row of the product page, and bind wraps that view to reach its
        // pager.
        val picture = ItemProductDetailsGalleryBinding.bind(row(page, ProductDetailsEnum.GALLERY)).viewPager
        shoot(picture, "product-picture")
        // The tap goes to the second_image view inside the pager's first child.
        tap(picture.getChildAt(0).findViewById(R.id.second_image))
        // The gallery is started for a result, which is how the opening page can learn which image
        // it was left on.
        val opened = shadowOf(root).nextStartedActivityForResult.intent
        assertEquals(GalleryActivity::class.java.name, opened.component?.className)

        val shown = mutableListOf<Int>()
        // Only the positions of GallerySwipeEvents are kept; other events on the bus are ignored.
        val watch = PMRxBusHelper.eventRelay.subscribe { if (it is GallerySwipeEvent) shown += it.position }
        val intent = Intent(RuntimeEnvironment.getApplication(), GalleryActivity::class.java)
            .putStringArrayListExtra("EXTRA_IMAGES_URL", arrayListOf("/img/100.png", "/img/101.png", "/img/102.png"))
            .putExtra("EXTRA_POSITION", 1)
        // setup() takes the activity through create, start and resume, so its views are laid out.
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get().binding!!.galleryView
        val pager = gallery.zoomedPager
        // EXTRA_POSITION 1 opens the gallery on the second path, "/img/101.png".
        assertEquals(1, pager.currentItem)
        // A positive height shows that the pager was actually laid out, not just created.
        assertTrue(pager.height > 0 && gallery.crossIcon.isShown)
        shoot(pager, "gallery")

        // Passing false skips the smooth scroll, and idling the main looper then delivers the
        // resulting swipe event.
        pager.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        // The subscription is disposed before the assert, so no later events reach the list.
        watch.dispose()
        // Only the last position matters, so earlier events such as the one for the opening image
        // do not affect the check.
        assertEquals(2, shown.last())
    }

    /** The events the app hands to Firebase Analytics (its measurement service is not in the manifest here) */
    @Implements(FirebaseAnalytics::class)
    class LoggedEvents {
        /**
         * Robolectric calls this in place of the real logEvent; the Bundle is copied so that later
         * changes by the caller do not alter what was recorded.
         */
        @Implementation
        fun logEvent(name: String, params: Bundle?) { events += name to Bundle(params) }

        /**
         * The list lives in the companion, shared by every shadow instance, so tests must clear it
         * themselves.
         */
        companion object { val events = mutableListOf<Pair<String, Bundle>>() }
    }

    /**
     * instrumentedPackages makes Robolectric instrument the Firebase package, which lets the
     * shadow replace its method.
     */
    @Test
    @Config(shadows = [LoggedEvents::class], instrumentedPackages = ["com.google.firebase.analytics"])
    fun theGalleryClosedTellsTheProductsCategories() {
        // opened from the product page's picture, as the app opens it
        val page = productPage(101L)
        tap(ItemProductDetailsGalleryBinding.bind(row(page, ProductDetailsEnum.GALLERY)).viewPager.getChildAt(0).findViewById(R.id.second_image))
        val intent = shadowOf(root).nextStartedActivityForResult.intent
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get().binding!!.galleryView
        // The list is cleared after opening, so only events from the close remain.
        LoggedEvents.events.clear()
        tap(gallery.crossIcon)
        // single fails unless exactly one event is named "croix".
        val closed = LoggedEvents.events.single { it.first == "croix" }.second
        // Looks up product 101's categoryId, then the stub category with that id, to get the
        // expected label.
        val category = BackendStub.array("categories").objects().first { it.str("id") == BackendStub.products().first { p -> p.long("id") == 101L }.str("categoryId") }
        // Only category1 carries the label; category2 and category3 are expected to be empty
        // strings.
        assertEquals(listOf(category.str("label"), "", ""), listOf("category1", "category2", "category3").map { closed.getString(it) })
    }
}
