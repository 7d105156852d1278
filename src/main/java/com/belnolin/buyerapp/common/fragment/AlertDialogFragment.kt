/*
 * Builds a configurable confirm dialog. create packs the title, message, button texts and optional
 * flags into the arguments bundle, and stores the two click callbacks as listeners on the new
 * instance. onCreateDialog reads the bundle back, picks a theme, sets the texts and wires each
 * button to a dispatch helper. That helper may dismiss first and then runs the stored listener.
 * The callbacks live only in instance fields, not in the arguments.
 */
package com.belnolin.buyerapp.common.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.belnolin.buyerapp.R

class AlertDialogFragment : DialogFragment() {

    companion object {
        private val TAG = AlertDialogFragment::class.java.name
        fun getClassName() = TAG

        private fun AlertDialogFragment.invokePositiveCallback(
            callback: (() -> Unit)?, di: DialogInterface, which: Int
        ) = callback?.invoke()

        private fun AlertDialogFragment.invokeNegativeCallback(
            callback: (() -> Unit)?, di: DialogInterface, which: Int
        ) = callback?.invoke()

        /**
         * Does nothing when no positive listener is set. Otherwise dismiss() is called before the
         * listener runs.
         */
        private fun AlertDialogFragment.dispatchPositiveClick(
            shouldDismiss: Boolean, di: DialogInterface, which: Int
        ) {
            positiveListener?.let {
                if (shouldDismiss) dismiss()
                it.onClick(di, which)
            }
        }

        /**
         * Follows the same order as the positive path, and shouldDismiss comes from the same
         * DISMISS_ON_CLICK flag, so that flag governs both buttons.
         */
        private fun AlertDialogFragment.dispatchNegativeClick(
            shouldDismiss: Boolean, di: DialogInterface, which: Int
        ) {
            negativeListener?.let {
                if (shouldDismiss) dismiss()
                it.onClick(di, which)
            }
        }

        private fun AlertDialogFragment.setPositiveListener(
            listener: DialogInterface.OnClickListener?
        ) {
            positiveListener = listener
        }

        private fun AlertDialogFragment.setNegativeListener(
            listener: DialogInterface.OnClickListener?
        ) {
            negativeListener = listener
        }

        /**
         * Only non-null optional flags are written, and absent keys let onCreateDialog fall back
         * to its defaults: negative button shown, no explicit dismiss, default theme. Texts are
         * always written, even when null.
         */
        fun create(
            title: String?,
            message: String?,
            positiveText: String? = null,
            negativeText: String? = null,
            positiveCallback: (() -> Unit)? = null,
            negativeCallback: (() -> Unit)? = null,
            hasNegativeButton: Boolean? = null,
            dismissOnPositiveClick: Boolean? = null,
            style: Int? = null
        ): AlertDialogFragment {
            val fragment = AlertDialogFragment()
            val args = Bundle()
            args.putString("TITLE", title)
            args.putString("MESSAGE", message)
            args.putString("POSITIVE_TEXT", positiveText)
            args.putString("NEGATIVE_TEXT", negativeText)
            if (hasNegativeButton != null) {
                args.putBoolean("HAS_NEGATIVE_BUTTON", hasNegativeButton)
            }
            if (dismissOnPositiveClick != null) {
                args.putBoolean("DISMISS_ON_CLICK", dismissOnPositiveClick)
            }
            if (style != null) {
                args.putInt("STYLE", style)
            }
            fragment.arguments = args

            // Each callback is wrapped in an OnClickListener, so a null callback still yields a
            // listener that does nothing.
            fragment.setPositiveListener { di, which ->
                fragment.invokePositiveCallback(positiveCallback, di, which)
            }
            fragment.setNegativeListener { di, which ->
                fragment.invokeNegativeCallback(negativeCallback, di, which)
            }

            return fragment
        }
    }

    private var positiveListener: DialogInterface.OnClickListener? = null
    private var negativeListener: DialogInterface.OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        // -1 means no theme. getInt returns it when STYLE was never put, and the elvis covers
        // missing arguments. For example, create(style = null) gives -1, so the one-argument
        // Builder is used.
        val style = args?.getInt("STYLE", -1) ?: -1
        val builder = if (style != -1) {
            AlertDialog.Builder(requireActivity(), style)
        } else {
            AlertDialog.Builder(requireActivity())
        }
        // With no arguments the dialog gets no title, message or buttons.
        if (args != null) {
            val shouldDismiss = args.getBoolean("DISMISS_ON_CLICK", false)
            builder.setTitle(args.getString("TITLE"))
            builder.setMessage(args.getString("MESSAGE"))
            // getString with a default also returns the default when the stored value is null, so
            // create(positiveText = null) still shows R.string.received.
            builder.setPositiveButton(
                args.getString("POSITIVE_TEXT", getString(R.string.received))
            ) { dialog, which ->
                dispatchPositiveClick(shouldDismiss, dialog, which)
            }
            // Defaults to true, so the negative button is dropped only when create received
            // hasNegativeButton = false.
            if (args.getBoolean("HAS_NEGATIVE_BUTTON", true)) {
                builder.setNegativeButton(
                    args.getString("NEGATIVE_TEXT", getString(R.string.alert_cancel))
                ) { dialog, which ->
                    dispatchNegativeClick(shouldDismiss, dialog, which)
                }
            }
        }
        return builder.create()
    }
}
