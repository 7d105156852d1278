package com.belnolin.buyerapp.common.glide

import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

/**
 * Listener of SVG loads (PictureDrawable): a picture cannot be drawn on a hardware layer, so the
 * target view switches to a software layer when the image arrives, and back to none on failure.
 */
class SvgSoftwareLayerSetter : RequestListener<PictureDrawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<PictureDrawable>,
        isFirstResource: Boolean
    ): Boolean {
        viewOf(target)?.setLayerType(View.LAYER_TYPE_NONE, null)
        return false
    }

    override fun onResourceReady(
        resource: PictureDrawable,
        model: Any,
        target: Target<PictureDrawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        target?.let { viewOf(it) }?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        return false
    }

    private fun viewOf(target: Target<PictureDrawable>): ImageView? =
        (target as? ImageViewTarget<*>)?.view
}
