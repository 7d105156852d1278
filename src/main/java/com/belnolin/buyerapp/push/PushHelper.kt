package com.belnolin.buyerapp.push

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.belnolin.buyerapp.feature.onboarding.viewmodel.PushNotificationActionEnum

/**
 * The notification state the push opt-in sheet, the chat and the root screen ask for.
 */
object PushHelper {

    /** The POST_NOTIFICATIONS permission; below Android 13 there is none to ask for, so it counts as granted. */
    fun isPermissionGranted(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

    /** Whether the user lets the app show notifications (system settings). */
    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Removes the shown notification of that id (a chat's channel); a null id removes nothing. */
    fun cancelNotification(context: Context, notificationId: Int?) {
        notificationId?.let { NotificationManagerCompat.from(context).cancel(it) }
    }

    /**
     * The opt-in action to keep: once notifications are granted the sheet is not offered again,
     * otherwise the stored choice stays.
     */
    fun updatePushNotificationsAction(
        isPermissionGranted: Boolean,
        action: PushNotificationActionEnum
    ): PushNotificationActionEnum =
        if (isPermissionGranted) PushNotificationActionEnum.DONT_ASK_ANYMORE else action
}
