/*
 * Turns the user's granted permissions into a fixed five-key map of PERMISSION codes, and reads
 * and writes files in the app's private files directory.
 */
package com.valvilio.tech.mobile.analytics.rat

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit

internal object RatUtil {
    /**
     * Whole days from [from] to [to].
     */
    fun daysBetween(from: Date, to: Date): Int =
        TimeUnit.MILLISECONDS.toDays(to.time - from.time).toInt()

    /**
     * The permissions the user granted, as the codes of [PERMISSION], keyed by permission.
     */
    fun getDevicePer(context: Context, @Suppress("UNUSED_PARAMETER") deviceIdentifier: String?): Map<String, String> {
        fun granted(permission: String) =
            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        // Fields that no branch below sets keep PermissionStatus's defaults; adid is never set
        // here.
        val status = PermissionStatus()
        // Either location permission counts. Background location only raises the result to
        // ALLOWED_BG when a foreground location permission is also granted.
        if (granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            status.location = if (granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) PERMISSION.ALLOWED_BG
            else PERMISSION.ALLOWED
        }
        // Notifications are read from the notification settings, not from a runtime permission
        // check.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) status.notification = PERMISSION.ALLOWED
        if (granted(Manifest.permission.CAMERA)) status.camera = PERMISSION.ALLOWED
        if (granted(Manifest.permission.RECORD_AUDIO)) status.audio = PERMISSION.ALLOWED
        // The keys are fixed, so the map has five entries whatever is granted.
        return mapOf(
            "location" to status.location.value,
            "notification" to status.notification.value,
            "adid" to status.adid.value,
            "camera" to status.camera.value,
            "audio" to status.audio.value
        )
    }

    /**
     * Reads a private file that must hold exactly [expectedLength] bytes.
     */
    @Throws(IOException::class)
    fun readFile(context: Context, filename: String, expectedLength: Int): ByteArray {
        // readBytes throws an IOException if the file is missing.
        val bytes = File(context.filesDir, filename).readBytes()
        // Any other length is rejected, an empty file included; for example, expecting 16 bytes
        // and finding 15 throws.
        if (bytes.size != expectedLength) throw IOException("Unexpected length of $filename")
        return bytes
    }

    fun writeFile(context: Context, filename: String, data: ByteArray) {
        // Replaces any existing contents of the file.
        File(context.filesDir, filename).writeBytes(data)
    }
}
