/*
 * Drives the sell tab's home screen. It loads seller data through SellingHomeViewModel, shows a
 * shimmer while waiting, then fills the statistic cards, a snapping card list and the shop and
 * sales sections from the view model's getters. Each load runs in lifecycleScope, takes the first
 * state the view model emits, and touches the UI only once the fragment is at least STARTED. Taps,
 * activity results, fragment results and bus events lead either to navigationManager calls or to a
 * fresh loadSellingPage(true). A selection requested from outside is stored in the pending fields
 * and opened on the next resume.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.google.android.flexbox.FlexboxLayoutManager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.event.UserInfoUpdatedEvent
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.FragmentSellingHomeBinding
import com.belnolin.buyerapp.extension.requestInAppReview
import com.belnolin.buyerapp.extension.setBackgroundTintRes
import com.belnolin.buyerapp.feature.messaging.event.UpdateNewMessageCountEvent
import com.belnolin.buyerapp.feature.selling.model.SellingAdvertInfo
import com.belnolin.buyerapp.feature.selling.view.adapter.SellingHomeAdapter
import com.belnolin.buyerapp.feature.selling.view.event.StrapiEventClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.UpdateAdvertCountsEvent
import com.belnolin.buyerapp.feature.selling.view.event.UpdateSellingPageNewSalesCountEvent
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingHomeViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.SaleStatusEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingProductResult
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PermissionsUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class SellingHomeFragment : PMFragment<FragmentSellingHomeBinding>() {

    companion object {
        /**
         * The class name, used as the binding tag in onCreateView and for the GTM check in
         * onViewCreated.
         */
        private val TAG = SellingHomeFragment::class.java.name

        /** Part of the tag of the screen where an offer is added from the sell tab */
        const val ADD_OFFER_FRAGMENT_TAG = "ADD_OFFER"

        fun getTag(): String = TAG

        fun newInstance(): SellingHomeFragment = SellingHomeFragment()
    }

    /**
     * Created directly with the fragment object rather than through a provider, so its state lasts
     * exactly as long as this instance.
     */
    private val viewModel: SellingHomeViewModel = SellingHomeViewModel()
    /**
     * Set by both setters and cleared only by openPendingScreen, so a requested screen opens at
     * most once per request.
     */
    private var hasPendingSelection: Boolean = false
    /**
     * When null, openPendingScreen opens the plain check flow; otherwise it opens the flow for
     * this product.
     */
    private var pendingSelectionId: Long? = null
    private var checkNewVersions: Boolean = false
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Built once from the view model's cards at construction and kept across view recreations,
     * which is why onDestroyView detaches it from the list.
     */
    private val adapter: SellingHomeAdapter = SellingHomeAdapter(viewModel.getCards().toList())

    /**
     * Activity result launchers must be registered before the fragment is created; field
     * initializers meet that rule. The selling flows opened with this launcher report back through
     * handleActivityResult.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleActivityResult(result)
        }

    /**
     * When the system camera permission dialog grants access, the barcode scanner opens directly
     * from here.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                navigationManager.getSelling().openScanBarcode(this@SellingHomeFragment)
            }
        }

    /**
     * The result of the returning screen is ignored; the permission is simply requested again, so
     * returning from settings with access granted continues to the scanner.
     */
    private val scanLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            requestCameraPermission()
        }

    fun setPendingFlag(flag: Boolean) {
        hasPendingSelection = true
        checkNewVersions = flag
    }

    /**
     * Opens the target right away when the fragment is resumed; otherwise onResume picks it up. A
     * later call before that resume overwrites the earlier id and flag.
     */
    fun setPendingSelection(productId: Long, flag: Boolean) {
        hasPendingSelection = true
        pendingSelectionId = productId
        checkNewVersions = flag
        if (isResumed) {
            openPendingScreen()
        }
    }

    /**
     * Both flags are reset after navigating, so the repeated onResume calls that follow a return
     * from the opened screen do not open it a second time.
     */
    private fun openPendingScreen() {
        if (hasPendingSelection) {
            if (pendingSelectionId == null) {
                navigationManager.getSelling().openCompleteSellingForCheck(checkNewVersions, this, activityResultLauncher)
            } else {
                navigationManager.getSelling().openCompleteSellingWithProduct(
                    checkNewVersions, this, pendingSelectionId, activityResultLauncher
                )
            }
            hasPendingSelection = false
            pendingSelectionId = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentSellingHomeBinding.inflate(inflater)
        // Inflated without a parent; the view returned is whatever initBinding returns for this
        // binding.
        return initBinding(binding, TAG)
    }

    /**
     * Order matters: the layout and adapter exist before listeners are attached, and the bus is
     * subscribed before the first load starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GTMHelper.checkGTMEnabled(TAG)
        setupToolbar()
        setupLayout()
        refreshBadge()
        setupClickListeners()
        registerFragmentResultListeners()
        subscribeToBus()
        loadSellingPage()
        // The load started just above already covers a pending advert count update, so any sticky
        // event of that class is dropped.
        PMRxBusHelper.removeStickyByClass(UpdateAdvertCountsEvent::class.java)
        trackEvent("affichage", GTMHelper.getScreenBundle())
    }

    override fun onDestroyView() {
        // clear rather than dispose keeps the container usable, because subscribeToBus adds new
        // subscriptions each time a view is created.
        disposables.clear()
        requireBinding {
            // The adapter is a field that outlives the view; detaching it lets the old
            // RecyclerView be released.
            ftDetailHomeSellingList.adapter = null
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        permissionLauncher.unregister()
        scanLauncher.unregister()
        super.onDestroy()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The onboarding or NPS prompt runs only when this fragment is the one currently shown and
        // no pending selection is about to open another screen.
        if (navigationManager.fragNavController.currentFrag == this && !hasPendingSelection) {
            showOnboardingOrNps()
        }
    }

    override fun onResume() {
        super.onResume()
        openPendingScreen()
    }

    /**
     * Only RESULT_OK results are acted on. Code 4 is the one onCreateShopClick passes, 5 the one
     * onScanClick passes, and 6 the one onAddAdvertClick passes, so each disconnected tap resumes
     * its action here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                4 -> navigationManager.getSelling().openWallet()
                5 -> requestCameraPermission()
                6 -> navigationManager.getSelling().openChannels()
                9001 -> {
                    // The scanned product travels as the "barcode" parcelable. A missing extra
                    // does nothing, while a null value is still passed on to openCompleteSelling.
                    if (data != null && data.extras?.containsKey("barcode") == true) {
                        val barcode: SellingProductResult? = data.extras?.getParcelable("barcode")
                        navigationManager.getSelling().openCompleteSelling(this, activityResultLauncher, barcode)
                    }
                }
            }
        }
    }

    private fun setupToolbar() {
        requireBinding {
            (activity as PMActivity<*>?)?.setSupportActionBar(sellingCardTooltipPanel.root)
        }
    }

    private fun setupLayout() {
        // Called before the layout manager is set, so the statistic texts and adapter items are
        // already in place when the list is attached.
        refreshAll()
        requireBinding {
            // Without a context, all list and card setup below is skipped.
            val ctx = this@SellingHomeFragment.context ?: return@requireBinding
            val layoutManager = FlexboxLayoutManager(ctx)
            layoutManager.flexDirection = 0
            layoutManager.flexWrap = 0
            layoutManager.alignItems = 4
            ftDetailHomeSellingList.layoutManager = layoutManager
            // PagerSnapHelper makes each fling settle on a single card.
            ftDetailHomeSellingList.setHasFixedSize(true)
            PagerSnapHelper().attachToRecyclerView(ftDetailHomeSellingList)
            // With PREVENT, the RecyclerView holds back any saved scroll position for this
            // adapter.
            adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT)
            ftDetailHomeSellingList.adapter = adapter

            // The same footer background choice is repeated in applyFinalizedLayout, which runs
            // again when user info changes.
            if (viewModel.shouldShowSellerHint()) {
                ftFooterHomeSellingContainer.setBackgroundTintRes(R.color.category2)
            } else {
                ftFooterHomeSellingContainer.setBackgroundResource(R.drawable.selling_finalized_sales)
            }

            sellingCardFeatures.setOnClickListener { onNewSalesClick(it) }
            // One dimension is used for all four corners of the new-sales card image.
            val halfRadius = resources.getDimensionPixelSize(R.dimen.d2).toFloat()
            val roundedCorners = GranularRoundedCorners(halfRadius, halfRadius, halfRadius, halfRadius)
            Glide.with(ctx)
                .load(R.drawable.selling_new_sales_background)
                .listener(CustomRequestListener(sellingCardFeaturesIcon))
                .transform(roundedCorners)
                .into(sellingCardFeaturesIcon)
        }
    }

    /**
     * Rebuilds every section from the view model's current values; it reads no network state
     * itself.
     */
    private fun refreshAll() {
        refreshStats()
        refreshShopSection()
        refreshAdvertList()
        refreshSalesSection()
    }

    private fun refreshStats() {
        requireBinding { applyStats(this) }
    }

    /**
     * getQuantityString is called without format arguments, so the plural only picks a wording by
     * count (for example 1 advert versus 3 adverts), while the number text comes from the separate
     * view model getters.
     */
    private fun applyStats(binding: FragmentSellingHomeBinding) {
        binding.descHomeSelling.text = viewModel.getAdvertsText()
        binding.detailCount.text = resources.getQuantityString(
            R.plurals.selling_statistics_adverts_count,
            viewModel.getAdvertsCount(),
        )
        binding.productPriceHomeSelling.text = resources.getQuantityString(
            R.plurals.selling_statistics_adverts_price,
            viewModel.getAdvertsCount(),
        )
        binding.ftDetailHomeSellingText.text = viewModel.getActiveSalesText()
        binding.ftDetailHomeSellingTotal.text = resources.getQuantityString(
            R.plurals.selling_statistics_active_ads_hint,
            viewModel.getActiveSalesCount(),
        )

        // The new-sales card; the binding's ftDetailHomeSellingTotalContainer is the layout's root, the whole tab
        if (viewModel.hasNewSales()) {
            binding.badgeHomeSelling.text = viewModel.getNewSalesText()
            binding.productStockHomeSelling.text = resources.getQuantityString(
                R.plurals.selling_statistics_active_ads_count_subtext,
                viewModel.getNewSalesCount(),
            )
            binding.sellingCardFeatures.visibility = View.VISIBLE
        } else {
            binding.sellingCardFeatures.visibility = View.GONE
        }
    }

    private fun refreshBadge() {
        requireBinding { applyBadge(this) }
    }

    /**
     * The message badge text is set only when it becomes visible.
     */
    private fun applyBadge(binding: FragmentSellingHomeBinding) {
        if (viewModel.hasNewMessages()) {
            binding.liveHomeSelling.text = viewModel.getNewMessagesText()
            binding.liveHomeSelling.visibility = View.VISIBLE
        } else {
            binding.liveHomeSelling.visibility = View.GONE
        }
    }

    private fun refreshShopSection() {
        requireBinding { applyShopSection(this) }
    }

    /**
     * Shows the wallet group when the view model reports a wallet and a connection, and the other
     * group otherwise. It also returns the action panels to their light backgrounds and hides the
     * shimmer effect that the loading state started.
     */
    private fun applyShopSection(binding: FragmentSellingHomeBinding) {
        if (viewModel.isWalletAndConnected()) {
            binding.sellingHomeMoreInfoArrowText.text = viewModel.getWallet()
            binding.secondaryPhotoMessageGroup.visibility = View.VISIBLE
            binding.photoMandatoryTitleMessageGroup.visibility = View.GONE
        } else {
            binding.secondaryPhotoMessageGroup.visibility = View.GONE
            binding.photoMandatoryTitleMessageGroup.visibility = View.VISIBLE
        }
        setActionBackgrounds(false)
        binding.homeModalSellingShimmer.hideShimmer()
    }

    /**
     * updateItems followed by notifyDataSetChanged rebinds every card, with no per-item diffing.
     */
    private fun refreshAdvertList() {
        requireBinding { applyAdvertVisibility(this) }
        adapter.updateItems(viewModel.getCards().toList())
        adapter.notifyDataSetChanged()
    }

    private fun refreshSalesSection() {
        requireBinding { applySalesVisibility(this) }
    }

    /**
     * Undoes the loading state for the list: the shimmer stops and hides, and the list shows
     * again.
     */
    private fun applyAdvertVisibility(binding: FragmentSellingHomeBinding) {
        binding.sellingHomeHelpMoreInfoSub.visibility = if (viewModel.hasEventCards()) View.VISIBLE else View.GONE
        binding.homeModalSellingShimmer.stopShimmer()
        binding.homeModalSellingShimmer.visibility = View.GONE
        binding.ftDetailHomeSellingList.visibility = View.VISIBLE
    }

    /**
     * The announcement modal is only ever made visible here; hiding it is left to
     * applyLoadingState and applyFinalizedLayout.
     */
    private fun applySalesVisibility(binding: FragmentSellingHomeBinding) {
        binding.sellingCardFulfilmentFooter.visibility =
            if (viewModel.isShopAndConnected()) View.VISIBLE else View.GONE
        binding.ftFooterHomeSellingContainer.visibility = View.VISIBLE
        if (viewModel.shouldShowSellerHint()) {
            binding.sellingAnnouncementModal.visibility = View.VISIBLE
        }
    }

    /**
     * Runs after a successful load. It refreshes every section first, then posts the new sales
     * count on the bus for other listeners.
     */
    private fun publishNewSalesCount() {
        refreshAll()
        PMRxBusHelper.postEvent(
            UpdateSellingPageNewSalesCountEvent(viewModel.getNewSalesCount())
        )
    }

    private fun showLoadingState() {
        requireBinding { applyLoadingState(this) }
    }

    /**
     * Hides the list and both footers while the shimmer runs, and switches the action panels to
     * their dark backgrounds; a successful load or one of the failure handlers reverses this.
     */
    private fun applyLoadingState(binding: FragmentSellingHomeBinding) {
        setActionBackgrounds(true)
        binding.homeModalSellingShimmer.showShimmer(true)
        binding.sellingHomeHelpMoreInfoSub.visibility = View.VISIBLE
        binding.homeModalSellingShimmer.showShimmer(true)
        binding.homeModalSellingShimmer.visibility = View.VISIBLE
        binding.ftDetailHomeSellingList.visibility = View.GONE
        binding.sellingCardFulfilmentFooter.visibility = View.GONE
        binding.ftFooterHomeSellingContainer.visibility = View.GONE
        binding.sellingAnnouncementModal.visibility = View.GONE
    }

    private fun resetView() {
        requireBinding { applyResetView(this) }
    }

    /**
     * Used on failure paths. It restores the list and panels the way a successful load does, but
     * does not refresh the statistic texts or the adapter items.
     */
    private fun applyResetView(binding: FragmentSellingHomeBinding) {
        setActionBackgrounds(false)
        binding.homeModalSellingShimmer.hideShimmer()
        binding.homeModalSellingShimmer.stopShimmer()
        binding.homeModalSellingShimmer.visibility = View.GONE
        binding.sellingHomeHelpMoreInfoSub.visibility = if (viewModel.hasEventCards()) View.VISIBLE else View.GONE
        binding.ftDetailHomeSellingList.visibility = View.VISIBLE
    }

    private fun refreshFinalizedLayout() {
        requireBinding { applyFinalizedLayout(this) }
    }

    private fun applyFinalizedLayout(binding: FragmentSellingHomeBinding) {
        if (viewModel.shouldShowSellerHint()) {
            binding.ftFooterHomeSellingContainer.setBackgroundTintRes(R.color.category2)
            binding.sellingAnnouncementModal.visibility = View.VISIBLE
        } else {
            binding.ftFooterHomeSellingContainer.setBackgroundResource(R.drawable.selling_finalized_sales)
            binding.sellingAnnouncementModal.visibility = View.GONE
        }
    }

    /**
     * Returns without change when the fragment is detached. It is called with true when loading
     * starts and with false when loading ends.
     */
    private fun setActionBackgrounds(dark: Boolean) {
        val ctx = context ?: return
        requireBinding {
            if (dark) {
                photoMandatoryTitleMessagePanel.background = ContextCompat.getDrawable(ctx, R.drawable.bottom_container_background)
                ivClose.background = ContextCompat.getDrawable(ctx, R.drawable.primary_background)
            } else {
                photoMandatoryTitleMessagePanel.background = ContextCompat.getDrawable(ctx, R.drawable.container_background)
                ivClose.background = ContextCompat.getDrawable(ctx, R.drawable.secondary_background)
            }
        }
    }

    /**
     * Called with true after a shop creation result, a selling result with an open shop, or an
     * advert count update.
     */
    private fun loadSellingPage(fromCache: Boolean = false) {
        lifecycleScope.launch {
            showLoadingState()
            // Only the first emitted state is used; take(1) and first() together end the
            // collection after one value.
            val state = viewModel.getSellingPageInformation(fromCache)
                .take(1)
                .first()
            // Suspends until the fragment is at least STARTED, so a result that arrives while it
            // is stopped is applied on return. Any state not listed below leaves the loading
            // layout as it is.
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (state) {
                    PMWsCallStateEnum.SUCCESS, PMWsCallStateEnum.NO_DATA -> {
                        publishNewSalesCount()
                    }
                    PMWsCallStateEnum.CANCEL -> onCancelled()
                    PMWsCallStateEnum.ERROR -> onError()
                    PMWsCallStateEnum.DEPRECATED -> onDeprecated()
                    else -> {}
                }
            }
        }
    }

    /**
     * Shows the view model's error message through the login message and leaves the page in its
     * reset layout.
     */
    private fun onDeprecated() {
        showLoginMessage(viewModel.errorMessage)
        resetView()
        refreshSalesSection()
    }

    /**
     * Same recovery as onCancelled, plus a snackbar.
     */
    private fun onError() {
        showSnackbar()
        resetView()
        refreshSalesSection()
    }

    private fun onCancelled() {
        resetView()
        refreshSalesSection()
    }

    /**
     * A null data intent falls back to the defaults, so a bare RESULT_OK yields isShopOpened false
     * and isFirstSell true, and leads to the shop opening form. Non-OK results only surface an
     * "ERROR_MESSAGE" extra when one is present.
     */
    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val isShopOpened = result.data?.getBooleanExtra("IS_SHOP_OPENED", false) ?: false
            val isFirstSell = result.data?.getBooleanExtra("IS_FIRST_SELL", true) ?: true
            val advertInfo: SellingAdvertInfo? = result.data?.getParcelableExtra("SELLING_ADVERT_INFO")
            val funnelType: String = result.data?.getStringExtra("FUNNEL_TYPE") ?: ""
            handleSellingResult(isFirstSell, isShopOpened, advertInfo, funnelType)
        } else if (result.data?.hasExtra("ERROR_MESSAGE") == true) {
            val errorMessage: String = result.data?.getStringExtra("ERROR_MESSAGE") ?: ""
            showMessage(errorMessage)
        }
    }

    /**
     * When the shop is not open, the form is opened with the "SHOP_CREATION_REQUEST_CODE" key. Its
     * answer comes back through the first listener in registerFragmentResultListeners, which then
     * shows the confirmation and reloads.
     */
    private fun handleSellingResult(isFirstSell: Boolean, isShopOpened: Boolean, advertInfo: SellingAdvertInfo?, funnelType: String) {
        if (isShopOpened) {
            navigationManager.getSelling().showConfirmationSheet(false, advertInfo, funnelType, parentFragmentManager)
            loadSellingPage(true)
        } else {
            navigationManager.getSelling().openShopOpeningForm(
                isFirstSell, false, null, true, advertInfo, "SHOP_CREATION_REQUEST_CODE"
            )
        }
    }

    private fun registerFragmentResultListeners() {
        // Listeners bound to this fragment as lifecycle owner receive results only while it is at
        // least STARTED. Registering again under the same key replaces the earlier listener, so
        // repeated view creation does not stack them.
        parentFragmentManager.setFragmentResultListener(
            "SHOP_CREATION_REQUEST_CODE", this
        ) { _, bundle ->
            val isShopCreated = bundle.getBoolean("IS_SHOP_CREATED", false)
            // This listener reads the advert info under "sellingAdvertInfo", unlike the
            // "SELLING_ADVERT_INFO" key used by the other two result paths.
            val advertInfo = bundle.getParcelable<SellingAdvertInfo?>("sellingAdvertInfo")
            val funnelType = bundle.getString("FUNNEL_TYPE", "")
            navigationManager.getSelling().showConfirmationSheet(isShopCreated, advertInfo, funnelType, parentFragmentManager)
            loadSellingPage(true)
        }

        parentFragmentManager.setFragmentResultListener(
            "SALES_MANAGEMENT_LISTENER", this
        ) { _, bundle ->
            val isShopOpened = bundle.getBoolean("IS_SHOP_OPENED", false)
            val isFirstSell = bundle.getBoolean("IS_FIRST_SELL", true)
            // From API 33 the typed getParcelable is used; older versions use the untyped call
            // with a safe cast, which yields null for a value of another type.
            val advertInfo: SellingAdvertInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("SELLING_ADVERT_INFO", SellingAdvertInfo::class.java)
            } else {
                bundle.getParcelable<Parcelable>("SELLING_ADVERT_INFO") as? SellingAdvertInfo
            }
            val funnelType: String? = bundle.getString("FUNNEL_TYPE")
            handleSellingResult(isFirstSell, isShopOpened, advertInfo, funnelType.orEmpty())
        }
    }

    /**
     * Each tap handler below receives the tapped view but decides only from view model state.
     */
    private fun setupClickListeners() {
        requireBinding {
            ivCloseButton.setOnClickListener { onAddAdvertClick(it) }
            ftTopHomeSellingContainer.setOnClickListener { onManageSalesClick(it) }
            photoMandatoryTitleMessageContainer.setOnClickListener { onSellingHubClick(it) }
            ftFooterHomeSellingContainer.setOnClickListener { onFinalizedClick(it) }
            photoMandatoryTitleMessagePanel.setOnClickListener { onCreateShopClick(it) }
            clCardContent.setOnClickListener { onDepositAdvertClick(it) }
            sellingCardFeaturesSub.setOnClickListener { onScanClick(it) }
            sellingCardFulfilmentFooter.setOnClickListener { onSellerClick(it) }
            sellingAnnouncementModal.setOnClickListener { onSalesSettingsClick(it) }
        }
    }

    /**
     * When not connected, code 6 is passed, and onActivityResult then opens the channels.
     */
    private fun onAddAdvertClick(view: View) {
        if (viewModel.isConnected()) {
            navigationManager.getSelling().openChannels()
        } else {
            loginActivityForResultRequired(6)
        }
    }

    private fun onManageSalesClick(view: View) {
        navigationManager.getSelling().openSalesManagementWithSync()
    }

    private fun onSellingHubClick(view: View) {
        navigationManager.getSelling().openSalesManagementByStatusFilter()
    }

    private fun onFinalizedClick(view: View) {
        navigationManager.getSelling().openSalesListing()
    }

    /**
     * When not connected, login is opened with code 4, and onActivityResult then opens the wallet.
     */
    private fun onCreateShopClick(view: View) {
        if (viewModel.isConnected()) {
            navigationManager.getSelling().openWallet()
        } else {
            navigationManager.getRoot().openLoginForResult(this, 4, null)
        }
    }

    /**
     * The tap is tracked before the selling flow opens, and the flow's result comes back through
     * activityResultLauncher.
     */
    private fun onDepositAdvertClick(view: View) {
        trackEvent("deposezVotreAnnonce", GTMHelper.getTouchBundle())
        navigationManager.getSelling().openCompleteSelling(this, activityResultLauncher)
    }

    /**
     * When not connected, login is opened with code 5, and onActivityResult then asks for the
     * camera permission.
     */
    private fun onScanClick(view: View) {
        if (viewModel.isConnected()) {
            requestCameraPermission()
        } else {
            navigationManager.getRoot().openLoginForResult(this, 5, null)
        }
    }

    private fun onSellerClick(view: View) {
        navigationManager.getSeller().showDetailsSheet(null, null, true)
    }

    private fun onSalesSettingsClick(view: View) {
        navigationManager.getSelling().openTinDeclaration()
    }

    private fun onNewSalesClick(view: View) {
        navigationManager.getSelling().openSalesManagementByStatusFilter(SaleStatusEnum.NEW)
    }

    /**
     * Both subscriptions deliver on the main thread, because their handlers touch views. Events of
     * any other type are ignored.
     */
    private fun subscribeToBus() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        is UpdateNewMessageCountEvent -> refreshBadge()
                        is StrapiEventClickEvent -> openProductDetails(event)
                    }
                }
        )
        // A change in user info only reapplies the footer background and announcement modal; it
        // does not reload the page.
        disposables.add(
            PMRxBusHelper.stickyRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        is UpdateAdvertCountsEvent -> onAdvertCountsUpdated(event)
                        is UserInfoUpdatedEvent -> refreshFinalizedLayout()
                    }
                }
        )
    }

    /**
     * Reloads with fromCache set, then removes the handled event from the sticky relay helper.
     */
    private fun onAdvertCountsUpdated(event: UpdateAdvertCountsEvent) {
        loadSellingPage(true)
        PMRxBusHelper.removeStickyEvent(event)
    }

    /**
     * The url comes from the clicked event; the remaining arguments are fixed for every click.
     */
    private fun openProductDetails(event: StrapiEventClickEvent) {
        navigationManager.getProductDetails().openStrapiPage(
            "aide-nses",
            event.url,
            null,
            this@SellingHomeFragment,
            47,
            false
        )
    }

    /**
     * The caller's bundle is modified in place, with the screen name and member status added
     * before logging. Nothing is logged when the fragment is detached.
     */
    private fun trackEvent(eventName: String, bundle: Bundle) {
        val ctx = context ?: return
        bundle.putString("screen", "vendre-selling-hub")
        bundle.putString("memberStatus", viewModel.getUserClubRankValue())
        GTMHelper.logEvent(ctx, eventName, bundle)
    }

    /**
     * The onboarding and the NPS check never both run in one call.
     */
    private fun showOnboardingOrNps() {
        if (viewModel.hasMevFirstLaunchAndSwitchState()) {
            navigationManager.getSelling().openSellingOnBoarding()
        } else {
            lifecycleScope.launch {
                // Only the first emitted value decides the question, and the review request waits
                // until the fragment is at least STARTED.
                val shouldDisplayNps = viewModel.getMustDisplayNps()
                    .take(1)
                    .first()
                withStateAtLeast(Lifecycle.State.STARTED) {
                    if (shouldDisplayNps) {
                        activity?.requestInAppReview()
                    }
                }
            }
        }
    }

    /**
     * Nothing happens when the fragment is not attached to an activity. When permission is already
     * allowed, the callback below opens the scanner, while a grant from the dialog opens it
     * through permissionLauncher's callback.
     */
    private fun requestCameraPermission() {
        activity?.let { hostActivity ->
            // The second launcher re-checks the permission after returning from the settings screen
            PermissionsUtils.requestPermission(
                hostActivity,
                Manifest.permission.CAMERA,
                permissionLauncher = permissionLauncher,
                settingsLauncher = scanLauncher
            ) { isAllowed ->
                if (isAllowed) {
                    navigationManager.getSelling().openScanBarcode(this@SellingHomeFragment)
                }
            }
        }
    }
}
