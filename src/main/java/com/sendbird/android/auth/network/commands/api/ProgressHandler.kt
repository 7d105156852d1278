package com.sendbird.android.auth.network.commands.api

/**
 * Follows an upload: the part's name, the bytes just written, the bytes written so far and the
 * total.
 */
fun interface ProgressHandler {
    fun onProgress(name: String?, bytesSent: Long, totalBytesSent: Long, totalBytesToSend: Long)
}
