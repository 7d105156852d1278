/*
 * Shows a product's adverts as swipeable pages in a view pager, with a custom toolbar headline.
 * `newInstance` packs the advert list, product, start page, type and optional sponsored id into
 * arguments. `onCreate` reads them back into one view model and adapter, which then live as long
 * as the fragment. Each selected page asks the view model whether more adverts are needed. If so,
 * the first fetch state is taken, and a success notifies the adapter and posts a refresh event for
 * the page that was last before the load. Two subscriptions to the shared event relay are opened
 * in `onStart` and cleared in `onStop`. Activity results go to the visible child page or the
 * target fragment, and every analytics event combines product fields with the current advert.
 */
package com.belnolin.buyerapp.feature.advert.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.viewpager.widget.ViewPager

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.SwipeDirectionEnum
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.animation.DepthPageTransformer
import com.belnolin.buyerapp.common.event.ProductImageClickEvent
import com.belnolin.buyerapp.common.event.ProductSellerLoginClickEvent
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.listener.SwipeListener
import com.belnolin.buyerapp.databinding.FragmentAdvertPagerBinding
import com.belnolin.buyerapp.extension.splitQuerySlug
import com.belnolin.buyerapp.feature.advert.model.AdvertDetailsInfo
import com.belnolin.buyerapp.feature.advert.model.AdvertQualityInfo
import com.belnolin.buyerapp.feature.advert.view.adapter.AdvertPagerAdapter
import com.belnolin.buyerapp.feature.advert.view.event.RefreshFragmentEvent
import com.belnolin.buyerapp.feature.advert.viewmodel.AdvertPagerViewModel
import com.belnolin.buyerapp.feature.product.model.ProductAdvert
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.feature.product.view.event.BuyerProtectionClickEvent
import com.belnolin.buyerapp.feature.product.view.event.HelpClickEvent
import com.belnolin.buyerapp.feature.product.view.event.MonthlyPaymentLinkClickEvent
import com.belnolin.buyerapp.feature.product.view.event.RefurbishedWarrantyLinkClickEvent
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PartnerSellerHelper

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AdvertPagerFragment : ToolbarFragment<FragmentAdvertPagerBinding>(), SwipeListener {

    companion object {

        /**
         * Uses the fully qualified class name, so the tag is unique per class.
         */
        val TAG: String = AdvertPagerFragment::class.java.name

        /**
         * Stores the sponsored id only when it is non-null, so `onCreate` can detect its absence
         * with `containsKey` instead of reading a default 0.
         */
        fun newInstance(
            productAdvertList: List<ProductAdvert>,
            product: PMProduct,
            position: Int,
            advertType: String,
            sponsoredAdvertId: Long?
        ): AdvertPagerFragment {
            val advertPagerFragment = AdvertPagerFragment()
            val bundle = Bundle()

            // The cast requires the list to be an `ArrayList` at runtime, otherwise it throws
            // `ClassCastException`.
            bundle.putParcelableArrayList("EXTRA_ADVERT_LIST_KEY", productAdvertList as ArrayList<out Parcelable>)
            bundle.putParcelable("EXTRA_PRODUCT_KEY", product)
            bundle.putInt("EXTRA_ADVERT_POSITION", position)
            bundle.putString("EXTRA_ADVERT_TYPE", advertType)

            sponsoredAdvertId?.let {
                bundle.putLong("EXTRA_SPONSORED_ADVERT_ID", it)
            }
            advertPagerFragment.arguments = bundle
            return advertPagerFragment
        }
    }

    private lateinit var viewModel: AdvertPagerViewModel
    private lateinit var adapter: AdvertPagerAdapter
    /**
     * Index of the last advert loaded in the current list of adverts
     */
    private var lastAdvertIndex: Int? = null

    /**
     * Previously selected page; `onPageSelected` compares it with the new position to tell the
     * swipe direction.
     */
    private var currentPosition: Int = 0
    /**
     * Holds both relay subscriptions; `clear` in `onStop` disposes them but leaves the container
     * usable, so `onStart` can subscribe again without duplicates.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set to false by a request 160 result, but only copied onto the pager in `setupViewPager`, so
     * the change applies when the view is next built.
     */
    private var pagingEnabled = true

    private var toolbarHeadlineView: TextView? = null

    /**
     * One transformer instance, re-applied to the pager on every `onStart`.
     */
    private val depthPageTransformer = DepthPageTransformer()

    override fun getToolbarTitle(): String {
        return ""
    }

    /**
     * Routes results by request code: 160 goes to the visible child page, 49 opens the aspect
     * sheet, and any result matching `targetRequestCode` goes back to the target fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 160 && resultCode == Activity.RESULT_OK && data != null) {
            // Disable paging
            pagingEnabled = false
            // Picks the first child whose `userVisibleHint` is true; if no child has it, the
            // result is dropped.
            childFragmentManager.fragments
                .firstOrNull { it.userVisibleHint }
                ?.let {
                    // Forward the result to the visible child fragment
                    it.onActivityResult(requestCode, resultCode, data)
                }
        } else if (requestCode == 49 && resultCode == Activity.RESULT_OK) {
            // From API 33 the typed getter is used; below it, the untyped getter plus a safe cast
            // turn a wrong type into null.
            val advertQualityInfo = data?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableExtra("EXTRA_ADVERT_QUALITY_INFO", AdvertQualityInfo::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableExtra<Parcelable>("EXTRA_ADVERT_QUALITY_INFO") as? AdvertQualityInfo
                }
            }

            // Needs a non-null quality and a target fragment. The enum ordinal is passed as the
            // selected state, so the order of the quality constants matters, and 50 is passed as
            // the sheet's request code.
            advertQualityInfo?.let { info ->
                info.quality?.ordinal?.let { selectedState ->
                    targetFragment?.let { target ->
                        navigationManager
                            .getProductDetails()
                            .showAspectRefurbishedSheet(
                                parentFragmentManager,
                                target,
                                50,
                                viewModel.getRefurbishedStatesInfo(),
                                selectedState,
                                viewModel.buildTrackingData(info)
                            )
                    }
                }
            }
        } else if (requestCode == targetRequestCode) {
            targetFragment?.let {
                it.onActivityResult(targetRequestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The advert list is mandatory; without it `!!` throws. A missing type falls back to
        // "ALL".
        val adverts = arguments?.getParcelableArrayList<ProductAdvert>("EXTRA_ADVERT_LIST_KEY")!!
        val product = arguments?.getParcelable<PMProduct>("EXTRA_PRODUCT_KEY")
        val type = arguments?.getString("EXTRA_ADVERT_TYPE") ?: "ALL"
        // `getLong` returns 0 for a missing key, so the `containsKey` check is what makes the id
        // null when absent.
        val sponsoredAdvertId = arguments
            ?.takeIf { it.containsKey("EXTRA_SPONSORED_ADVERT_ID") }
            ?.getLong("EXTRA_SPONSORED_ADVERT_ID")

        // Created once per fragment rather than per view, so loaded adverts survive view
        // recreation; the adapter uses `childFragmentManager` because pages are child fragments.
        viewModel = AdvertPagerViewModel(adverts, product, type, sponsoredAdvertId)
        adapter = AdvertPagerAdapter(viewModel, childFragmentManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = initBinding(FragmentAdvertPagerBinding.inflate(inflater), AdvertPagerFragment::class.java.name)
        initToolbar(view)
        initCustomToolbar()
        return view
    }

    override fun onDestroyView() {
        // Whenever the view is torn down, the drawer on a `RootActivity` host is disabled.
        super.onDestroyView()
        (activity as? RootActivity)?.setDrawerEnabled(false)

    }

    override fun onStart() {
        super.onStart()
        // Both subscriptions listen to the same relay but handle disjoint event types, so each
        // event reaches at most one handler.
        subscribeRxBusEvents()
        subscribeProductEvents()
        requireBinding {
            applyDepthTransformer(this)
        }
        // Sellers are loaded only once per view model, and the load is skipped while there is no
        // context.
        if (viewModel.sellers == null) {
            context?.let {
                viewModel.sellers = PartnerSellerHelper.getSellers(it)
            }
        }
    }

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewPager()
        requireBinding {
            // Downward swipes on the content view reach `onSwipe`.
            setSwipeListener(this)
        }
        registerWarrantiesResultListener()
    }

    /**
     * Closes the fragment on a downward swipe
     *
     * @param direction, swiping direction
     */
    override fun onSwipe(direction: SwipeDirectionEnum) {
        // Only `DOWN` triggers back navigation; other directions are ignored.
        when (direction) {
            SwipeDirectionEnum.DOWN -> {
                handleBackNavigation()
            }

            else -> {}
        }
    }

    /**
     * Hiding the snackbar retries the load for the current page, which is the retry path after
     * `clearCurrentItemIfSelected` shows it on error.
     */
    override fun clearSnackbar() {
        super.clearSnackbar()
        requireBinding {
            loadAdvertsForCurrentItem(this)
        }
    }

    private fun registerWarrantiesResultListener() {
        // Fragment-result listener for the warranties key; the requestKey argument passed on is
        // fixed and unused by the handler.
        setFragmentResultListener("REQUEST_CODE_WARRANTIES") { _: String, bundle: Bundle ->
            handleWarrantiesResult("REQUEST_CODE_WARRANTIES", bundle)
        }
    }

    /**
     * Going to the cart takes precedence. Otherwise a product is opened only when its id is above
     * 0, so a missing id (read as 0) does nothing, and a missing advert id is passed as 0.
     */
    private fun handleWarrantiesResult(requestKey: String, bundle: Bundle) {
        if (bundle.getBoolean("GO_TO_CART")) {
            navigationManager.getProductDetails().openCartTab()
        } else if (bundle.getLong("PRODUCT_ID") > 0) {
            navigationManager.getProductDetails().openProductDetails(
                ProductDetailsData(
                    bundle.getLong("PRODUCT_ID"),
                    advertId = bundle.getLong("ADVERT_ID", 0)
                )
            )
        }
    }

    /**
     * Subscribes to RxBus events to open the image gallery or the seller page.
     */
    private fun subscribeProductEvents() {
        disposables.add(PMRxBusHelper.eventRelay.subscribe(this::dispatchProductEvent))
    }

    private fun dispatchProductEvent(rxBusEvent: Any?) {
        // Events that arrive while the fragment is detached are ignored.
        if (activity != null) {
            if (rxBusEvent is ProductImageClickEvent) {
                openProductImage(rxBusEvent)
            } else if (rxBusEvent is ProductSellerLoginClickEvent) {
                openSellerLogin(rxBusEvent)
            }
        }
    }

    private fun initViewPager() {
        requireBinding {
            setupViewPager(this)
        }
    }

    /**
     * The adapter is set before `currentItem` so the start position is in range. Because the
     * listener is attached afterwards, the initial page fires no `onPageSelected`, which is why
     * display is tracked once at the end. `offscreenPageLimit` 1 keeps one page built on each
     * side.
     */
    private fun setupViewPager(binding: FragmentAdvertPagerBinding) {
        binding.viewPager.adapter = adapter
        binding.viewPager.currentItem = arguments?.getInt("EXTRA_ADVERT_POSITION", 0) ?: 0
        currentPosition = binding.viewPager.currentItem
        // Lets the view model fetch more adverts if the start page already needs them.
        loadNextAdverts(binding.viewPager.currentItem)
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.pagingEnabled = pagingEnabled

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                //no action
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // no action
            }

            // Example: with `currentPosition` 3, selecting 2 logs the previous-page event, 4 logs
            // the next-page event, and 3 logs neither. A display event is always logged afterwards
            // with the updated position.
            override fun onPageSelected(newPosition: Int) {
                loadNextAdverts(newPosition)
                if (newPosition < currentPosition) {
                    val gtmBundle = Bundle()
                    gtmBundle.putString("type", "swipe")
                    trackScreenEvent("annoncePrecedente", gtmBundle)
                } else if (newPosition > currentPosition) {
                    val gtmBundle = Bundle()
                    gtmBundle.putString("type", "swipe")
                    trackScreenEvent("annonceSuivante", gtmBundle)
                }
                currentPosition = newPosition
                trackScreenEvent("affichage", GTMHelper.getScreenBundle())
            }
        })
        // Display event for the initial page, since the listener does not fire for it.
        trackScreenEvent("affichage", GTMHelper.getScreenBundle())
    }

    /**
     * The view model decides whether to fetch. Before fetching, `lastAdvertIndex` is set to the
     * current last page (10 pages give 9), and the result handlers later refer to that page.
     */
    private fun loadNextAdverts(currentAdvertIndex: Int) {
        if (!viewModel.shouldLoadMore(currentAdvertIndex)) {
            // No need to fetch more
            return
        }

        requireBinding {
            updateLastAdvertIndex(this)
        }
        lifecycleScope.launch {
            // Only the first emitted state is used; the coroutine suspends until the fetch emits
            // it.
            val productState: PMWsCallStateEnum = viewModel.fetchProduct().take(1).first()
            // Handling waits until the fragment is at least STARTED, so UI updates never run while
            // stopped; `lifecycleScope` cancels the work on destroy.
            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                when (productState) {
                    PMWsCallStateEnum.SUCCESS -> onAdvertLoadSuccess()
                    PMWsCallStateEnum.ERROR -> onAdvertLoadError()
                    // A `DEPRECATED` state shows the view model's error message as a login
                    // message; other states are ignored.
                    PMWsCallStateEnum.DEPRECATED -> showLoginMessage(viewModel.errorMessage)
                    else -> {}
                }
            }
        }
    }

    private fun updateLastAdvertIndex(binding: FragmentAdvertPagerBinding) {
        // An empty or missing adapter leaves the previous index unchanged.
        val advertCount = binding.viewPager.adapter?.count ?: 0
        if (advertCount > 0) {
            lastAdvertIndex = advertCount - 1
        }
    }

    private fun onAdvertLoadError() {
        clearCurrentPage()
    }

    private fun onAdvertLoadSuccess() {
        refreshAdvertFragment()
    }

    /**
     * Nothing opens when the event has no seller user.
     */
    private fun openSellerLogin(rxBusEvent: ProductSellerLoginClickEvent) {
        rxBusEvent.sellerUser?.let {
            navigationManager.getAdvert().openShop(
                it,
                rxBusEvent.brand
            )
        }
    }

    /**
     * Unlisted event types are ignored here; image and seller events are handled by
     * `dispatchProductEvent`.
     */
    private fun dispatchRxBusEvent(rxBusEvent: Any?) {
        when (rxBusEvent) {
            is HelpClickEvent -> openHelp(rxBusEvent)

            is RefurbishedWarrantyLinkClickEvent -> openRefurbishedWarranty()

            is MonthlyPaymentLinkClickEvent -> openMonthlyPaymentLink(rxBusEvent)

            is BuyerProtectionClickEvent -> openBuyerProtection(rxBusEvent)
        }
    }

    /**
     * Opens buyer protection content.
     *
     * @param rxBusEvent The buyer protection click event.
     */
    private fun openBuyerProtection(rxBusEvent: BuyerProtectionClickEvent) {
        // The slug pair gives the title (first) and the slug (second); when the URL is null the
        // title falls back to "Modal-contents" and the slug is null.
        val onlineSaleConditionsSlug = rxBusEvent.url?.splitQuerySlug()
        navigationManager.getProductDetails().openStrapiPage(
            title = onlineSaleConditionsSlug?.first ?: "Modal-contents",
            slug = onlineSaleConditionsSlug?.second,
            target = this,
            code = targetRequestCode
        )
    }

    private fun clearCurrentPage() {
        requireBinding {
            clearCurrentItemIfSelected(this)
        }
    }

    private fun clearCurrentItemIfSelected(binding: FragmentAdvertPagerBinding) {
        // The snackbar appears only if the user is still on the page that was last when the load
        // began; a failure while on another page stays silent.
        if (lastAdvertIndex != null && lastAdvertIndex == binding.viewPager.currentItem) {
            showSnackbar()
        }
    }

    private fun refreshAdvertFragment() {
        // The view model is updated first, then the adapter is notified so the pager re-reads its
        // count and pages.
        viewModel.onAdvertsLoaded()
        requireBinding {
            notifyAdapterDataSetChanged(this)
        }

        // Example: the list held 10 adverts, so the index is 9. If the list now has more than 9
        // entries, advert 9's details are posted with index 9 so that page can refresh. Nothing is
        // posted if the list is not longer than the index.
        lastAdvertIndex?.let { index ->
            if (viewModel.productAdvertList.size > index) {
                val isSameProduct = viewModel.isSameProduct(viewModel.productAdvertList[index]?.advert?.advertId)
                val info = AdvertDetailsInfo(
                    viewModel.product,
                    viewModel.isBookProduct(),
                    viewModel.productAdvertList[index]?.advert,
                    viewModel.productAdvertList[index]?.avatar,
                    isSameProduct
                )

                PMRxBusHelper.postEvent(RefreshFragmentEvent(info, index))
            }
        }
    }

    private fun notifyAdapterDataSetChanged(binding: FragmentAdvertPagerBinding) {
        binding.viewPager.adapter?.notifyDataSetChanged()
    }

    /**
     * The slug is the CMS link for the event's quality, or null when the event has no quality
     * info.
     */
    private fun openHelp(rxBusEvent: HelpClickEvent) {
        navigationManager.getProductDetails().openStrapiPage(
            title = "Modal-contents",
            slug = rxBusEvent.advertQualityInfo?.quality?.let { viewModel.getStateCmsLink(it) },
            target = this,
            code = targetRequestCode,
            advertQualityInfo = rxBusEvent.advertQualityInfo
        )
    }

    private fun openMonthlyPaymentLink(rxBusEvent: MonthlyPaymentLinkClickEvent) {
        // Nothing opens when `webManager` is null.
        webManager?.startWebView(rxBusEvent.url, false)
    }

    /**
     * Unlike the other pages, this one targets `targetFragment` instead of this fragment.
     */
    private fun openRefurbishedWarranty() {
        navigationManager.getProductDetails().openStrapiPage(
            title = "Modal-contents",
            slug = viewModel.product?.refurbishedInfo?.warrantyInfo?.cmsLink,
            target = targetFragment,
            code = targetRequestCode
        )
    }

    /**
     * Besides the image URLs and start index, the product id, type code and categories are passed
     * along with the gallery request.
     */
    private fun openProductImage(rxBusEvent: ProductImageClickEvent) {
        navigationManager.getProductDetails().openGallery(
            context,
            this,
            rxBusEvent.imagesUrls,
            rxBusEvent.indexToShow,
            viewModel.product?.id,
            viewModel.product?.prdTypeCode,
            viewModel.product?.categories
        )
    }

    private fun subscribeRxBusEvents() {
        disposables.add(PMRxBusHelper.eventRelay.subscribe(this::dispatchRxBusEvent))
    }

    private fun applyDepthTransformer(binding: FragmentAdvertPagerBinding) {
        // With `reverseDrawingOrder` true, the pager draws later pages beneath earlier ones for
        // the depth effect.
        binding.viewPager.setPageTransformer(true, depthPageTransformer)
    }

    private fun setSwipeListener(binding: FragmentAdvertPagerBinding) {
        binding.content.setListener(this)
    }

    private fun loadAdvertsForCurrentItem(binding: FragmentAdvertPagerBinding) {
        loadNextAdverts(binding.viewPager.currentItem)
    }

    /**
     * Fills the caller's bundle in place and logs nothing while detached. Product fields are added
     * only when a product exists, then current-advert fields are added.
     */
    private fun trackScreenEvent(event: String, bundle: Bundle) {
        context?.let { ctx ->
            bundle.putString("screen", "advert")
            viewModel.product?.let {
                it.id?.let { p -> bundle.putString("productId", p.toString()) }
                bundle.putString("productScope", it.productScope)
                it.complementProductId?.let { p ->
                    bundle.putString("complementProductId", p.toString())
                }
                bundle.putString("productTopic", it.topic)
                val categories = it.categories
                // Missing category levels become empty strings; with two categories, category3 is
                // "".
                val size = categories?.size ?: 0
                bundle.putString("category1", if (size > 0) it.categories?.get(0) else "")
                bundle.putString("category2", if (size > 1) it.categories?.get(1) else "")
                bundle.putString("category3", if (size > 2) it.categories?.get(2) else "")
                bundle.putBoolean("isPreOrder", it.isPreOrder)
            }
            requireBinding {
                fillAdvertTrackingBundle(bundle, this)
            }
            GTMHelper.logEvent(ctx, event, bundle)
        }
    }

    private fun fillAdvertTrackingBundle(bundle: Bundle, binding: FragmentAdvertPagerBinding) {
        // Guards against a current page beyond the loaded list; in that case no advert fields are
        // added.
        val advert = if (viewModel.productAdvertList.size > binding.viewPager.currentItem) {
            viewModel.productAdvertList[binding.viewPager.currentItem]
        } else {
            null
        }
        advert?.advert?.let {
            it.advertId?.let { id -> bundle.putString("advertId", id.toString()) }
            it.salePrice?.let { value -> bundle.putDouble("salePrice", value) }
            it.referencePrice?.let { value ->
                bundle.putDouble(
                    "referencePrice",
                    value
                )
            }
            // The shipping amount is converted to a double before it is stored.
            it.shippingAmount?.let { value ->
                bundle.putDouble(
                    "shoppingAmount",
                    value.toDouble()
                )
            }
            bundle.putBoolean("isPickupAllowed", it.allowOnlyPickup)
            bundle.putString("pickupZip", it.pickupZip)
            bundle.putString("pickupCity", it.pickupCity)
            bundle.putBoolean("isElligibleClickAndCollect", it.isEligibleClickAndCollect)
            bundle.putString("quality", it.quality?.quality)
            bundle.putString("advertType", it.type)
            bundle.putBoolean("refurbished", it.refurbished)
            bundle.putString("sellerId", it.seller.id.toString())
            bundle.putString("sellerLogin", it.seller.login)
            // Refurbished wins; otherwise "NEW" only when the quality is `NEW`, and any other or
            // null quality gives "USED".
            bundle.putString("etatProduit", if (it.refurbished)
                "REFURBISHED"
            else
                if ((it.quality == PMAdvertQualityEnum.NEW)) "NEW" else "USED"
            )
            it.quality?.let { quality -> bundle.putString("aspect_produit", quality.quality) }
            bundle.putBoolean(
                "contient_reconditionne_garanti",
                it.isEligibleRefurbishedWarranty
            )
        }
    }

    private fun initCustomToolbar() {
        // Inflates the custom layout into the toolbar with it as parent, so the headline becomes
        // part of the toolbar.
        val customToolbar = LayoutInflater.from(activity)
            .inflate(R.layout.toolbar_custom, toolbar)
        toolbarHeadlineView = customToolbar.findViewById(R.id.toolbar_headline)
        toolbarHeadlineView?.let { headlineView ->
            headlineView.text = viewModel.product?.headline
            headlineView.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // If the headline wraps past one line after the first layout, its text drops
                    // to 14sp. The listener then removes itself, so this check runs only once.
                    if (headlineView.lineCount > 1) {
                        headlineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    }
                    headlineView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }
}
