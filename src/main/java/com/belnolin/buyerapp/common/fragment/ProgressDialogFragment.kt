package com.belnolin.buyerapp.common.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.belnolin.buyerapp.R

/**
 * Used to display a progress dialog
 */
class ProgressDialogFragment : DialogFragment() {
    companion object {
        /**
         * Create a dialog
         */
        fun create(): ProgressDialogFragment {
            return ProgressDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because the AlertDialog hosts the view.
        val v: View = layoutInflater.inflate(R.layout.loader_progress_dialog, null)
        val builder = AlertDialog.Builder(requireContext())
        builder.setView(v)
        // Back presses and outside touches do not close the loader; the caller dismisses it.
        // DialogFragment applies its own flag to the dialog, so it is cleared here as well.
        builder.setCancelable(false)
        isCancelable = false

        return builder.create()
    }
}
