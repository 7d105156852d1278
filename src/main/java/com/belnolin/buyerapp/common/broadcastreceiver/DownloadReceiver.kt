package com.belnolin.buyerapp.common.broadcastreceiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.belnolin.buyerapp.repository.webservice.model.messaging.FileTypeEnum

/**
 * A [BroadcastReceiver] listen to [DownloadManager.ACTION_DOWNLOAD_COMPLETE] action
 * and try to open the file
 *
 * @property completionCallback Optional lambda to trigger when the action is handled by the receiver
 */
class DownloadReceiver(
    private val completionCallback: (() -> Unit)? = null,
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored, and the callback is not invoked.
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
            // Without extras nothing is opened and the callback is not invoked either.
            intent.extras?.let { intentExtra ->

                val downloadID = intentExtra.getLong(DownloadManager.EXTRA_DOWNLOAD_ID)

                val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

                // Null when the download is unknown or did not succeed. A missing
                // EXTRA_DOWNLOAD_ID reads as 0.
                val intentUri = downloadManager.getUriForDownloadedFile(downloadID)
                val openDownloadedFileIntent = Intent(Intent.ACTION_VIEW, intentUri).apply {
                    // Lets the viewing app read a content URI it doesn't own.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                if (intentUri != null) {
                    openDownloadedFileIntent.setData(intentUri)
                } else {
                    // Fall back to the URI stored for the download, only for pdf files
                    downloadManager.query(DownloadManager.Query().setFilterById(downloadID))?.let { cursor ->
                        if (cursor.moveToFirst()) {
                            try {
                                // Throws IllegalArgumentException when the column is absent; the
                                // exception is caught below.
                                val columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)
                                cursor.getString(columnIndex).takeIf { uri -> uri.endsWith(".pdf") }?.let { uri ->
                                    openDownloadedFileIntent.setDataAndType(Uri.parse(uri), FileTypeEnum.PDF.type)
                                }
                            } catch (exception: IllegalArgumentException) {
                                // No URI column: the intent is left without data
                            }
                        }
                        // Closed whether or not a row was found.
                        cursor.close()
                    }
                }
                // If no app can handle the intent, startActivity would throw
                // ActivityNotFoundException, so the file is simply left unopened.
                if (openDownloadedFileIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(openDownloadedFileIntent)
                }

                // Runs whether or not a viewer was started.
                completionCallback?.invoke()
            }
        }
    }
}
