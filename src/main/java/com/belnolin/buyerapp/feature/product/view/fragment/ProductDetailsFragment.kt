/*
 * Runs the product page as one RecyclerView fed by ProductDetailsViewModel through
 * ProductDetailsAdapter. onCreate builds both view models and the adapter and wires the adapter's
 * callbacks to navigation. onViewCreated attaches the adapter and subscribes to the Rx bus, and
 * onDestroyView clears both. Bus events and activity results lead to navigation, view model
 * actions and row refreshes. Actions that need a signed-in user ask for a login under their own
 * request code and run again when that code returns RESULT_OK.
 */
package com.belnolin.buyerapp.feature.product.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.ItmSourceCodeEnum
import com.belnolin.buyerapp.common.fragment.InfoDialogFragment
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentProductDetailsBinding
import com.belnolin.buyerapp.feature.advert.model.AdvertQualityInfo
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertTypeEnum
import com.belnolin.buyerapp.common.event.ProductImageClickEvent
import com.belnolin.buyerapp.common.event.ProductSellerLoginClickEvent
import com.belnolin.buyerapp.feature.cart.helper.CartHelper
import com.belnolin.buyerapp.feature.cart.view.event.UpdateCartItemCountEvent
import com.belnolin.buyerapp.feature.gallery.view.event.GallerySwipeEvent
import com.belnolin.buyerapp.feature.home.view.event.ProductDetailsEvent
import com.belnolin.buyerapp.feature.memo.view.event.UpdateMemoActionEvent
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsGalleryData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTransitionData
import com.belnolin.buyerapp.feature.product.model.SectionEnum
import com.belnolin.buyerapp.feature.product.view.adapter.ProductDetailsAdapter
import com.belnolin.buyerapp.feature.product.view.event.AdvertFilterClickEvent
import com.belnolin.buyerapp.feature.product.view.event.AspectSelectorClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ClubKnowMoreClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ContactSellerClickEvent
import com.belnolin.buyerapp.feature.product.view.event.CrossedPriceClickEvent
import com.belnolin.buyerapp.feature.product.view.event.CrewKnowMoreClickEvent
import com.belnolin.buyerapp.feature.product.view.event.EnergyConsumptionClickEvent
import com.belnolin.buyerapp.feature.product.view.event.MonthlyPaymentClickEvent
import com.belnolin.buyerapp.feature.product.view.event.MoreOffersClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductAddToCartClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductAddToCrewClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductAdvertClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductAlertClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductClickAndCollectClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductDownloadClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductLinkClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductMemoClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductRakuponClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductSelectorClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductSellClickEvent
import com.belnolin.buyerapp.feature.product.view.event.RepairabilityIndexClickEvent
import com.belnolin.buyerapp.feature.product.viewmodel.ProductDetailsEnum
import com.belnolin.buyerapp.feature.product.viewmodel.ProductDetailsViewModel
import com.belnolin.buyerapp.feature.product.viewmodel.ProductReviewViewModel
import com.belnolin.buyerapp.feature.product.viewmodel.ReviewsSortTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.cart.AddedItem
import com.belnolin.buyerapp.repository.webservice.model.cart.CartResult
import com.belnolin.buyerapp.repository.webservice.model.advert.RspCampaignTypeEnum
import com.belnolin.buyerapp.feature.warranty.model.WarrantyProductAdded
import com.belnolin.buyerapp.repository.webservice.model.product.Brand
import com.belnolin.buyerapp.repository.webservice.model.search.SearchSellerHeader
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The product page: gallery, title, selectors, buybox, the sellers' offers filtered by state,
 * description, ratings and reviews, "sell yours" and the recently viewed products. The rows are
 * the view model's; the page handles the rows' clicks (Rx bus events and the adapter's callbacks)
 * by opening the product sheets and screens.
 */
class ProductDetailsFragment : PMFragment<FragmentProductDetailsBinding>() {

    companion object {
        /**
         * The class's full name serves as both name and tag.
         */
        val NAME: String = ProductDetailsFragment::class.java.name
        val TAG: String = NAME

        /** Tag part of a product page opened to add a new offer (sell flow). */
        const val NEW_SALE_OFFER_TAG = "NEW_SALE_OFFER"

        fun getName(): String = NAME

        /**
         * The bundle keys must match the ones onCreate reads through parcelableArgument. A null
         * transition, header or brand is stored as null.
         */
        fun newInstance(
            productDetailsData: ProductDetailsData,
            productDetailsTransitionData: ProductDetailsTransitionData?,
            header: SearchSellerHeader? = null,
            brand: Brand? = null
        ): ProductDetailsFragment = ProductDetailsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("PRODUCT_DETAILS_DATA", productDetailsData)
                putParcelable("PRODUCT_DETAILS_TRANSITION_DATA", productDetailsTransitionData)
                putParcelable("SELLER_HEADER", header)
                putParcelable("BRAND", brand)
            }
        }

        /**
         * Each request code picks one branch of onActivityResult. The creation and deletion codes
         * share a branch but set opposite alert flags.
         */
        private const val ATTRIBUTE_SELECTOR_CODE = 1
        private const val ADVERT_PAGER_CODE = 49
        private const val ASPECT_CODE = 47
        private const val CREW_CODE = 2
        private const val EBOOK_CODE = 3
        private const val CLICK_AND_COLLECT_CODE = 160
        private const val MEMO_CODE = 4
        /** The price alert's creation answers under this code (NavigationManager.ProductDetails.openPriceAlertCreation) */
        private const val ALERT_CREATION_CODE = 10
        /** The price alert's modification answers a deletion under this code (AlertModificationFragment) */
        private const val ALERT_DELETION_CODE = 501
        private const val ALERT_CODE = 5
    }

    /**
     * Set in onCreate, which runs before any view callback, so all three are ready whenever the
     * view exists.
     */
    private lateinit var viewModel: ProductDetailsViewModel
    private lateinit var reviewsViewModel: ProductReviewViewModel
    /**
     * Outlives the view: onDestroyView detaches it and onViewCreated attaches it again with the
     * same rows.
     */
    private lateinit var adapter: ProductDetailsAdapter
    /**
     * Holds the bus subscription and the cart calls. onDestroyView clears it rather than disposing
     * it, so it still accepts new subscriptions when the view comes back.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set from a store-reservation result and consumed once in onResume.
     */
    private var reservedItem: AddedItem? = null

    /**
     * Registered as a property initializer, so registration happens before the fragment is
     * created, as the Activity Result API requires. The result itself is ignored.
     */
    private val completeSellingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing product argument falls back to a default ProductDetailsData instead of
        // failing.
        val data = parcelableArgument("PRODUCT_DETAILS_DATA", ProductDetailsData::class.java) ?: ProductDetailsData()
        val transition = parcelableArgument("PRODUCT_DETAILS_TRANSITION_DATA", ProductDetailsTransitionData::class.java)
        // Built directly rather than through ViewModelProvider, so it lives as long as this
        // fragment instance. The reviews model next to it is kept by the provider for the
        // fragment's store.
        viewModel = ProductDetailsViewModel(data, transition)
        reviewsViewModel = ViewModelProvider(this)[ProductReviewViewModel::class.java]
        // Callbacks that need the product do nothing while it is null. Review ids arrive untyped
        // and are used only when they are Longs, and a null isFound counts as false.
        adapter = ProductDetailsAdapter(
            onSectionClicked = ::onSectionClicked,
            onDescriptionClicked = { viewModel.product?.let { navigationManager.getProductDetails().showDescription(it) } },
            onSpecificationsClicked = {
                viewModel.product?.specifications?.let { navigationManager.getProductDetails().showSpecifications(it) }
            },
            onWriteReviewClicked = ::openCreateReview,
            onReviewFeedbackClicked = { reviewId, isFound ->
                (reviewId as? Long)?.let { reviewsViewModel.vote(it, isFound == true) {} }
            },
            onReviewsSortClicked = ::showSortChoice,
            onReportAbuseClicked = { reviewId ->
                (reviewId as? Long)?.let { navigationManager.getProductDetails().openReportAbuse(it, true) }
            },
            onSeeAllReviewsClicked = { viewModel.product?.let { navigationManager.getProductDetails().showReviews(it) } },
            viewModel = viewModel,
            reviewsViewModel = reviewsViewModel,
            fragmentManager = childFragmentManager
        )
        // the warranty sheet, shown in this page's own manager, goes to the cart or to a cross-sell product as on the offer page (AdvertPagerFragment)
        childFragmentManager.setFragmentResultListener("REQUEST_CODE_WARRANTIES", this) { _, bundle ->
            if (bundle.getBoolean("GO_TO_CART")) navigationManager.getProductDetails().openCartTab()
            else if (bundle.getLong("PRODUCT_ID") > 0) navigationManager.getProductDetails()
                .openProductDetails(ProductDetailsData(bundle.getLong("PRODUCT_ID"), advertId = bundle.getLong("ADVERT_ID", 0)))
        }
    }

    /**
     * From API 33 the typed getParcelable is used. Older versions read the value untyped and cast
     * it, and type.cast throws ClassCastException when the stored value has another class.
     */
    private fun <P : android.os.Parcelable> parcelableArgument(key: String, type: Class<P>): P? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(key, type)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<android.os.Parcelable>(key)?.let { type.cast(it) }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentProductDetailsBinding.inflate(inflater, container, false), NAME)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
            toolbar.setNavigationOnClickListener { navigationManager.popFragment() }
        }
        // Subscribes on every view creation and clears in onDestroyView, so one subscription is
        // live while the view exists.
        subscribeToBus()
        // After the view is recreated the view model still holds the product, so the rows are
        // redrawn instead of reloaded.
        if (viewModel.product == null) loadProduct() else adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // Clearing first stops bus events and cart answers from reaching a view that is being
        // destroyed.
        disposables.clear()
        // Detaching lets the old RecyclerView go while the adapter survives for the next view.
        requireBinding { recyclerView.adapter = null }
        super.onDestroyView()
    }

    private fun loadProduct() {
        // Takes only the first state the view model emits. On SUCCESS the toolbar gets the
        // headline and every row is redrawn; any other state shows a snackbar whose action runs
        // the load again.
        lifecycleScope.launch {
            val state = viewModel.loadProduct().first()
            // lifecycleScope follows the fragment, not its view, so the view may be gone when the
            // state arrives; nothing is touched then.
            if (view == null) return@launch
            when (state) {
                PMWsCallStateEnum.SUCCESS -> {
                    // A null headline leaves the toolbar title unchanged.
                    viewModel.product?.headline?.let { binding?.toolbar?.title = it }
                    adapter.notifyDataSetChanged()
                }
                else -> showSnackbar(viewModel.errorMessage ?: getString(R.string.global_error)) { loadProduct() }
            }
        }
    }

    private fun subscribeToBus() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        is ProductAddToCartClickEvent -> addToCart()
                        is AdvertFilterClickEvent -> lifecycleScope.launch {
                            // Every emission of the filter change redraws all rows, for as long as
                            // the flow runs within the fragment's scope.
                            viewModel.selectAdvertType(event.advertType).collect { adapter.notifyDataSetChanged() }
                        }
                        // the more-offers sheet's own rows post these too: the sheet handles them
                        is ProductAdvertClickEvent -> if (!event.fromMoreOffers) openAdvertPager(event)
                        is MoreOffersClickEvent -> if (!event.isFromMoreOffersDetails) openMoreOffers(event.advertType)
                        is AspectSelectorClickEvent -> openAspectSheet(event.qualityOrdinal)
                        is ProductSelectorClickEvent ->
                            navigationManager.getProductDetails().openAttributeSelector(event.data, event.type, this)
                        is ProductSellClickEvent ->
                            navigationManager.getProductDetails().openCompleteSelling(event.productId, this, completeSellingLauncher)
                        is MonthlyPaymentClickEvent ->
                            navigationManager.getProductDetails().showMonthlyPayment(viewModel.getBuybox()?.monthlyPayments, childFragmentManager)
                        is EnergyConsumptionClickEvent ->
                            navigationManager.getProductDetails().openEnergyIndex(viewModel.product?.energyConsumption?.labelUrl)
                        is ProductDetailsEvent ->
                            navigationManager.getProductDetails().openProductDetails(ProductDetailsData(productId = event.productId))
                        is ProductImageClickEvent -> navigationManager.getProductDetails().openGallery(
                            context, this, event.imagesUrls, event.indexToShow, viewModel.getProductId(),
                            viewModel.product?.prdTypeCode, viewModel.product?.categories)
                        is GallerySwipeEvent -> showGalleryImage(event.position)
                        is RepairabilityIndexClickEvent ->
                            navigationManager.getProductDetails().openEnergyIndex(viewModel.product?.repairability?.url)
                        is CrewKnowMoreClickEvent -> viewModel.product?.crewDetails?.brand.let {
                            // brand may be null here, and then both the name and the cashback are
                            // passed as null.
                            navigationManager.getProductDetails().showCrewKnowMore(it?.name, it?.cashback)
                        }
                        is ProductAddToCrewClickEvent -> navigationManager.getProductDetails().showCrewConditions(
                            viewModel.product?.crewDetails, viewModel.getProductId(), parentFragmentManager, this, CREW_CODE)
                        is ProductClickAndCollectClickEvent -> viewModel.getBuybox()?.advertId?.let {
                            // Nothing opens when the buybox has no advert id.
                            navigationManager.getProductDetails().openClickAndCollectAddress(it, ItmSourceCodeEnum.DEFAULT,
                                viewModel.product?.prdTypeCode, false, viewModel.product?.categories, false, this)
                        }
                        is ProductDownloadClickEvent ->
                            navigationManager.getProductDetails().showEbookConditions(parentFragmentManager, this, EBOOK_CODE)
                        // the buybox rows as the offer page handles them
                        is CrossedPriceClickEvent -> activity?.let {
                            // Needs a host activity; while the fragment is detached the tap is
                            // dropped.
                            InfoDialogFragment.create(event.crossedPriceText, event.monthlyPayment, "affichagePopinPrix")
                                .showWithTracking(it, "crossed_price_dialog")
                        }
                        is ClubKnowMoreClickEvent -> viewModel.getBuybox()?.let {
                            // The seller login is passed only for merchant campaigns, and the
                            // discount only when it is above zero, so a 0.0 discount is passed as
                            // null.
                            navigationManager.getProductDetails().openClubPresentation(
                                if (it.rspCampaignType == RspCampaignTypeEnum.MERCHANT) it.seller.login else null,
                                it.rspCampaignDiscount?.takeIf { discount -> discount > 0.0 })
                        }
                        is ContactSellerClickEvent -> viewModel.getBuybox()?.let {
                            // Nothing opens without a buybox; the seller's login and id come from
                            // it.
                            navigationManager.getMessaging().openChannelMessage(null, it.advertId, it.productId,
                                viewModel.product?.canonicalUrlWithoutDomain, it.seller.login, it.seller.id, false, null, true)
                        }
                        is ProductRakuponClickEvent -> showNotification(getString(R.string.rakupon_secret_copied), 2)
                        is ProductLinkClickEvent -> webManager?.openUrl(event.url, fManager = parentFragmentManager)
                        is ProductMemoClickEvent -> toggleMemo()
                        is ProductAlertClickEvent -> openPriceAlert()
                        is ProductSellerLoginClickEvent -> event.sellerUser?.let { navigationManager.getAdvert().openShop(it, event.brand) }
                    }
                }
        )
    }

    /** The page's gallery shows the image the full-screen gallery was left on. */
    private fun showGalleryImage(position: Int) {
        // A page without a gallery row gets -1 from indexOf, and the swipe is ignored.
        val row = viewModel.indexOf(ProductDetailsEnum.GALLERY).takeIf { it >= 0 } ?: return
        (viewModel.getItemData(row) as? ProductDetailsGalleryData)?.currentItem = position
        // Only the gallery row is rebound, and it reads the updated currentItem.
        adapter.notifyItemChanged(row)
    }

    /** Puts the buybox in the cart; the cart badge is refreshed and the warranty sheet offered. */
    private fun addToCart() {
        // The call runs on the io scheduler and its answer is handled on the main thread. An error
        // in the stream shows the generic error message.
        disposables.add(
            viewModel.addToCart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val addedItem = response.body?.addedItem
                    // the buybox row bound again leaves its loading state
                    adapter.notifyItemChanged(viewModel.indexOf(ProductDetailsEnum.BUYBOX))
                    // Success needs both a SUCCESS state and an added item. Otherwise the cart
                    // message is built from the error body, or from null when the body is not a
                    // String.
                    if (response.state == PMWsCallStateEnum.SUCCESS && addedItem != null) {
                        onAddedToCart(addedItem)
                    } else {
                        showMessage(CartHelper.getCartMessage(requireContext(), response.errorBody as? String))
                    }
                }, { showMessage(getString(R.string.global_error)) })
        )
    }

    /**
     * Shared by the cart button and the store reservation handled in onResume. The badge event is
     * posted before the cross-sell call, so the badge refreshes whatever that call returns.
     */
    private fun onAddedToCart(addedItem: AddedItem) {
        PMRxBusHelper.postEvent(UpdateCartItemCountEvent())
        // the sheet waits for the cross-sell of the item, offered when there is some (a failed call offers none)
        disposables.add(viewModel.getCrossSell(addedItem).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { response ->
            navigationManager.getProductDetails().showWarrantySheet(addedItem, childFragmentManager, viewModel.getTrackingData(), addedSummary(),
                response.body?.takeIf { !it.products.isNullOrEmpty() })
        })
    }

    /** The buybox put in the cart, summed up for the warranty sheet as the offer page sums up its offer (AdvertDetailsFragment). */
    private fun addedSummary() = viewModel.getBuybox()?.let {
        // Gives null when there is no buybox. A missing headline becomes an empty string, and the
        // discount is kept only when it is above zero.
        WarrantyProductAdded(viewModel.product?.headline.orEmpty(), viewModel.product?.imagesUrls?.firstOrNull(), it.salePrice, it.type,
            it.quality, it.refurbished, it.rspCampaignDiscount?.takeIf { discount -> discount > 0.0 })
    }

    /** An item reserved in a store from the screens on top is offered its warranty once the page is back. */
    override fun onResume() {
        super.onResume()
        // The field is cleared before the call, so a later resume does not offer the same item
        // again.
        reservedItem?.let { reservedItem = null; onAddedToCart(it) }
    }

    private fun openAdvertPager(event: ProductAdvertClickEvent) {
        // Nothing opens until the product is loaded.
        val product = viewModel.product ?: return
        val adverts = viewModel.marketplaceViewModel.getAdvertProducts()
        // The pager opens on the tapped advert's index in the marketplace list. An advert that is
        // not found gives -1, which coerceAtLeast turns into 0, the first advert.
        navigationManager.getProductDetails().openAdvertPager(
            adverts,
            product,
            viewModel.marketplaceViewModel.indexOfAdvert(event.advert).coerceAtLeast(0),
            viewModel.advertType,
            null,
            this,
            ADVERT_PAGER_CODE
        )
    }

    private fun openMoreOffers(advertType: PMAdvertTypeEnum) {
        // Nothing opens until the product is loaded.
        val product = viewModel.product ?: return
        val buybox = viewModel.getBuybox()
        // A missing seller login or headline becomes an empty string and a missing product id
        // becomes 0, so the sheet always gets non-null values for these.
        navigationManager.getProductDetails().showMoreOffers(
            buybox?.seller?.login ?: "",
            product.headline ?: "",
            product.imagesUrls.firstOrNull(),
            advertType,
            product.adverts,
            product.id ?: 0L,
            buybox?.advertId
        )
    }

    private fun openAspectSheet(qualityOrdinal: Int?) {
        val product = viewModel.product ?: return
        // Refurbished products open the grade sheet, whose pick returns to onActivityResult under
        // ASPECT_CODE. Other products open the used-state sheet.
        if (product.isRefurbished) {
            // the sheet hands the grade to this page: it is shown in the page's own manager
            navigationManager.getProductDetails().showAspectRefurbishedSheet(
                parentFragmentManager, this, ASPECT_CODE, product.refurbishedInfo?.statesInfo,
                qualityOrdinal, viewModel.getTrackingData())
        } else {
            // No request code is passed here, so onActivityResult handles nothing from this sheet.
            navigationManager.getProductDetails().showAspectUsedSheet(childFragmentManager, product.usedStateInfo, qualityOrdinal)
        }
    }

    private fun onSectionClicked(section: SectionEnum) {
        when (section) {
            SectionEnum.ECONOMIC_OPERATOR -> navigationManager.getProductDetails().showEconomicOperator(
                viewModel.getProductId(), viewModel.marketplaceViewModel.getAdvertIds())
            // The special offers notice has no action on this page.
            SectionEnum.SPECIAL_OFFERS_NOTICE -> Unit
        }
    }

    private fun openCreateReview() {
        val product = viewModel.product ?: return
        // Both the product and its id must be present; the headline and first image may be null.
        val productId = product.id ?: return
        navigationManager.getProductDetails().openCreateReview(productId, product.headline, product.imagesUrls.firstOrNull())
    }

    /** The review sort choices; the one picked reloads the reviews. */
    private fun showSortChoice() {
        // The dialog lists the entries in declaration order, so the tapped index maps straight
        // back to one: which = 1 picks entries[1].
        val types = ReviewsSortTypeEnum.entries
        AlertDialog.Builder(requireContext())
            .setItems(types.map { getString(it.labelId) }.toTypedArray()) { _, which ->
                reviewsViewModel.setSortType(types[which]) {}
            }
            .show()
    }

    /** The product added to the signed-in user's memos or taken off them (a login first answers under the same code) */
    private fun toggleMemo() {
        // Without a signed-in user the login answers under MEMO_CODE, and onActivityResult calls
        // this method again on RESULT_OK.
        if (!viewModel.isUserConnected()) return loginActivityForResultRequired(MEMO_CODE)
        lifecycleScope.launch {
            val state = viewModel.toggleMemo()
            // The coroutine may outlive the view; without one nothing is refreshed or shown.
            if (view == null) return@launch
            if (state == PMWsCallStateEnum.SUCCESS) {
                // Only the title row is rebound, and it reads the memo flag the toggle updated.
                adapter.notifyItemChanged(viewModel.indexOf(ProductDetailsEnum.TITLE))
                // The event carries the product id and the memo flag read back after the toggle; a
                // null title counts as not a memo.
                viewModel.getProductId()?.let { PMRxBusHelper.postSticky(UpdateMemoActionEvent(it, viewModel.title?.isMemo == true)) }
            } else showSnackbar(viewModel.errorMessage ?: getString(R.string.global_error))
        }
    }

    /** The signed-in user's price alert on the product: its modification when there is one, else its creation */
    private fun openPriceAlert() {
        // Same login pattern as the memo, answering under ALERT_CODE.
        if (!viewModel.isUserConnected()) return loginActivityForResultRequired(ALERT_CODE)
        val product = viewModel.product ?: return
        val productId = viewModel.getProductId() ?: return
        val image = product.imagesUrls.firstOrNull().orEmpty()
        // The headline is used first, then the title, then an empty string.
        val title = product.headline ?: product.title.orEmpty()
        val caption = viewModel.title?.caption.orEmpty()
        // The price falls back from the buybox sale price to the product's best price to 0.0.
        val price = viewModel.getBuybox()?.salePrice ?: product.bestPrice ?: 0.0
        val type = viewModel.getBuybox()?.type.orEmpty()
        // Only an explicit true hasAlert opens the modification, so a null title opens the
        // creation.
        if (viewModel.title?.hasAlert == true) {
            navigationManager.getProductDetails().openPriceAlertModification(this, productId, image, title, caption, price, type, false)
        } else {
            navigationManager.getProductDetails().openPriceAlertCreation(this, productId, image, title, caption, price, type, false)
        }
    }

    /** The partner's site of a crew product, for the signed-in user (a login first answers under the same code) */
    private fun openCrewSite() {
        // CREW_CODE answers both the login and the conditions sheet, so this method runs again
        // after either, and asks for a login again if the user is still signed out.
        if (!viewModel.isUserConnected()) return loginActivityForResultRequired(CREW_CODE)
        navigationManager.getWeb().openExternalBrowser(requireContext(), viewModel.buildCrewAccessLink(), false)
    }

    /**
     * A size and colour chosen in the attribute selector are kept, and the page shows them; the
     * refurbished grade chosen puts its offer forward; the crew and e-book conditions accepted open
     * the partner's site and the e-book; an offer reserved in a store is kept for onResume.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result other than RESULT_OK is ignored, a declined login included, so actions
        // waiting for a login run again only after a successful one.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // A missing extra gives a null size or colour, which replaces the earlier choice
            // before the product reloads.
            ATTRIBUTE_SELECTOR_CODE -> if (data != null) {
                viewModel.selectedSize = data.getStringExtra("selected_size")
                viewModel.selectedColor = data.getStringExtra("selected_color")
                loadProduct()
            }
            // Nothing changes without both the extra and its quality. Otherwise the grade is
            // selected and every row is redrawn.
            ASPECT_CODE -> data?.getParcelableExtra<AdvertQualityInfo>("ADVERT_REFURBISHED_QUALITY_CLICKED")?.quality?.let {
                viewModel.selectQuality(it)
                adapter.notifyDataSetChanged()
            }
            CREW_CODE -> openCrewSite()
            MEMO_CODE -> toggleMemo()
            ALERT_CODE -> openPriceAlert()
            ALERT_CREATION_CODE, ALERT_DELETION_CODE -> viewModel.title?.let {
                // Creation sets hasAlert to true and deletion sets it to false, then only the
                // title row is rebound.
                it.hasAlert = requestCode == ALERT_CREATION_CODE
                adapter.notifyItemChanged(viewModel.indexOf(ProductDetailsEnum.TITLE))
            }
            // Stored rather than acted on, so onResume offers the warranty once the page is
            // visible again. A missing extra stores null, and then nothing is offered.
            CLICK_AND_COLLECT_CODE -> reservedItem = data?.getParcelableExtra<CartResult>("CART_RESULT")?.addedItem
            // The e-book opens only when the product has a URL.
            EBOOK_CODE -> viewModel.product?.ebookUrl?.let {
                navigationManager.getWeb().openExternalBrowser(requireContext(), it, false)
            }
        }
    }
}
