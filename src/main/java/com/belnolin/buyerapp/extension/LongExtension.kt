package com.belnolin.buyerapp.extension

import android.content.Context
import android.text.format.Formatter

/** A file size in bytes as the device writes it, e.g. "1.2 MB". */
fun Long.formatFileSize(context: Context): String = Formatter.formatShortFileSize(context, this)
