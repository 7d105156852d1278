package com.belnolin.buyerapp.feature.gallery

import android.content.Intent
import android.os.Looper
import com.belnolin.buyerapp.feature.gallery.view.activity.GalleryActivity
import com.belnolin.buyerapp.feature.gallery.view.event.GallerySwipeEvent
import com.belnolin.buyerapp.feature.product.ProductTestBase
import com.belnolin.buyerapp.util.PMRxBusHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 4.5: the full-screen gallery opens on the image asked for and tells the page that opened it which image it was
 * left on.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryTest : ProductTestBase() {

    @Test
    fun theGalleryOpensOnTheImageAskedAndTellsTheImageItIsLeftOn() {
        val shown = mutableListOf<Int>()
        val watch = PMRxBusHelper.eventRelay.subscribe { if (it is GallerySwipeEvent) shown += it.position }
        val intent = Intent(RuntimeEnvironment.getApplication(), GalleryActivity::class.java)
            .putStringArrayListExtra("EXTRA_IMAGES_URL", arrayListOf("/img/100.png", "/img/101.png", "/img/102.png"))
            .putExtra("EXTRA_POSITION", 1)
        val pager = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get().binding!!.galleryView.zoomedPager
        assertEquals(1, pager.currentItem)

        pager.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        watch.dispose()
        assertEquals(2, shown.last())
    }
}
