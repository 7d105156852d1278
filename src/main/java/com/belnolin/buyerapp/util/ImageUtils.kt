package com.belnolin.buyerapp.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.PictureDrawable
import android.widget.ImageView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.glide.SvgSoftwareLayerSetter
import com.belnolin.buyerapp.repository.webservice.model.strapi.StrapiMedia
import com.bumptech.glide.Glide

/**
 * Image URLs and image resources: URLs the backend sends relative ("/img/p1.png") or without a
 * scheme ("//host/p1.png") are completed against the API base URL.
 */
object ImageUtils {

    private const val SMALL_SUFFIX = "_small"
    private const val LARGE_SUFFIX = "_large"

    /**
     * The full URL of an image: null for a blank URL; "//host/x" gets https; "/x" is resolved
     * against PMConstants.apiBaseUrl; an absolute URL is returned as it is.
     */
    fun buildUrl(url: String?): String? {
        if (url.isNullOrBlank()) return null
        val trimmed = url.trim()
        return when {
            trimmed.startsWith("//") -> "https:$trimmed"
            trimmed.startsWith("/") -> PMConstants.apiBaseUrl.trimEnd('/') + trimmed
            else -> trimmed
        }
    }

    /**
     * The large version of a product image: the "_small" marker before the extension becomes
     * "_large" ("/img/p1_small.jpg" -> "/img/p1_large.jpg"); other URLs are only completed.
     */
    fun getLargeImageUrlFromSmallImageUrl(url: String?): String? {
        val full = buildUrl(url) ?: return null
        val dot = full.lastIndexOf('.').takeIf { it > full.lastIndexOf('/') } ?: full.length
        val base = full.substring(0, dot)
        return if (base.endsWith(SMALL_SUFFIX)) {
            base.removeSuffix(SMALL_SUFFIX) + LARGE_SUFFIX + full.substring(dot)
        } else {
            full
        }
    }

    /**
     * The first image of a product, completed.
     */
    fun getMainImageUrl(imagesUrls: List<String>?): String? = buildUrl(imagesUrls?.firstOrNull())

    /**
     * True for an "svg" extension (with or without the dot, any case) or a path ending in .svg.
     */
    fun isSvg(value: String?): Boolean {
        val lower = value?.trim()?.lowercase() ?: return false
        return lower == "svg" || lower.endsWith(".svg")
    }

    /**
     * The best format of a CMS image: large, then medium, small and thumbnail; null when the media
     * has none.
     */
    fun pickFormat(formats: Map<String, StrapiMedia>?): StrapiMedia? =
        listOf("large", "medium", "small", "thumbnail").firstNotNullOfOrNull { formats?.get(it) }

    /**
     * The drawable bundled under this name, or 0.
     */
    fun getIconResId(name: String?, context: Context): Int =
        name?.let { context.resources.getIdentifier(it, "drawable", context.packageName) } ?: 0

    /**
     * The flag drawable of a country (flag_<iso id>), or 0 when the app has none for it.
     */
    fun countryFlagResId(isoCountryId: Long?): Int {
        isoCountryId ?: return 0
        return try {
            R.drawable::class.java.getField("flag_$isoCountryId").getInt(null)
        } catch (e: NoSuchFieldException) {
            0
        }
    }

    /**
     * A square copy of the bitmap, size pixels wide.
     */
    fun resize(bitmap: Bitmap, size: Int): Bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true)

    /**
     * Loads a badge icon into the view: the placeholder when there is no icon, an SVG as a picture,
     * anything else as a bitmap (the placeholder again on error).
     */
    fun loadBadgeImage(iconPath: String?, url: String?, placeholder: Int, imageView: ImageView, context: Context) {
        when {
            iconPath.isNullOrBlank() -> imageView.setImageResource(placeholder)
            isSvg(iconPath) -> Glide.with(context)
                .`as`(PictureDrawable::class.java)
                .error(placeholder)
                .load(buildUrl(url))
                .listener(SvgSoftwareLayerSetter())
                .into(imageView)
            else -> Glide.with(context)
                .load(buildUrl(url))
                .error(placeholder)
                .into(imageView)
        }
    }
}
