package com.belnolin.buyerapp.feature.selling.view.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentSellingCameraBinding
import java.io.File
import java.io.FileOutputStream

/**
 * The camera screen of the selling flow and of the chat. Stand-in for the device camera: the
 * capture button writes a picture file (a plain frame with the capture number) instead of reading
 * the camera preview, then hands its URI back as the CAMERA_RESULT_LISTENER result
 * (PHOTO_TAKEN_URI); with a [path] it edits that picture (EDITING_MODE). Closing hands
 * CAMERA_CANCEL_LISTENER back.
 */
class SellingCameraFragment : PMFragment<FragmentSellingCameraBinding>() {

    private var cameraBinding: FragmentSellingCameraBinding? = null

    /** The picture edited, as a file path or a file URI. */
    private val path: String? get() = arguments?.getString("PATH")?.let { Uri.parse(it).path ?: it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSellingCameraBinding.inflate(inflater)
        cameraBinding = binding
        return findViewInBinding(binding, SellingCameraFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cameraBinding?.apply {
            path?.let { photoView.setImageBitmap(BitmapFactory.decodeFile(it)) }
            firstImage.setOnClickListener { cancel() }
            secondImage.setOnClickListener { capture() }
        }
    }

    override fun onDestroyView() {
        cameraBinding = null
        super.onDestroyView()
    }

    private fun capture() {
        val editedPath = path
        val file = if (editedPath != null) File(editedPath) else newPictureFile()
        writePicture(file)
        setFragmentResult(
            "CAMERA_RESULT_LISTENER",
            bundleOf(
                "PHOTO_TAKEN_URI" to Uri.fromFile(file).toString(),
                "EDITING_MODE" to (editedPath != null),
                "PICTURE_ID" to arguments?.getString("PICTURE_ID"),
                "MESSAGE_TYPE" to arguments?.getInt("MESSAGE_TYPE")
            )
        )
        close()
    }

    private fun cancel() {
        setFragmentResult("CAMERA_CANCEL_LISTENER", bundleOf())
        close()
    }

    private fun close() {
        navigationManager.popFragment()
    }

    private fun newPictureFile(): File {
        val dir = File(requireContext().cacheDir, "camera").apply { mkdirs() }
        return File(dir, "photo_${System.currentTimeMillis()}_${++captureCount}.jpg")
    }

    private fun writePicture(file: File) {
        val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.rgb(70, 110, 160))
            drawText("#$captureCount", 40f, 80f, Paint().apply { color = Color.WHITE; textSize = 48f })
        }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        bitmap.recycle()
    }

    companion object {
        private var captureCount = 0

        fun newInstance(path: String?, pictureId: String?, messageType: Int) = SellingCameraFragment().apply {
            arguments = bundleOf("PATH" to path, "PICTURE_ID" to pictureId, "MESSAGE_TYPE" to messageType)
        }
    }
}
