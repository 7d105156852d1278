/*
 * Gathers app and device identifiers once through Factory.create: SDK and app info, the package
 * name, the secure Android ID, a GUID kept in a file, and a date formatter. getOrCreateGuid reads
 * the stored GUID; if that read throws an IOException, it makes a new random UUID and writes it
 * for later reads.
 */
package com.valvilio.tech.mobile.analytics.rat

import android.content.Context
import android.provider.Settings
import com.valvilio.tech.mobile.analytics.StaticInfoUtil
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

internal data class RatStaticInfo(
    val sdkInfo: Map<String, String>,
    val appInfo: String,
    val packageName: String,
    val androidId: String?,
    val guid: String,
    val dateFormat: SimpleDateFormat
) {
    companion object Factory {
        private fun getOrCreateGuid(context: Context): String {
            val filename = "${context.packageName}_rat_sdk_guid"
            val charset = Charset.forName("utf-8")
            // Only IOException leads to a new GUID; any other exception from readFile propagates
            // out of create.
            return try {
                // A UUID's string form is 36 characters, which matches what the catch branch
                // writes.
                val expectedLength = 36 /* Unique Id length */
                String(RatUtil.readFile(context, filename, expectedLength), charset)
            } catch (e: IOException) {
                // failed to read, so create and store a new guid.
                val guid = UUID.randomUUID().toString()
                RatUtil.writeFile(context, filename, guid.toByteArray(charset))
                guid
            }
        }

        fun create(context: Context): RatStaticInfo {
            return RatStaticInfo(
                StaticInfoUtil.getSdkInfo(context),
                StaticInfoUtil.getAppInfo(),
                context.packageName,
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                ),
                getOrCreateGuid(context),
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
                    // Timestamps formatted with this use GMT, not the device time zone.
                    timeZone = TimeZone.getTimeZone("GMT")
                }
            )
        }
    }
}
