/*
 * A TextWatcher that keeps a typed amount in decimal shape and reports changes. After each edit it
 * corrects the text. Corrections cover a leading separator, a leading zero, repeated or mixed
 * separators and more than two decimals. It then calls changeCallback, and delayedCallback once
 * delayMillis pass with no further edits. Every edit made inside afterTextChanged makes Android
 * call the watcher again with the corrected text.
 */
package com.belnolin.buyerapp.common.view.text

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import com.belnolin.buyerapp.R

class DecimalTextWatcher(
    private val context: Context,
    private val delayMillis: Long? = null,
    delayedCallback: (() -> Unit)? = null,
    private val changeCallback: (() -> Unit)? = null
) : TextWatcher {

    /**
     * Main-thread handler, so delayedCallback runs on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    private fun invokeCallback(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    private val delayedCheck = Runnable {
        invokeCallback(delayedCallback)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Any edit cancels a pending delayed callback; afterTextChanged reposts it, which
        // debounces the callback.
        handler.removeCallbacks(delayedCheck)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        s?.let {
            if (it.startsWith(",") || it.startsWith(".")) {
                // A leading "," or "." is replaced by the amount_two_decimals string formatted
                // with the current text.
                it.replace(0, 1, context.getString(R.string.amount_two_decimals, it))
            } else if (it.startsWith("0") && it.length == 2 && !it.endsWith(",")
                && !it.endsWith(".")
            ) {
                // Two characters starting with "0", such as "05", lose the second and fall back to
                // "0".
                it.delete(it.length - 1, it.length)
            } else {
                var countOfFirstSeparator = 0
                for (i in 0 until it.length) {
                    if (it[i] == ',') {
                        countOfFirstSeparator++
                    }
                }
                // More than one comma: the last character is dropped.
                if (countOfFirstSeparator > 1) {
                    it.delete(it.length - 1, it.length)
                } else {
                    var countOfSecondSeparator = 0
                    for (i in 0 until it.length) {
                        if (it[i] == '.') {
                            countOfSecondSeparator++
                        }
                    }
                    // Drops the last character on a second point, on a comma and point together,
                    // or on more than two characters after the first separator, e.g. "1,234"
                    // becomes "1,23".
                    if (countOfSecondSeparator > 1 || it.contains(",") && it.contains(".") ||
                        it.contains(",") && it.subSequence(it.indexOf(",") + 1, it.length).length > 2 ||
                        it.contains(".") && it.subSequence(it.indexOf(".") + 1, it.length).length > 2
                    ) {
                        it.delete(it.length - 1, it.length)
                    }
                }
            }
        }

        invokeCallback(changeCallback)

        // Without delayMillis no delayed callback is ever scheduled.
        delayMillis?.let {
            handler.removeCallbacks(delayedCheck)
            handler.postDelayed(delayedCheck, it)
        }
    }

    /**
     * Removes a scheduled delayed callback without touching the text.
     */
    fun cancelDelayed() {
        handler.removeCallbacks(delayedCheck)
    }
}
