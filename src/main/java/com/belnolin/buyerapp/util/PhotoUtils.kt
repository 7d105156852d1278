package com.belnolin.buyerapp.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Photos taken or picked for upload: the camera's target file, and a JPEG copy of a picture,
 * scaled down to at most MAX_SIDE pixels on its longer side, ready to be sent.
 */
object PhotoUtils {

    private const val MAX_SIDE = 1600
    private const val JPEG_QUALITY = 85

    /**
     * A new empty JPEG file in the app's files (shared with the camera through the FileProvider);
     * null without a context or when it cannot be created.
     */
    fun createImageFile(context: Context?): File? {
        context ?: return null
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return try {
            File.createTempFile("JPEG_${stamp}_", ".jpg", context.getExternalFilesDir(null) ?: context.filesDir)
        } catch (e: IOException) {
            null
        }
    }

    /**
     * The picture at this uri as a JPEG file in the cache, scaled down when larger than
     * MAX_SIDE; null when it cannot be read as an image.
     */
    fun compressPhoto(context: Context?, uri: Uri): File? {
        context ?: return null
        return try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
            var sampleSize = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_SIDE) sampleSize *= 2
            val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
            val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
                ?: return null
            val scaled = scaleDown(bitmap)
            val file = File.createTempFile("upload_", ".jpg", context.cacheDir)
            file.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
            file
        } catch (e: IOException) {
            null
        } catch (e: SecurityException) {
            null
        }
    }

    private fun scaleDown(bitmap: Bitmap): Bitmap {
        val longer = maxOf(bitmap.width, bitmap.height)
        if (longer <= MAX_SIDE) return bitmap
        val ratio = MAX_SIDE.toFloat() / longer
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt(), (bitmap.height * ratio).toInt(), true)
    }
}
