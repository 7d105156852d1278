/*
 * Shows a product's images as a full-size pager with a thumbnail carousel, both driven by one
 * GalleryViewModel built from the launching intent's extras. onCreate builds the view model, then
 * the adapters, then the views, because each step reads what the step before it set. Pager
 * callbacks feed scroll progress into the view model and redraw the carousel. Thumbnail taps
 * arrive as GalleryClickEvent on PMRxBusHelper and move the pager. The viewModel.started flag
 * decides whether scroll frames redraw the carousel.
 */
package com.belnolin.buyerapp.feature.gallery.view.activity

import android.content.pm.ActivityInfo
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.decoration.SpacingItemDecoration
import com.belnolin.buyerapp.common.view.layout.BaseLinearLayoutManager
import com.belnolin.buyerapp.common.view.scroller.ViewPagerScroller
import com.belnolin.buyerapp.databinding.ActivityGalleryBinding
import com.belnolin.buyerapp.extension.keepPaddingOnInsets
import com.belnolin.buyerapp.extension.addOnBackPressedCallback
import com.belnolin.buyerapp.feature.gallery.view.adapter.GalleryPagerAdapter
import com.belnolin.buyerapp.feature.gallery.view.adapter.GalleryRecyclerAdapter
import com.belnolin.buyerapp.feature.gallery.view.event.GalleryClickEvent
import com.belnolin.buyerapp.feature.gallery.view.event.GallerySwipeEvent
import com.belnolin.buyerapp.feature.gallery.viewmodel.GalleryViewModel
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.LayoutUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.disposables.CompositeDisposable

/**
 * Acts as its own ViewPager.OnPageChangeListener, so pager movement and the carousel stay in step
 * through the shared view model.
 */
class GalleryActivity : PMActivity<ActivityGalleryBinding>(), ViewPager.OnPageChangeListener {

    companion object

    /**
     * The three lateinit fields are assigned in onCreate, view model first, before any listener
     * that reads them is attached.
     */
    private lateinit var viewModel: GalleryViewModel
    private lateinit var recyclerAdapter: GalleryRecyclerAdapter
    private lateinit var pagerAdapter: GalleryPagerAdapter

    // Set when the pager settles while the activity is not resumed; the refresh runs in onResume()
    private var pendingRefresh = false

    /**
     * Holds the event bus subscription from onCreate until onDestroy clears it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Injects a custom scroller into the pager through reflection; failures are ignored.
     */
    private fun installScroller() {
        // If the private field lookup or assignment throws, the exception is swallowed and the
        // pager keeps its default scroller.
        try {
            requireBinding {
                // Reads the private ViewPager field by name, so this only works while the
                // ViewPager class still declares a field called mScroller.
                val field = ViewPager::class.java.getDeclaredField("mScroller")
                field.isAccessible = true

                val viewPagerScroller = ViewPagerScroller(galleryView.zoomedPager.context, 800)
                field.set(galleryView.zoomedPager, viewPagerScroller)
            }
        } catch (e: Exception) {
        }
    }

    private fun createAdapters() {
        recyclerAdapter = GalleryRecyclerAdapter(viewModel)
        pagerAdapter = GalleryPagerAdapter(this, viewModel)
    }

    private fun initViewModel() {
        // Missing product id or type code extras become null rather than 0, so trackScreen can
        // leave those keys out of the bundle.
        viewModel = GalleryViewModel(
            intent.getStringArrayListExtra("EXTRA_IMAGES_URL"),
            intent.getIntExtra("EXTRA_POSITION", 0),
            if (intent.hasExtra("EXTRA_PRODUCT_ID")) intent.getLongExtra("EXTRA_PRODUCT_ID", 0) else null,
            if (intent.hasExtra("EXTRA_PRODUCT_TYPE_CODE")) intent.getIntExtra("EXTRA_PRODUCT_TYPE_CODE", 0) else null,
            intent.getStringArrayListExtra("EXTRA_PRODUCT_CATEGORIES"),
            intent.getBooleanExtra("EXTRA_IS_ESHOP", false)
        )
    }

    /**
     * Setup content views.
     */
    private fun setupViews() {
        requireBinding {
            galleryView.carousel.itemAnimator = null

            galleryView.carousel.adapter = recyclerAdapter
            // The carousel needs a LinearLayoutManager, because setupPager casts to that type to
            // scroll it.
            galleryView.carousel.layoutManager =
                BaseLinearLayoutManager(this@GalleryActivity, LinearLayoutManager.HORIZONTAL, false)
            galleryView.carousel.addItemDecoration(
                SpacingItemDecoration(
                    LayoutUtils.dpToPx(resources, 6),
                    SpacingItemDecoration.Mode.HORIZONTAL,
                    SpacingItemDecoration.getAllFlags()
                )
            )

            // Called only after the carousel has its layout manager, because setupPager scrolls
            // the carousel to the initial position.
            setupPager()

            galleryView.crossIcon.setOnClickListener {
                trackScreen("croix", GTMHelper.getTouchBundle())
                onBackPressedDispatcher.onBackPressed()
            }

            root.keepPaddingOnInsets(paddingLeft = true, paddingRight = true)
        }
    }

    private fun onThumbnailSelected(position: Int) {
        requireBinding {
            // Tapping the thumbnail of the page already shown does nothing, not even tracking.
            if (position != galleryView.zoomedPager.currentItem) {
                viewModel.initialPosition = position
                galleryView.zoomedPager.setCurrentItem(position, true)
                galleryView.carousel.smoothScrollToPosition(position)
                highlightThumbnail(position)
                // setCurrentItem calls onPageSelected, which clears started, before it returns, so
                // started is set here, after that call, and stays true during the animated scroll.
                viewModel.started = true
                trackScreen("miniatures", GTMHelper.getTouchBundle())
            }
        }
    }

    private fun trackScreen(aEventName: String, aAdditionalData: Bundle) {
        aAdditionalData.putString("screen", "gallery")
        // Copies view model values into the tracking bundle under fixed keys, and leaves out
        // productId and prdTypeCode when their values are null.
        aAdditionalData.putString("isEshop", viewModel.circular.toString())
        viewModel.sharedElementId?.apply {
            aAdditionalData.putString("productId", this.toString())
        }

        viewModel.limit?.apply {
            aAdditionalData.putInt("prdTypeCode", this.toInt())
        }

        val list = viewModel.items
        // Missing categories become empty strings, so with a single category ["shoes"] the bundle
        // gets category1 "shoes" and empty category2 and category3.
        aAdditionalData.putString("category1", if (!list.isNullOrEmpty()) list[0]?.toString() else "")
        aAdditionalData.putString("category2", if (!list.isNullOrEmpty() && list.size > 1) list[1]?.toString() else "")
        aAdditionalData.putString("category3", if (!list.isNullOrEmpty() && list.size > 2) list[2]?.toString() else "")
        GTMHelper.logEvent(this, aEventName, aAdditionalData)
    }

    /**
     * Resyncs the view model positions with the pager and redraws the carousel.
     */
    private fun refreshGallery() {
        requireBinding {
            // Both positions are reset to the page the pager settled on, so the carousel adapter
            // redraws from a consistent state.
            viewModel.settledPosition = galleryView.zoomedPager.currentItem
            viewModel.lastPosition = galleryView.zoomedPager.currentItem
            viewModel.offset = 1f

            recyclerAdapter.notifyDataSetChanged()
        }
    }

    private fun setupPager() {
        requireBinding {
            galleryView.zoomedPager.adapter = pagerAdapter
            galleryView.zoomedPager.addOnPageChangeListener(this@GalleryActivity)
            galleryView.zoomedPager.setCurrentItem(viewModel.initialPosition, true)
            (galleryView.carousel.layoutManager as LinearLayoutManager).scrollToPosition(viewModel.initialPosition)
            // Keeps every page attached, so 5 images give a limit of 4, and a single image gives
            // 0, which ViewPager raises to its default of 1.
            galleryView.zoomedPager.offscreenPageLimit = viewModel.size - 1
            installScroller()
        }
    }

    private fun highlightThumbnail(position: Int) {
        val drawable = GradientDrawable()
        drawable.setStroke(
            resources.getDimensionPixelSize(R.dimen.g2),
            ContextCompat.getColor(this, R.color.grey_semi_light)
        )

        val drawableSelected = GradientDrawable()
        drawableSelected.setStroke(
            resources.getDimensionPixelSize(R.dimen.g2),
            ContextCompat.getColor(this, R.color.grey_light)
        )

        // First resets every thumbnail currently bound to the plain stroke, then outlines the
        // chosen one.
        var index = viewModel.size - 1
        requireBinding {
            while (index >= 0) {
                // Thumbnails scrolled out of view have no view holder and are skipped here.
                galleryView.carousel.findViewHolderForAdapterPosition(index)?.apply {
                    itemView.findViewById<ImageView>(R.id.imageView).background = drawable
                }
                index--
            }

            galleryView.carousel.findViewHolderForAdapterPosition(position)?.apply {
                itemView.findViewById<ImageView>(R.id.imageView).background = drawableSelected
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        viewModel.onPageScrolled(position, positionOffset)

        // Once a thumbnail tap has set started, scroll frames stop redrawing the carousel until
        // onPageSelected clears the flag.
        if (!viewModel.started)
            recyclerAdapter.notifyDataSetChanged()
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // When the pager settles while the activity is not resumed, the refresh is deferred to
            // onResume instead of redrawing now.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                refreshGallery()
            } else {
                pendingRefresh = true
            }
        }
    }

    override fun onPageSelected(position: Int) {
        requireBinding {
            viewModel.started = false
            galleryView.carousel.smoothScrollToPosition(position)
            // The swipe event is posted to the same bus this activity listens on, but its
            // subscriber only handles GalleryClickEvent.
            PMRxBusHelper.postEvent(GallerySwipeEvent(galleryView.zoomedPager.currentItem))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Postpones the shared element enter transition.
        supportPostponeEnterTransition()

        // Get view with binding
        val binding = ActivityGalleryBinding.inflate(layoutInflater)
        initBinding(binding, GalleryActivity::class.java.name)
        setContentView(this.binding?.root)

        // Setup content
        initViewModel()
        // Adapters take the view model, so they are created after initViewModel and before
        // setupViews attaches them.
        createAdapters()
        setupViews()

        // Tracking
        trackScreen("affichage", GTMHelper.getScreenBundle())

        // The screen is locked to portrait on every API level except Android O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Subscribe to events
        disposables.add(PMRxBusHelper.eventRelay.subscribe {
            // Only GalleryClickEvent is handled; every other event on the bus is ignored.
            when (it) {
                is GalleryClickEvent -> onThumbnailSelected(it.position)
            }
        })

        // Back press ends with the shared element return transition
        addOnBackPressedCallback {
            // Overrides the default back handling, which is also what the cross icon triggers
            // through the dispatcher.
            supportFinishAfterTransition()
        }
    }

    override fun onDestroy() {
        // Clears the subscription before super.onDestroy, so no thumbnail event reaches a
        // destroyed activity.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Applies a refresh that was postponed while the activity was not resumed.
     */
    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            // The flag is cleared before the refresh, so each deferred refresh runs only once.
            pendingRefresh = false
            refreshGallery()
        }
    }
}
