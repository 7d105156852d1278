package com.belnolin.buyerapp.feature.selling.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.belnolin.buyerapp.databinding.FragmentSellingStepPickPhotosBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Where the photos of the photo step come from: the camera or the gallery. The choice is handed to
 * the photo step as the PICK_PHOTO_FROM_CAMERA_LISTENER or PICK_PHOTO_FROM_GALLERY_LISTENER result.
 */
class SellingStepPickPhotosBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSellingStepPickPhotosBottomSheetBinding.inflate(inflater)
        binding.cameraLayout.setOnClickListener { pick("PICK_PHOTO_FROM_CAMERA_LISTENER") }
        binding.galleryLayout.setOnClickListener { pick("PICK_PHOTO_FROM_GALLERY_LISTENER") }
        binding.closeButton.setOnClickListener { dismiss() }
        return binding.root
    }

    /** Closes before handing the choice on: the camera the photo step opens then takes its place */
    private fun pick(requestKey: String) {
        val manager = parentFragmentManager
        dismiss()
        manager.setFragmentResult(requestKey, bundleOf())
    }

    companion object {
        fun newInstance() = SellingStepPickPhotosBottomSheetFragment()
    }
}
