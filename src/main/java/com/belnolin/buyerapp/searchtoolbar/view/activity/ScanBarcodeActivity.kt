/*
 * Shows a full-screen camera preview that scans for one barcode or QR code and returns its text to
 * the caller as an activity result. The "barcodeFormat" intent extra sets both the detector's
 * formats and the on-screen hints. Each onResume builds a fresh BarcodeDetector and CameraSource,
 * attaches the camera to the preview surface and resets the one-shot flag, and onPause releases
 * the camera source. The first accepted detection vibrates, puts its value under "barcode" with
 * RESULT_OK and finishes. A runnable posted after layout drops the top hint's padding if it
 * overlaps the scan area.
 */
package com.belnolin.buyerapp.searchtoolbar.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.View

import androidx.core.content.ContextCompat

import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.interfaces.ViewBindingInterface
import com.belnolin.buyerapp.databinding.ActivityScanBarcodeBinding
import com.belnolin.buyerapp.extension.applyMarginInsets
import com.belnolin.buyerapp.util.VibratorUtils

import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

open class ScanBarcodeActivity : PMActivity<ActivityScanBarcodeBinding>() {

    private lateinit var cameraSource: CameraSource
    private lateinit var barcodeDetector: BarcodeDetector

    /**
     * Read from the intent in onCreate; the default 0 never equals Barcode.QR_CODE, so it selects
     * the barcode texts and rejects QR detections.
     */
    private var barcodeFormat: Int = 0
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept so a later onResume can remove the previous callback before adding a new one.
     */
    private var surfaceCallback: SurfaceHolder.Callback? = null
    /**
     * One-shot guard: detections keep arriving frame after frame, so without it finishWithBarcode
     * could set the result and finish more than once.
     */
    private val barcodeHandled = AtomicBoolean(false)

    private val paddingRunnable = Runnable {
        adjustTopInfoPadding()
    }

    private fun setupLayout() {
        requireBinding { configureLayout(this) }
    }

    private fun configureLayout(binding: ActivityScanBarcodeBinding) {
        binding.back.applyMarginInsets(
            insetTop = true
        )

        binding.bottomInfoLayout.applyMarginInsets(
            insetBottom = true
        )

        // Alpha runs 0 to 255, so 153 leaves the background about 60% opaque.
        binding.bottomInfoLayout.background.alpha = 153

        if (barcodeFormat == Barcode.QR_CODE) {
            binding.topInfo.setText(R.string.scan_barcode_over_qrcode)
            binding.bottomInfo.setText(R.string.scan_barcode_optimal_camera_position_qrcode)
        } else {
            binding.topInfo.setText(R.string.scan_barcode_over_barcode)
            binding.bottomInfo.setText(R.string.scan_barcode_optimal_camera_position_barcode)
        }

        binding.back.setOnClickListener {
            onBackClicked(it)
        }

        // The 500 ms delay lets the views be laid out first, since applyTopInfoPadding reads
        // measured sizes and screen positions.
        mainHandler.postDelayed(paddingRunnable, 500)
    }

    private fun onBackClicked(view: View) {
        // Goes through the dispatcher so any registered back callbacks run before the activity
        // closes.
        onBackPressedDispatcher.onBackPressed()
    }

    private fun initialiseDetectorsAndSources() {
        // Called from every onResume, so each resume replaces the detector and camera source that
        // onPause released.
        barcodeDetector = BarcodeDetector.Builder(this)
            .setBarcodeFormats(intent.getIntExtra("barcodeFormat", 0))
            .build()

        cameraSource = CameraSource.Builder(this, barcodeDetector)
            .setRequestedPreviewSize(1920, 1080)
            .setAutoFocusEnabled(true)
            .build()

        // Attached before setProcessor, so the camera can start on an already valid surface before
        // any processor is set.
        requireBinding { attachSurfaceCallback(this) }

        barcodeDetector.setProcessor(object : Detector.Processor<Barcode> {
            override fun release() {}

            override fun receiveDetections(detections: Detector.Detections<Barcode>) {
                // Only the first item is used; for example, in barcode mode a frame whose first
                // item is a QR code is skipped and scanning goes on.
                val barcodes = detections.detectedItems
                // QR codes are only accepted when scanning in QR code mode
                if (barcodes.size() != 0 &&
                    (isQrCodeActivity() || barcodes.valueAt(0).format != Barcode.QR_CODE)
                ) {
                    finishWithBarcode(barcodes.valueAt(0).displayValue)
                }
            }
        })
    }

    private fun attachSurfaceCallback(binding: ActivityScanBarcodeBinding) {
        // Without this removal each resume would stack another callback on the same holder.
        surfaceCallback?.let { binding.cameraPreview.holder.removeCallback(it) }
        val callback = object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                try {
                    if (ContextCompat.checkSelfPermission(
                            this@ScanBarcodeActivity,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        cameraSource.start(holder)
                    } else {
                        // With no camera permission the activity closes without setting a result.
                        finish()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    finish()
                }
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                cameraSource.stop()
            }
        }
        surfaceCallback = callback
        binding.cameraPreview.holder.addCallback(callback)
        // After a pause the surface can still be valid, so surfaceCreated would not fire again;
        // calling it directly restarts the new camera source.
        if (binding.cameraPreview.holder.surface?.isValid == true) {
            callback.surfaceCreated(binding.cameraPreview.holder)
        }
    }

    private fun isQrCodeActivity(): Boolean = barcodeFormat == Barcode.QR_CODE

    private fun adjustTopInfoPadding() {
        requireBinding { applyTopInfoPadding(this) }
    }

    // Drops the top info padding when it overlaps the scan area
    private fun applyTopInfoPadding(binding: ActivityScanBarcodeBinding) {
        val topInfoLoc = IntArray(2)
        val scanAreaLoc = IntArray(2)

        binding.topInfo.getLocationOnScreen(topInfoLoc)
        binding.scanArea.getLocationOnScreen(scanAreaLoc)

        // Screen coordinates: topInfo at (40, 100), 300 wide and 60 high, gives Rect(40, 100, 340,
        // 160).
        val topInfoRect = Rect(
            topInfoLoc[0],
            topInfoLoc[1],
            topInfoLoc[0] + binding.topInfo.measuredWidth,
            topInfoLoc[1] + binding.topInfo.measuredHeight
        )

        val scanAreaRect = Rect(
            scanAreaLoc[0],
            scanAreaLoc[1],
            scanAreaLoc[0] + binding.scanArea.measuredWidth,
            scanAreaLoc[1] + binding.scanArea.measuredHeight
        )

        // intersect() shrinks topInfoRect to the overlap. It returns false and leaves padding
        // untouched when they don't overlap, e.g. topInfo at y 100–160 and scanArea starting at 200.
        if (topInfoRect.intersect(scanAreaRect)) {
            binding.topInfo.setPadding(0, 0, 0, 0)
        }
    }

    protected open fun finishWithBarcode(barcode: String) {
        // Only the first caller switches the flag from false to true; later calls return at once
        // until onResume resets it.
        if (!barcodeHandled.compareAndSet(false, true)) return
        VibratorUtils.vibrate(this)
        val result = Intent()
        result.putExtra("barcode", barcode)
        setResult(RESULT_OK, result)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initBinding(ActivityScanBarcodeBinding.inflate(layoutInflater), ScanBarcodeActivity::class.java.name)
        setContentView(binding?.root)

        barcodeFormat = intent.getIntExtra("barcodeFormat", 0)

        setupLayout()
        // Portrait is requested after the layout is set up.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera source; onResume builds a new one, so it is not reused.
        cameraSource.release()
    }

    override fun onResume() {
        super.onResume()
        // Cleared before the new detector starts, so one scan per resume can finish the activity.
        barcodeHandled.set(false)
        initialiseDetectorsAndSources()
    }

    override fun onDestroy() {
        // Removes the pending padding runnable so it cannot run after the activity is destroyed.
        mainHandler.removeCallbacks(paddingRunnable)
        super.onDestroy()
    }

    companion object

}
