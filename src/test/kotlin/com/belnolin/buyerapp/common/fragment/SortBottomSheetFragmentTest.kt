/*
 * Checks that SortBottomSheetFragment posts its clicks and its dismissal on
 * PMRxBusHelper.eventRelay. The test subscribes before showing a sheet with two sort items, taps a
 * row's title, dismisses the sheet, then inspects the events it collected.
 */
package com.belnolin.buyerapp.common.fragment

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.event.BottomSheetClickEvent
import com.belnolin.buyerapp.common.event.BottomSheetDismissEvent
import com.belnolin.buyerapp.common.item.SortBottomSheetItem
import com.belnolin.buyerapp.util.PMRxBusHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SortBottomSheetFragmentTest {
    @Test
    fun pickedSortIsPostedAndDismissalTold() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val events = mutableListOf<Any>()
        // Subscribing before show() catches every event; disposing after the dismiss stops later
        // events from entering the list.
        val subscription = PMRxBusHelper.eventRelay.subscribe { events.add(it) }
        val sheet = SortBottomSheetFragment.newInstance(
            listOf(SortBottomSheetItem("Price", true), SortBottomSheetItem("Newest", false))
        )
        sheet.show(activity.supportFragmentManager, "sort")
        shadowOf(Looper.getMainLooper()).idle()

        val list = sheet.requireBinding().recyclerView
        // The sheet's list gets no real layout here, and view holders only exist after layout, so
        // findViewHolderForAdapterPosition would return null without this measure and layout.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(3, list.adapter?.itemCount) // two sorts and the ranking row
        (list.findViewHolderForAdapterPosition(1) as RecyclerView.ViewHolder).itemView.findViewById<android.view.View>(com.belnolin.buyerapp.R.id.title).performClick()
        sheet.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        subscription.dispose()

        // single() fails if the tap posted no click event or several; the event carries the
        // adapter position that was tapped.
        assertEquals(1, events.filterIsInstance<BottomSheetClickEvent>().single().position)
        assertTrue(events.any { it is BottomSheetDismissEvent })
    }
}
