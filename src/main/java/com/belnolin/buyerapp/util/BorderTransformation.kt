/*
 * Glide transformation that copies the source into a pooled bitmap of the same size, then strokes
 * a rounded rectangle along its edge. equals, hashCode and the disk cache key all use the width,
 * colour and radius, so Glide caches each combination apart.
 */
package com.belnolin.buyerapp.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation drawing a border of the given width and colour around the image, with
 * rounded corners of the given radius.
 */
class BorderTransformation(
    private val borderWidth: Int,
    private val borderColor: Int,
    private val cornerRadius: Int,
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The result keeps the source's own size, and outWidth and outHeight are not used.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(toTransform, 0f, 0f, null)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toFloat()
            color = borderColor
        }
        // A stroke is centred on its path, so insetting by half the width keeps it inside the
        // bitmap. For example, width 4 on a 100-pixel-wide image strokes from 2 to 98.
        val half = borderWidth / 2f
        val rect = RectF(half, half, toTransform.width - half, toTransform.height - half)
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // All three parameters go into the key, so two borders of one image never share a cache
        // entry.
        messageDigest.update("$ID$borderWidth-$borderColor-$cornerRadius".toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is BorderTransformation && other.borderWidth == borderWidth &&
            other.borderColor == borderColor && other.cornerRadius == cornerRadius

    override fun hashCode(): Int = ID.hashCode() + 31 * (borderWidth + 31 * (borderColor + 31 * cornerRadius))

    private companion object {
        const val ID = "com.belnolin.buyerapp.util.BorderTransformation"
    }
}
