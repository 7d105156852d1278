/*
 * Builds a confirm or cancel dialog whose texts depend on one boolean argument. Confirming posts
 * an empty bundle under the list's request key and closes the dialog. The listener therefore
 * learns only that removal was confirmed, not which conversations, and must keep its own
 * selection. Cancelling posts nothing.
 */
package com.belnolin.buyerapp.feature.messaging.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentRemoveChannelsBinding

/**
 * Asks before the selected conversations are removed. Confirming hands the
 * ChannelsFragment.REMOVE_CHANNELS_REQUEST_KEY result to the list, which shows the dialog from its own
 * child fragment manager.
 */
class RemoveChannelsDialogFragment : DialogFragment() {

    companion object {
        val TAG: String = RemoveChannelsDialogFragment::class.java.name

        fun getInstance(isMultipleChannels: Boolean) = RemoveChannelsDialogFragment().apply {
            // The flag lives in the arguments, so it survives the fragment being recreated. A
            // dialog built with the plain constructor has no flag and shows the
            // single-conversation texts.
            arguments = Bundle().apply { putBoolean("isMultipleChannels", isMultipleChannels) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentRemoveChannelsBinding.inflate(inflater, container, false)
        // Missing arguments, or a missing key, read as false and select the single texts.
        val multiple = arguments?.getBoolean("isMultipleChannels") ?: false
        binding.firstText.setText(if (multiple) R.string.remove_channels_multiple_title else R.string.remove_channels_single_title)
        binding.secondText.setText(if (multiple) R.string.remove_channels_multiple_text else R.string.remove_channels_single_text)
        binding.button.setText(R.string.remove_channels_confirm_button)
        binding.button.setOnClickListener {
            // The result is set before dismiss, on the parent manager, where the list registered
            // its listener. The key alone is the signal, so the bundle carries nothing.
            parentFragmentManager.setFragmentResult(ChannelsFragment.REMOVE_CHANNELS_REQUEST_KEY, Bundle())
            dismiss()
        }
        binding.secondButton.setText(R.string.remove_channels_cancel_button)
        binding.secondButton.setOnClickListener { dismiss() }
        return binding.root
    }
}
