/*
 * Glide request listener that puts the loaded image, or a fallback drawable on failure, into an
 * ImageView itself and stops an optional shimmer effect. Both callbacks return true, so Glide does
 * not apply the result to the target and this listener decides what is shown.
 */
package com.belnolin.buyerapp.common.listener

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.shimmer.ShimmerFrameLayout
import com.belnolin.buyerapp.R

open class CustomRequestListener @JvmOverloads constructor(
    private val imageView: ImageView,
    @param:DrawableRes private val placeholderRes: Int = R.drawable.img_placeholder_rectangle,
    private var shimmerLayout: ShimmerFrameLayout? = null
) : RequestListener<Drawable> {

    /**
     * Starts true and is cleared by both callbacks, so it turns false once a load has finished,
     * whether it succeeded or failed.
     */
    private var placeholderShown = true

    fun isPlaceholderShown(): Boolean = placeholderShown

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        imageView.setImageDrawable(resource)
        placeholderShown = false

        shimmerLayout?.stopShimmer()
        // Clearing the shimmer with null happens only on success; on failure the shimmer is
        // stopped but left configured.
        shimmerLayout?.setShimmer(null)

        return true
    }

    override fun onLoadFailed(
        exception: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        imageView.setImageResource(placeholderRes)
        placeholderShown = false

        shimmerLayout?.stopShimmer()
        return true
    }
}
