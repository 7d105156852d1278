/*
 * Builds a two-button dialog from its binding. The main loading button starts the system's
 * notification settings screen for this app, using the package name so that the system opens this
 * app's page, and then closes the dialog. The other button only closes it, and nothing is reported
 * back to the caller.
 */
package com.belnolin.buyerapp.feature.messaging.view.fragments

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentPushNotificationsBinding

/**
 * Offers to turn the app's notifications on, so that new messages of a conversation are not missed.
 * Accepting opens the system notification settings of the app.
 */
class PushNotificationsDialogFragment : DialogFragment() {

    companion object {
        /**
         * The fully qualified class name, so the tag differs from that of any other fragment
         * class.
         */
        val TAG: String = PushNotificationsDialogFragment::class.java.name

        fun getInstance() = PushNotificationsDialogFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the dialog adds the returned root view itself.
        val binding = FragmentPushNotificationsBinding.inflate(inflater, container, false)
        binding.firstText.setText(R.string.push_notifications_dialog_title)
        binding.secondText.setText(R.string.push_notifications_dialog_text)
        binding.loadingButton.setText(R.string.push_notifications_dialog_enable_button)
        binding.loadingButton.setOnClickListener {
            // The intent is built and started before dismiss, while the fragment is still
            // attached, because requireContext and startActivity both need a host.
            startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
            )
            dismiss()
        }
        binding.button.setText(R.string.push_notifications_dialog_later_button)
        binding.button.setOnClickListener { dismiss() }
        return binding.root
    }
}
