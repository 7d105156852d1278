/*
 * Supplies ViewPager pages for a product's images, one page per URL, or a single placeholder page
 * when the URL list is null. instantiateItem inflates a page and loads its image with Glide. For
 * the first page that has transition data, it first shows the shared bitmap from the previous
 * screen, and the activity's postponed enter transition resumes once the loaded image is about to
 * draw. Image clicks on each page, throttled to one per second, post a ProductImageClickEvent with
 * the URL list and position. These subscriptions are kept both in one CompositeDisposable and in a
 * map keyed by page root, so destroyItem can drop a single page's subscription.
 */
package com.belnolin.buyerapp.feature.product.view.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.jakewharton.rxbinding3.view.clicks
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.databinding.ProductDetailsGalleryImagesLayoutBinding
import com.belnolin.buyerapp.feature.product.model.ProductDetailsGalleryData
import com.belnolin.buyerapp.feature.product.view.event.CleanProductEvent
import com.belnolin.buyerapp.common.event.ProductImageClickEvent
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ProductDetailsGalleryAdapter(private val galleryData: ProductDetailsGalleryData):PagerAdapter() {

    /**
     * Holds the bus subscription made in init together with every page click subscription.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    // Click subscription of each live page, keyed by the page's root view
    private val pageDisposables = HashMap<View, Disposable>()

    init {
        // Drop the click subscriptions when the product screen is cleaned
        disposable.add(PMRxBusHelper.eventRelay.subscribe {
            if(it is CleanProductEvent){
                // clear disposes every subscription held here, including this bus subscription
                // itself, so later bus events are no longer observed.
                disposable.clear()
            }
        })
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(container.context)

        val binding = ProductDetailsGalleryImagesLayoutBinding.inflate(inflater,container,false)
        val ivPreview = binding.secondImage

        // Pages without URLs get the placeholder and no click subscription.
        if (!galleryData.imageUrls.isNullOrEmpty()) {

            ivPreview.scaleType = ImageView.ScaleType.FIT_CENTER

            // Only page 0 takes the shared-element path, and only when transition data exists;
            // every other page loads directly.
            if (galleryData.transitionData != null && position == 0) {

                initItemWithAnimation(binding, ivPreview, container.context)

            } else {

                initItem(ivPreview, position, container.context)
            }

            val eventObserver =
                ivPreview.clicks().throttleFirst(1, TimeUnit.SECONDS)
            val pageDisposable = eventObserver.subscribe{
                PMRxBusHelper.postEvent(ProductImageClickEvent(galleryData.imageUrls, position))
            }
            disposable.add(pageDisposable)
            // The root view is the object handed back to the pager, so destroyItem can look up
            // this subscription with the same key.
            pageDisposables[binding.root] = pageDisposable

        }
        else {
            ivPreview.setImageResource(R.drawable.product_image_placeholder)
            ivPreview.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }

        container.addView(binding.root)
        return binding.root
    }

    /**
     * Shows the shared bitmap under the URL's transition name. Only after the transition is over
     * does it load the first URL center-cropped into the second view, hide the shared view, and
     * resume the postponed transition on the next draw. If the transition is not over, no request
     * is made here.
     */
    private fun initItemWithAnimation(binding: ProductDetailsGalleryImagesLayoutBinding, ivPreview: ImageView, context: Context){

        val firstImage = binding.firstImage

        // The shared element shows the bitmap from the previous screen until the real image is loaded
        ViewCompat.setTransitionName( firstImage, galleryData.imageUrls?.get(0))

        firstImage.setImageBitmap(galleryData.transitionData?.sharedDrawable)

        if (galleryData.isTransitionOver) {

                Glide.with(context)
                    .load(ImageUtils.buildUrl(galleryData.imageUrls?.get(0)))
                    .apply(RequestOptions().centerCrop())
                    .into(object : DrawableImageViewTarget(ivPreview) {

                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {

                            super.onResourceReady(resource, transition)
                            // The loaded image now covers the page, so the shared placeholder is
                            // hidden rather than removed.
                            firstImage.visibility = View.INVISIBLE
                            ivPreview.viewTreeObserver.addOnPreDrawListener(
                                object : ViewTreeObserver.OnPreDrawListener {
                                    override fun onPreDraw(): Boolean {
                                        firstImage.viewTreeObserver.removeOnPreDrawListener(
                                            this
                                        )
                                        (context as RootActivity).supportStartPostponedEnterTransition()
                                        // Returning true lets the current frame draw.
                                        return true
                                    }
                                })
                        }
                    })
            }
    }

    override fun getCount(): Int {
        // A null list counts as one page, which instantiateItem fills with the placeholder. An
        // empty list gives zero pages.
        return galleryData.imageUrls?.size ?: 1
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Each page object is its own root view, as returned by instantiateItem.
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        // CompositeDisposable.remove also disposes the subscription. Placeholder pages have no map
        // entry, so nothing is removed for them.
        pageDisposables.remove(obj)?.let { disposable.remove(it) }
    }

    /**
     * Loads the URL at this position straight into the view and resumes the postponed enter
     * transition just before the loaded image first draws.
     */
    private fun initItem(ivPreview: ImageView, position: Int, context: Context){

        Glide.with(context)
            .load(ImageUtils.buildUrl(galleryData.imageUrls?.get(position)))
            .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {

                        // Resume the postponed enter transition once the image is about to be drawn
                        ivPreview.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

                            override fun onPreDraw(): Boolean {
                                ivPreview.viewTreeObserver.removeOnPreDrawListener(this)
                                (context as RootActivity).supportStartPostponedEnterTransition()
                                return true
                            }
                        })
                        // Returning false lets Glide set the drawable into the view itself.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false keeps Glide's default failure handling. The enter
                        // transition is not resumed on this path.
                        return false
                    }
                }).into(ivPreview)

    }

}
