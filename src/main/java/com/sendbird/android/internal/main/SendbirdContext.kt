package com.sendbird.android.internal.main

import android.content.Context

/**
 * What the chat module's parts share: the application and the app id.
 */
internal class SendbirdContext(val appId: String, val applicationContext: Context)
