package com.belnolin.buyerapp.feature.gallery.view.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.CustomGalleryPagerViewBinding
import com.belnolin.buyerapp.feature.gallery.view.activity.GalleryActivity
import com.belnolin.buyerapp.feature.gallery.viewmodel.GalleryViewModel
import com.belnolin.buyerapp.util.ImageUtils

/**
 * Full-size image pager that holds the postponed enter transition until every page has drawn its
 * loaded image or failed to load.
 */
class GalleryPagerAdapter(val activity: GalleryActivity, val viewModel: GalleryViewModel) :
        PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The page object is the root view itself, as returned from instantiateItem, so it can be
        // removed directly.
        container.removeView(obj as View)
    }

    override fun getCount(): Int = viewModel.size

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val binding = CustomGalleryPagerViewBinding.inflate(LayoutInflater.from(container.context))
        val photoView = binding.photoView

        // The name is the image URL plus "_gallery", so two pages with the same URL get the same
        // transition name.
        ViewCompat.setTransitionName(photoView, viewModel.getImageUrl(position) + "_gallery")
        Glide.with(container.context)
                .load(ImageUtils.buildUrl(viewModel.getImageUrl(position)))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?,
                                              target: Target<Drawable>, isFirstResource: Boolean):
                            Boolean {
                        photoView.setImageResource(R.drawable.ic_no_photo)
                        countPage()
                        // Returning true keeps Glide from replacing the fallback image on the
                        // target.
                        return true
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target:
                    Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource,
                                                 isFirstResource: Boolean): Boolean {

                        // Waits for the first frame drawn with the image before counting this
                        // page.
                        photoView.viewTreeObserver.addOnPreDrawListener(object :
                                ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                // Removed first so each load counts once, even if the view
                                // redraws.
                                photoView.viewTreeObserver.removeOnPreDrawListener(this)
                                countPage()
                                return true
                            }

                        })
                        // False lets Glide put the drawable into photoView.
                        return false
                    }
                })
                .into(photoView)

        container.addView(binding.root)
        return binding.root
    }

    /**
     * Counts a page drawn with its image or failed to load (currentPosition counts pages here, not
     * a pager position). The postponed enter transition starts only once the count equals size;
     * the counter is then reset for the next run.
     */
    private fun countPage() {
        viewModel.currentPosition++
        if (viewModel.currentPosition == viewModel.size) {
            activity.supportStartPostponedEnterTransition()
            viewModel.currentPosition = 0
        }
    }
}
