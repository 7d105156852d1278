/*
 * Checks that DownloadReceiver, given a download-complete broadcast with an enqueued download's
 * id, starts a view intent for that download's PDF address and runs the callback passed to its
 * constructor. A fake PDF viewer is registered with the shadow package manager so the view intent
 * can resolve, and the started intent is read back from the activity's shadow.
 */
package com.belnolin.buyerapp.common.broadcastreceiver

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadReceiverTest {

    @Test
    fun aFinishedPdfDownloadIsOpenedFromItsAddressAndTheCallerIsTold() {
        val app = RuntimeEnvironment.getApplication()
        val pdf = Uri.parse("https://shop.example/invoices/42.pdf")
        // The id from enqueue is the only link between the broadcast and the pdf address, so the
        // receiver has to reach the URI through it.
        val id = (app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(DownloadManager.Request(pdf))
        // a PDF viewer on the device
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW).setDataAndType(pdf, "application/pdf"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "viewer"; name = "viewer.Pdf" } }
        )
        var completed = false

        // registered by a screen, so it receives in that activity's context
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // onReceive is called directly instead of sending a broadcast, so the receiver runs
        // synchronously before the assertions.
        DownloadReceiver { completed = true }
            .onReceive(activity, Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))

        // nextStartedActivity is null if nothing was started, and the next line would then fail on
        // it.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(pdf, opened.data)
        assertEquals("application/pdf", opened.type)
        assertTrue(completed)
    }
}
