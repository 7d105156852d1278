/*
 * Builds an AlertDialog around the loading layout, with an indeterminate progress bar and the
 * given message. The dialog is returned unshown, so the caller must show and dismiss it.
 */
package com.belnolin.buyerapp.util

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import com.belnolin.buyerapp.R

object DialogUtils {
	fun createProgressDialog(context: Context, message: String, cancelable: Boolean): AlertDialog {
		val progressView = LayoutInflater.from(context).inflate(com.belnolin.buyerapp.R.layout.loading, null)
		progressView.findViewById<ProgressBar>(com.belnolin.buyerapp.R.id.progress).isIndeterminate = true
		progressView.findViewById<TextView>(R.id.message).text = message

		return AlertDialog.Builder(context).setCancelable(cancelable).setView(progressView).create()
	}
}
