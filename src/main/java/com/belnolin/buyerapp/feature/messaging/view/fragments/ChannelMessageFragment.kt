/*
 * Runs one messaging conversation: a paged message list, a product header with price, buy and
 * negotiate buttons, and an input bar that sends text, pictures and documents. State is kept in a
 * ChannelMessageViewModel built in onCreate. The fragment starts its network calls and reacts to
 * the call-state streams subscribed there, and to events posted on the shared bus. Loading runs in
 * steps: channel info, or the advert when there is no channel id, then the channel, then pages of
 * messages. View updates that need a resumed fragment are queued in pendingActions and replayed by
 * onResume. A message sent before a channel exists is held as pending while the channel is
 * created, and goes out once creation succeeds.
 */
package com.belnolin.buyerapp.feature.messaging.view.fragments

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED
import android.widget.ImageView
import android.widget.ViewFlipper

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.rxbinding3.view.clicks
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.broadcastreceiver.DownloadReceiver
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.common.listener.EndlessScrollListener
import com.belnolin.buyerapp.common.listener.OnKeyboardVisibilityChangeListener
import com.belnolin.buyerapp.common.view.layout.CustomLinearLayoutManager
import com.belnolin.buyerapp.databinding.FragmentChannelMessageBinding
import com.belnolin.buyerapp.extension.applyStrikeThrough
import com.belnolin.buyerapp.extension.downloadFile
import com.belnolin.buyerapp.extension.registerReceiverCompat
import com.belnolin.buyerapp.feature.cart.helper.CartHelper
import com.belnolin.buyerapp.feature.messaging.event.BlockedMessageClickEvent
import com.belnolin.buyerapp.feature.messaging.event.ChannelFrozenEvent
import com.belnolin.buyerapp.feature.messaging.event.ChannelMessageReadEvent
import com.belnolin.buyerapp.feature.messaging.event.ChannelNewMessageEvent
import com.belnolin.buyerapp.feature.messaging.event.ConditionsClickEvent
import com.belnolin.buyerapp.feature.messaging.event.DeleteSelectedFileClickEvent
import com.belnolin.buyerapp.feature.messaging.event.FileClickEvent
import com.belnolin.buyerapp.feature.messaging.event.FilesPreviewClickEvent
import com.belnolin.buyerapp.feature.messaging.event.MessageClickEvent
import com.belnolin.buyerapp.feature.messaging.event.MessageErrorClickEvent
import com.belnolin.buyerapp.feature.messaging.event.MessageLongClickEvent
import com.belnolin.buyerapp.feature.messaging.event.NegotiationClickEvent
import com.belnolin.buyerapp.feature.messaging.event.PictureLongClickEvent
import com.belnolin.buyerapp.feature.messaging.event.PrivacyPolicyClickEvent
import com.belnolin.buyerapp.feature.messaging.event.RefreshChannelIdEvent
import com.belnolin.buyerapp.feature.messaging.event.SaleStatusClickEvent
import com.belnolin.buyerapp.feature.messaging.event.SelectNegotiationClickEvent
import com.belnolin.buyerapp.feature.messaging.model.ChannelUpdate
import com.belnolin.buyerapp.feature.messaging.model.SaleRedirectionType
import com.belnolin.buyerapp.feature.messaging.model.SelectedFileData
import com.belnolin.buyerapp.feature.messaging.view.adapter.ChannelMessageAdapter
import com.belnolin.buyerapp.feature.messaging.view.adapter.SelectedFilesAdapter
import com.belnolin.buyerapp.feature.messaging.view.event.AddToCartClickEvent
import com.belnolin.buyerapp.feature.messaging.viewmodel.AdvertStatusEnum
import com.belnolin.buyerapp.feature.messaging.viewmodel.ChannelMessageViewModel
import com.belnolin.buyerapp.feature.product.model.ProductDetailsData
import com.belnolin.buyerapp.feature.warranty.model.WarrantyProductAdded
import com.belnolin.buyerapp.push.PushHelper
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.messaging.FileTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.messaging.NegotiationStatus
import com.belnolin.buyerapp.repository.webservice.model.sales.SaleStatusEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.DateUtils
import com.belnolin.buyerapp.util.FileUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PermissionsUtils
import com.belnolin.buyerapp.util.PhotoUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Implements EndlessScrollListener so the paging list can call onLoadMore for further pages.
 * Implements LoadingFlipperInterface so showContent can switch the flipper returned by
 * getLoadingFlipper.
 */
class ChannelMessageFragment : ToolbarFragment<FragmentChannelMessageBinding>(), LoadingFlipperInterface,
    EndlessScrollListener {

    companion object {
        /**
         * Fully qualified class name; onCreateView passes the same value to initBinding.
         */
        val className: String = ChannelMessageFragment::class.java.name

        /**
         * Nullable ids are written only when present. Bundle.getLong gives 0 for an absent key, so
         * onCreate reads a missing advertId or productId as 0. The seller id is stored as a string
         * under receiverId, and showCancel is stored as isModal, which selects the close icon in
         * getNavigationIcon.
         */
        fun newInstance(
            advertId: Long?,
            productId: Long?,
            canonicalUrlWithoutDomain: String?,
            sellerLogin: String?,
            sellerId: Long?,
            channelId: String?,
            isSeller: Boolean,
            showCancel: Boolean
        ) = ChannelMessageFragment().apply {
            arguments = Bundle().apply {
                advertId?.let { putLong("advertId", advertId) }
                productId?.let { putLong("productId", productId) }
                putString("canonicalUrlWithoutDomain", canonicalUrlWithoutDomain)
                putString("receiverLogin", sellerLogin)
                sellerId?.let { putString("receiverId", sellerId.toString()) }
                putString("channelId", channelId)
                putBoolean("isSeller", isSeller)
                putBoolean("isModal", showCancel)
            }
        }
    }

    /**
     * Built directly in onCreate rather than through a provider, so it lives exactly as long as
     * this fragment instance.
     */
    private lateinit var viewModel: ChannelMessageViewModel

    /**
     * Prevents registering the same receiver twice; onPause resets it once unregistering succeeds.
     * pictureReceiverRegistered plays the same role for the picture receiver.
     */
    private var downloadReceiverRegistered = false

    private var pictureReceiverRegistered = false

    /**
     * Last keyboard state seen, so repeated shown or hidden callbacks animate the header only on a
     * real change. The negotiation result listener forces it to true, so the next hidden callback
     * brings the header back.
     */
    private var keyboardVisible = false

    private lateinit var adapter: ChannelMessageAdapter

    private lateinit var selectedFilesAdapter: SelectedFilesAdapter

    /**
     * Set when the list was showing its first row before an action. The header animations and the
     * one-shot layout listener then keep scrolling to position 0 and clear it.
     */
    private var shouldScrollTop = false

    /**
     * Set by onNewMessage; the next showHeader or hideHeader call scrolls to position 0 once and
     * clears it.
     */
    private var needsScroll = false

    /**
     * Read from the isModal argument; when true, getNavigationIcon shows a close icon.
     */
    private var isModal = false

    /**
     * Set when the user opens attachments through the badge. The next header show or hide then
     * keeps the attachment mode as the user chose it, and resets the flag.
     */
    private var manualToggle = false

    /**
     * Subscriptions for the whole fragment life, including every view-model state stream and the
     * event bus. They are cleared in onDestroy, so they outlive view recreation.
     */
    private val disposables = CompositeDisposable()

    /**
     * Subscriptions tied to the current view, released in onDestroyView.
     */
    private val viewDisposables = CompositeDisposable()

    /**
     * True while pending picture URIs are being copied to files.
     */
    private var importRunning = false

    /**
     * Calls deferred because the fragment was not resumed. onResume runs them in the order they
     * were added and then empties the list.
     */
    private val pendingActions = mutableListOf<() -> Unit>()

    // Set when the advert was fetched before the channel, to resume loading once it arrives
    private var refreshPending = false

    /**
     * Keeps the send button in step with the input text. When files are selected it leaves the
     * button alone, because updateSelectedFiles enables it for file-only messages.
     */
    private val sendMessageWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            requireBinding {
                if (!viewModel.hasSelectedFiles()) {
                    image.isEnabled = s?.isNotEmpty() == true
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * The one-shot listener installed by the negotiation result handler; kept so it can be removed
     * before a new one is added and in onDestroyView.
     */
    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    /**
     * Follows the bottom edge of the input field. When that edge moves, the list scrolls by the
     * same vertical distance. For example, a bottom going from 1800 to 1200 gives diff -600 and
     * scrollBy(0, -600); an unchanged bottom does nothing.
     */
    private val keyboardLayoutListener = View.OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
        val diff = bottom - oldBottom
        if (diff != 0) {
            requireBinding {
                pagingRecyclerView.scrollBy(0, diff)
            }
        }
    }

    private val downloadReceiver = DownloadReceiver()

    /**
     * Registered only for picture downloads. On the platform download-complete broadcast it shows
     * the completion text; file downloads use DownloadReceiver instead.
     */
    private val pictureReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                val message = getString(R.string.channel_message_pictures_download_receiver_completed_text)
                showNotification(message, 0)
            }
        }
    }

    /**
     * Attached to RootActivity in bindViewListeners. It collapses the header when the keyboard
     * appears and expands it when the keyboard hides.
     */
    private val keyboardVisibilityListener = object : OnKeyboardVisibilityChangeListener {
        override fun onKeyboardHidden() {
            if (keyboardVisible) {
                keyboardVisible = false
                showHeader()
            }
        }

        override fun onKeyboardShown() {
            if (!keyboardVisible) {
                keyboardVisible = true
                hideHeader()
            }
        }
    }

    /**
     * On grant, the download is retried with the url, name and kind that downloadPictureOrFile
     * stored in the view model, because this callback has no access to the original arguments. A
     * refusal does nothing.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            downloadPictureOrFile(viewModel.getDownloadUrl(), viewModel.getDownloadFileName(), viewModel.isFileDownload())
        }
    }

    /**
     * Settings launcher for downloads: whatever the result, the stored download is started again
     * through downloadPictureOrFile.
     */
    private val startActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        downloadPictureOrFile(viewModel.getDownloadUrl(), viewModel.getDownloadFileName(), viewModel.isFileDownload())
    }

    /**
     * Shared by the camera and storage requests. On grant it reruns requestCameraPermission from
     * the top, so the flow reaches the next permission or the picker.
     */
    private val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            requestCameraPermission()
        }
    }

    /**
     * Returning from the settings screen restarts the camera permission flow, whatever the result.
     */
    private val cameraResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        requestCameraPermission()
    }

    /**
     * A picked picture is only queued as a URI string. subscribeToMessages, run from onResume,
     * copies it to a file and adds it to the selection.
     */
    private val pickMediaLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            viewModel.addPendingPictureUris(listOf(uri.toString()))
        }
    }

    /**
     * Queues several pictures the same way. An empty result, when the user picks nothing, queues
     * nothing.
     */
    private val pickMultipleMediaLauncher = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
        if (uris.isNotEmpty()) {
            val uriList = mutableListOf<String>()
            uris.forEach { uri ->
                uriList.add(uri.toString())
            }
            viewModel.addPendingPictureUris(uriList)
        }
    }

    /**
     * The chosen document is imported through the messaging navigation. Its callback URI goes to
     * uploadFilesFromUris, which turns it into a file and sends it. A cancelled picker (null URI)
     * or a missing activity does nothing.
     */
    private val openDocumentLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { documentUri ->
            activity?.let { activity ->
                navigationManager.getMessaging().importDocument(documentUri, activity) { importedUri ->
                    uploadFilesFromUris(listOf(importedUri))
                }
            }
        }
    }

    /**
     * Creates the view model, both adapters and every fragment-long subscription once per fragment
     * instance, so they survive the view being destroyed and rebuilt. The message adapter gets a
     * copy of the message list, so later changes reach it only through setItems with a new copy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The elvis fallback only covers missing arguments, since getLong already returns 0 for a
        // missing key. productId is null only when there are no arguments at all.
        val advertId = arguments?.getLong("advertId") ?: 0L
        val productId = arguments?.getLong("productId")
        val canonicalUrlWithoutDomain = arguments?.getString("canonicalUrlWithoutDomain")
        val sellerLogin = arguments?.getString("receiverLogin")
        val sellerId = arguments?.getString("receiverId")
        val channelId = arguments?.getString("channelId")
        val isSeller = arguments?.getBoolean("isSeller") ?: false

        viewModel = ChannelMessageViewModel(advertId, productId, canonicalUrlWithoutDomain, sellerLogin, sellerId, channelId, isSeller)
        selectedFilesAdapter = SelectedFilesAdapter(viewModel)
        adapter = ChannelMessageAdapter(viewModel.getMessages().toMutableList(), viewModel)

        arguments?.let {
            isModal = it.getBoolean("isModal")
        }

        // Subscriptions start before any view exists. Handlers that touch views check isResumed
        // and defer through pendingActions when needed.
        subscribeToViewModel()
        subscribeToEventBus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return initBinding(FragmentChannelMessageBinding.inflate(inflater), ChannelMessageFragment::class.java.name)
    }

    /**
     * Views and adapters are set up before listeners are bound. initializeViews marks the header
     * activated, so showHeader at the end skips the animation and only sets the buttons and the
     * attachment mode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar(view)

        initializeViews()
        bindViewListeners()
        initFragmentResultListeners()
        showHeader()
    }

    /**
     * Toolbar navigation closes the whole activity. onBackPressed, by contrast, pops this fragment
     * and reports the channel update.
     */
    override fun handleBackNavigation() {
        navigationManager.closeActivity(activity)
    }

    /**
     * Modal instances show a close icon; otherwise null is returned.
     */
    override fun getNavigationIcon(): Drawable? {
        return if (isModal) {
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_close)
        } else {
            null
        }
    }

    /**
     * Logged-out users go straight to login and no loading starts. Otherwise closeWhenDone may pop
     * the fragment, and resumeSending runs after it either way.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (!viewModel.isLoggedIn()) {
            navigateToLogin()
            return
        }

        closeWhenDone()
        resumeSending()
    }

    /**
     * Repeats the same close check and reload as the first start.
     */
    override fun onRefresh() {
        super.onRefresh()
        closeWhenDone()
        resumeSending()
    }

    /**
     * After the base cart action, the loaded state is redrawn, or loading restarts when nothing is
     * loaded yet.
     */
    override fun onAddToCartAction() {
        super.onAddToCartAction()

        resumeSending()
    }

    private fun closeWhenDone() {
        if (viewModel.shouldClose()) {
            navigationManager.popFragment()
        }
    }

    /**
     * While visible, the window resizes for the keyboard, so the input field moves and
     * keyboardLayoutListener sees the change. RootActivity's own resize flag is turned off
     * meanwhile, and onStop reverses both settings.
     */
    override fun onStart() {
        super.onStart()
        setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        setRootActivityFlags(adjustResize = false)
    }

    override fun onStop() {
        super.onStop()
        setSoftInputMode(SOFT_INPUT_ADJUST_UNSPECIFIED)
        setRootActivityFlags(adjustResize = true)
        // Saves the cart from the last add-to-cart result through CartHelper when the screen
        // stops.
        viewModel.getCartResult()?.cart?.let { CartHelper.saveCart(it) }
        hideKeyboard()
    }

    /**
     * Pending picture imports start first. Then every call deferred while the fragment was not
     * resumed runs in order, and the list is cleared so none runs twice.
     */
    override fun onResume() {
        super.onResume()
        subscribeToMessages()

        pendingActions.forEach {
            it.invoke()
        }
        pendingActions.clear()
    }

    /**
     * Both receivers are unregistered on every pause. unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so each call is wrapped and
     * a failure is only logged to Crashlytics. A flag is reset only when its receiver was actually
     * unregistered.
     */
    override fun onPause() {
        try {
            activity?.unregisterReceiver(downloadReceiver)
            downloadReceiverRegistered = false
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("unregisterDownloadReceiver failed : ${e.message}")
        }
        try {
            activity?.unregisterReceiver(pictureReceiver)
            pictureReceiverRegistered = false
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("unregisterPictureReceiver failed : ${e.message}")
        }
        super.onPause()
    }

    /**
     * Detaches the listeners this fragment put on views that are going away, drops both adapters
     * from their lists, detaches the keyboard listener, stops polling and disposes the view-bound
     * send-button stream. Fragment-long subscriptions in disposables stay alive.
     */
    override fun onDestroyView() {
        requireBinding {
            editText.removeOnLayoutChangeListener(keyboardLayoutListener)
            layoutChangeListener?.let { listener ->
                button.removeOnLayoutChangeListener(listener)
                loadingButton.removeOnLayoutChangeListener(listener)
            }
            editText.removeTextChangedListener(sendMessageWatcher)
            pagingRecyclerView.adapter = null
            recyclerView.adapter = null
        }
        (activity as? RootActivity)?.setKeyboardVisibilityListener(null)
        viewModel.stopPolling()
        viewDisposables.clear()
        super.onDestroyView()
    }

    /**
     * Launchers are unregistered and fragment-long subscriptions disposed only here, at the end of
     * the fragment's life.
     */
    override fun onDestroy() {
        permissionLauncher.unregister()
        startActivityLauncher.unregister()
        cameraPermissionLauncher.unregister()
        cameraResultLauncher.unregister()
        pickMediaLauncher.unregister()
        pickMultipleMediaLauncher.unregister()
        openDocumentLauncher.unregister()
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Empty while the view model has no channel title yet. onChannelInfoLoaded sets the toolbar
     * title again once info arrives.
     */
    override fun getToolbarTitle(): String {
        return viewModel.getChannelTitle() ?: ""
    }

    /**
     * Null when there is no binding.
     */
    override fun getLoadingFlipper(): ViewFlipper? {
        return binding?.viewFlipper
    }

    /**
     * Uses LoadingFlipperInterface's implementation explicitly.
     */
    override fun showContent() {
        super<LoadingFlipperInterface>.showContent()
    }

    /**
     * Init Views
     */
    private fun initializeViews() {
        requireBinding {
            header.root.isActivated = true
            // The paging list starts neither loading nor on its last page, with a page size of 20.
            // onLoadMore and onNoMoreMessages update these flags later.
            pagingRecyclerView.adapter = adapter
            pagingRecyclerView.endlessScrollInterface = this@ChannelMessageFragment
            pagingRecyclerView.isLastPage = false
            pagingRecyclerView.isLoading = false
            pagingRecyclerView.itemsCountByPage = 20
            // A horizontal strip showing the files chosen before sending.
            recyclerView.adapter = selectedFilesAdapter
            recyclerView.layoutManager = CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.setHasFixedSize(true)

            // Sellers have no buy button
            if (viewModel.isSeller()) {
                panel.visibility = View.GONE
                loadingButton.visibility = View.GONE
            }

            // The negative attribute matches the not-enabled state. ColorStateList uses the first
            // matching state set, so enabled icons are black and disabled ones grey, or Color.GRAY
            // when there is no context.
            val enabledState: IntArray = intArrayOf(android.R.attr.state_enabled)
            val disabledState: IntArray = intArrayOf(-android.R.attr.state_enabled)
            val colorGray = context?.let { ContextCompat.getColor(it, R.color.pm_styleGuide_grey_03_light_shade) } ?: Color.GRAY

            val colorStateList = arrayOf(enabledState, disabledState)
            leftIcon.imageTintList = ColorStateList(colorStateList, intArrayOf(Color.BLACK, colorGray))
            rightIcon.imageTintList = ColorStateList(colorStateList, intArrayOf(Color.BLACK, colorGray))

            // Check cart and adapt buy button
            loadingButton.setText(if (viewModel.isInCart()) R.string.global_cart_modal_go_to_button else R.string.global_buy_button)

            // Hide attachments when disabled
            if (viewModel.isAttachmentDisabled()) {
                leftIcon.visibility = View.GONE
                rightIcon.visibility = View.GONE
                badge.visibility = View.GONE
            }

            // These refresh calls defer themselves because the fragment is not yet resumed during
            // onViewCreated, so they actually run from onResume.
            refreshSendingFields()

            // Refresh banners
            refreshUserActionsButtons()
            refreshHolidayBanner()
        }
    }

    /**
     * Bind view listeners
     */
    private fun bindViewListeners() {
        requireBinding {

            (activity as? RootActivity)?.setKeyboardVisibilityListener(keyboardVisibilityListener)

            editText.addTextChangedListener(sendMessageWatcher)
            // Focusing or tapping the input records whether the list is at its first row, so the
            // header animation that follows the keyboard can keep it there.
            editText.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    computeScrollTopFlag()
                }
            }
            editText.setOnClickListener {
                computeScrollTopFlag()
            }

            editText.addOnLayoutChangeListener(keyboardLayoutListener)

            // Taps within one second of the first are dropped. Without a channel, a non-blocked
            // user's text and files are queued as pending rows and a channel is created, and
            // onChannelCreated then sends what is pending. With a channel, restricted messaging
            // only shows the holiday text; otherwise the draft is sent at once.
            image.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { _ ->

                    if (!viewModel.hasChannel()) {
                        if (!checkUserBlocked()) {
                            val newMessage = editText.text.toString()

                            if (viewModel.hasSelectedFiles()) {
                                // Send files
                                sendMessageWithFiles(newMessage)
                            }

                            if (newMessage.isNotEmpty()) {
                                // The text is also stored as the pending message, so
                                // onChannelCreated or onChannelInfoLoaded can send it once the
                                // channel exists.
                                viewModel.setPendingMessage(newMessage)
                                sendMessageText(newMessage)
                            }
                            // The channel has to be created before the message is sent
                            disposables.add(viewModel.createChannel())
                        }
                    } else {
                        if (!viewModel.isMessagingRestricted()) {
                            computeScrollTopFlag()
                            sendDraftMessage()
                        } else {
                            showMessage(getString(R.string.channel_message_restriction_holiday))
                        }
                    }
                }.let { viewDisposables.add(it) }

            // Advert
            header.root.setOnClickListener {
                navigationManager.getMessaging().openProductDetails(
                    ProductDetailsData(
                        productId = viewModel.getProductId(),
                        advertId = viewModel.getAdvertId()
                    )
                )
            }

            // Seller
            contentLayout.setOnClickListener {
                // Channel details open only once the other user is known.
                if (viewModel.getOtherUser() != null) {
                    navigationManager.getMessaging().openChannelDetails(
                        viewModel.getOtherUser(),
                        !viewModel.isSeller(),
                        viewModel.getChannelId(),
                        viewModel.isBlocked()
                    )
                }
            }

            // Cart
            loadingButton.setOnClickListener {
                onAddToCartClick()
            }

            // Negoc
            button.setOnClickListener {
                // Before the negotiation sheet opens, the input loses focus and the buy and
                // negotiate controls are hidden. Keyboard tracking is detached so the sheet's
                // keyboard does not toggle the header; the NEGOTIATION_REQUEST_KEY result
                // reattaches it. If the keyboard is up, showHeader expands the header first.
                editText.clearFocus()
                computeScrollTopFlag()
                loadingButton.visibility = View.GONE
                panel.visibility = View.GONE
                button.visibility = View.GONE
                (activity as? RootActivity)?.setKeyboardVisibilityListener(null)
                if (keyboardVisible) {
                    showHeader()
                }
                // The negotiated price is passed only when one exists; otherwise the sheet gets
                // null.
                navigationManager.getMessaging().showNegotiationSheet(
                    viewModel.getChannelInfo(),
                    viewModel.isSeller(),
                    viewModel.getSaleId(),
                    viewModel.getReceiverLogin(),
                    viewModel.getReceiverId(),
                    if (viewModel.hasNegotiatedPrice()) viewModel.getNegotiatedPrice() else null,
                    viewModel.getChannelId(),
                    viewModel.getAdvertId(),
                    viewModel.getProductId(),
                    parentFragmentManager
                )
            }

            // Camera
            leftIcon.setOnClickListener {
                requestCameraPermission()
            }

            // Menu
            rightIcon.setOnClickListener {
                showOptionsMenu()
            }

            // Attachs
            badge.setOnClickListener {
                // manualToggle makes the next header show or hide keep this expanded attachment
                // mode.
                manualToggle = true
                setAttachmentMode(true)
            }
        }
    }

    /**
     * Like the other refresh helpers, it re-queues itself in pendingActions when the fragment is
     * not resumed. The check runs once per view model: the flag is set before testing, so later
     * calls do nothing even if no dialog was shown.
     */
    private fun checkPushNotifications() {
        if (!isResumed) {
            pendingActions.add {
                checkPushNotifications()
            }
            return
        }

        if (!viewModel.isPushOptInChecked()) {
            viewModel.setPushOptInChecked(true)
            context?.let {
                if (!PushHelper.areNotificationsEnabled(it) && viewModel.canAskPushPermission()) {
                    // Show notification opt-in modal
                    navigationManager.getMessaging().showPushNotificationsDialog()
                }
            }
        }
    }

    /**
     * Nothing is loaded yet when there is no channel and no message row. In that case loading
     * starts with channel info or the advert.
     */
    private fun resumeSending() {
        // Nothing loaded yet: fetch the channel or the advert first
        if (!viewModel.hasChannel() && viewModel.getMessagesCount() == 0) {
            // A known channel id goes through channel info, whose success path loads the channel
            // and then the messages.
            if (viewModel.hasChannelId()) {
                disposables.add(viewModel.fetchChannelInfo())
                return
            }
            // With no id, the advert is fetched, and refreshPending makes onAdvertFetched call
            // back into this method instead of loadChannel.
            disposables.add(viewModel.fetchAdvert())
            refreshPending = true
        } else {
            // Something is already loaded, for example after a refresh or a return to the screen.
            // Paging restarts and the header and list are redrawn from the view model.
            viewModel.resetPaging()

            // Refresh view
            populateHeader()
            refreshAdapter()

            showContent()
        }
    }

    /**
     * With a channel id, the channel itself is fetched, and its success runs
     * refreshNotificationState, which requests the first page. Without one, the advert is fetched,
     * ending in onAdvertFetched.
     */
    private fun loadChannel() {
        if (viewModel.hasChannelId()) {
            disposables.add(viewModel.fetchChannel())
            return
        }
        disposables.add(viewModel.fetchAdvert())
    }

    /**
     * The first advert result after resumeSending goes back to it once; any later one continues
     * with loadChannel.
     */
    private fun onAdvertFetched() {
        if (refreshPending) {
            refreshPending = false
            resumeSending()
            return
        }
        loadChannel()
    }

    private fun populateHeader() {
        if (!isResumed) {
            pendingActions.add {
                populateHeader()
            }
            return
        }

        requireBinding {
            context?.let { ctx ->

                if (viewModel.isSeller()) {
                    header.root.visibility = View.VISIBLE
                    header.fourthText.visibility = View.GONE
                } else {
                    header.fourthText.text = if (viewModel.isAlreadyBought()) {
                        getString(R.string.push_sol_external_bought_message_title)
                    } else {
                        if (viewModel.getMinPrice() == 0.0) getString(R.string.cart_product_price_free) else {
                            getString(
                                R.string.channel_message_header_min_price,
                                NumberUtils.formatPrice(viewModel.getMinPrice(), true)
                            )
                        }
                    }
                }

                // An unavailable advert with no sale id gets a disabled removed-offer header.
                // return@let then skips the image, title, price and quality below, so the header
                // stays disabled. With a sale id, the normal header is drawn.
                if (viewModel.getAdvertStatus() == AdvertStatusEnum.UNAVAILABLE) {
                    // Disable header zone for an unavailable advert
                    if (viewModel.getSaleId() == null) {
                        header.root.isEnabled = false
                        header.productImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        header.productImage.setImageResource(R.drawable.ic_cancelled_enligne)
                        header.firstText.text = getString(R.string.removed_offer)
                        header.firstText.isEnabled = false
                        header.secondText.visibility = View.GONE
                        header.fourthText.visibility = View.GONE
                        header.fifthText.visibility = View.GONE
                        return@let
                    }
                }

                // Advert Image
                if (viewModel.getProductImageUrl().isEmpty()) {
                    // With no image URL, a static fallback image is shown with CENTER_INSIDE,
                    // which shrinks it if needed but never enlarges it.
                    header.productImage.setImageResource(R.drawable.imageunavailable)
                    header.productImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                } else {
                    header.productImage.scaleType = ImageView.ScaleType.FIT_CENTER
                    // Glide shows a placeholder until the image loads; CustomRequestListener
                    // receives the load result for this image view.
                    Glide.with(ctx)
                        .load(viewModel.getProductImageUrl()).placeholder(R.drawable.placeholder_product_listing)
                        .listener(CustomRequestListener(header.productImage))
                        .into(header.productImage)
                }

                // Title
                header.firstText.text = viewModel.getProductTitle()

                updatePrice()

                // Quality
                viewModel.getAdvertQuality()?.let { quality ->
                    header.fifthText.text =
                        AdvertUtils.describeQuality(resources, quality, viewModel.isRefurbished(), null, false)
                }
                // Enabled again here because an earlier call for an unavailable advert may have
                // disabled it.
                header.root.isEnabled = true
            }
        }
    }

    /**
     * Defers itself until resumed, then draws both price fields from the view model.
     */
    private fun updatePrice() {
        if (!isResumed) {
            pendingActions.add {
                updatePrice()
            }
            return
        }

        requireBinding {
            // Header price
            if (viewModel.hasNegotiatedPrice()) {
                // With a negotiated price, the product price is shown struck through beside the
                // negotiated one.
                header.thirdText.visibility = View.VISIBLE
                header.thirdText.text = NumberUtils.formatPrice(viewModel.getProductPrice(), true)
                header.secondText.text = NumberUtils.formatPrice(viewModel.getNegotiatedPrice(), true)
                header.thirdText.applyStrikeThrough()
            } else {
                header.thirdText.visibility = View.GONE
                header.secondText.text = NumberUtils.formatPrice(viewModel.getProductPrice(), true)
            }

            // The extra image shows only for a real discount; a missing price counts as 0.0. For
            // example, product 120.0 and negotiated 100.0 show it, while 120.0 and 120.0 hide it.
            header.secondImage.visibility = if (viewModel.hasNegotiatedPrice() &&
                (viewModel.getNegotiatedPrice() ?: 0.0) < (viewModel.getProductPrice() ?: 0.0)) View.VISIBLE else View.GONE
        }
    }

    /**
     * This method only disables the buy and negotiate buttons: for a frozen or restricted channel,
     * a displayed holiday banner or a sold advert. Nothing here enables them again.
     */
    private fun refreshUserActionsButtons() {
        if (!isResumed) {
            pendingActions.add {
                refreshUserActionsButtons()
            }
            return
        }

        requireBinding {
            // Buttons
            if (viewModel.isChannelFrozen() || viewModel.isMessagingRestricted()) {
                loadingButton.isEnabled = false
                button.isEnabled = false
            } else if (viewModel.isHolidayBannerDisplayed()) {
                loadingButton.isEnabled = false
                button.isEnabled = false
            } else if (viewModel.isAdvertSold()) {
                loadingButton.isEnabled = false
                button.isEnabled = false
            }

            val startMarginRes: Int

            // Negotiable adverts show the negotiate button, and for a seller the panel is anchored
            // above it. An accepted negotiation disables the button.
            if (viewModel.canNegotiate()) {
                panel.visibility = View.VISIBLE
                button.visibility = View.VISIBLE
                if (viewModel.isSeller()) {
                    val spacerLayoutParams = panel.layoutParams as ConstraintLayout.LayoutParams
                    spacerLayoutParams.bottomToTop = R.id.button_fragment_channel_message
                    panel.layoutParams = spacerLayoutParams
                }

                if (viewModel.isNegotiationAccepted()) {
                    // Offer accepted
                    button.isEnabled = false
                }

                // The buy button's start margin depends on whether the negotiate button sits
                // beside it.
                startMarginRes = R.dimen.buy_button_margin_left
            } else {
                button.visibility = View.GONE
                startMarginRes = R.dimen.channel_msg_item_margin_left
            }

            // Sellers never keep the buy panel or button, even after the negotiation branch made
            // the panel visible.
            if (viewModel.isSeller()) {
                panel.visibility = View.GONE
                loadingButton.visibility = View.GONE
            } else {
                val buyButtonLayoutParams = loadingButton.layoutParams as ConstraintLayout.LayoutParams
                buyButtonLayoutParams.marginStart = resources.getDimensionPixelSize(startMarginRes)
                loadingButton.layoutParams = buyButtonLayoutParams
            }
        }
    }

    /**
     * Locks the input bar on a frozen or restricted channel, but only while the input is blank, so
     * a draft already typed stays editable. Nothing here unlocks it.
     */
    private fun refreshSendingFields() {
        if (!isResumed) {
            pendingActions.add {
                refreshSendingFields()
            }
            return
        }

        requireBinding {
            if (viewModel.isChannelFrozen() || viewModel.isMessagingRestricted()) {
                if (editText.text.isNullOrBlank()) {
                    editText.isEnabled = false
                    image.isEnabled = false
                    leftIcon.isEnabled = false
                    rightIcon.isEnabled = false
                }
            }
        }
    }

    /**
     * Only ever shows the banner. Sellers get their own title and text; buyers keep whatever texts
     * are already set.
     */
    private fun refreshHolidayBanner() {
        if (!isResumed) {
            pendingActions.add {
                refreshHolidayBanner()
            }
            return
        }

        requireBinding {
            if (viewModel.isHolidayBannerDisplayed()) {
                inputLayout.visibility = View.VISIBLE
                if (viewModel.isSeller()) {
                    titleText.text = getString(R.string.channel_message_alert_holiday_to_notseller_title)
                    subtitleText.text = getString(R.string.channel_message_alert_holiday_to_notseller_content)
                }
            }
        }
    }

    /**
     * Runs when the channel fetch succeeds. The system notification for this channel is cancelled,
     * with the id parsed as an Int, or null when not numeric. Paging then restarts, the channel is
     * marked read and the first page is requested; a null from fetchMessages means no request is
     * tracked.
     */
    private fun refreshNotificationState() {
        context?.let { PushHelper.cancelNotification(it, viewModel.getChannelId()?.toIntOrNull()) }

        viewModel.resetPaging()
        viewModel.markChannelAsRead()

        viewModel.fetchMessages()?.let {
            disposables.add(it)
        }

        refreshUserActionsButtons()
    }

    /**
     * Called through downloadFile's onDownloadStarted. A file download shows a start notification
     * and registers DownloadReceiver; a picture download registers pictureReceiver. Each is
     * registered at most once until onPause.
     */
    private fun registerDownloadReceivers() {
        if (viewModel.isFileDownload()) {
            showNotification(getString(R.string.channel_message_pictures_download_receiver_start_text), 0)
            if (!downloadReceiverRegistered) {
                activity?.let { activity ->
                    activity.registerReceiverCompat(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                }
                downloadReceiverRegistered = true
            }
        } else {
            if (!pictureReceiverRegistered) {
                activity?.let { activity ->
                    activity.registerReceiverCompat(pictureReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                }
                pictureReceiverRegistered = true
            }
        }
    }

    /**
     * The url, name and kind are stored in the view model first, so the permission and settings
     * launchers can restart the same download. Pictures get a title built from the name and a
     * description built from that title; files use the file name for both.
     */
    private fun downloadPictureOrFile(url: String?, fileName: String?, isFile: Boolean = false) {
        val pictureName = getString(R.string.channel_message_download_picture_name, fileName)
        viewModel.setDownloadUrl(url)
        viewModel.setDownloadFileName(fileName)
        viewModel.setFileDownload(isFile)
        activity?.downloadFile(
            url,
            if (isFile) fileName else pictureName,
            if (isFile) fileName else getString(R.string.channel_message_download_picture_description, pictureName),
            permissionLauncher = permissionLauncher,
            settingsLauncher = startActivityLauncher,
            onDownloadStarted = ::registerDownloadReceivers
        )
    }

    /**
     * Every event on the shared bus is observed on the main thread for the whole fragment life.
     * Event types not listed are ignored.
     */
    private fun subscribeToEventBus() {
        disposables.add(PMRxBusHelper.eventRelay
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                when (event) {
                    is ChannelNewMessageEvent -> {
                        onNewMessage(event)
                    }

                    is ChannelMessageReadEvent -> {
                        onMessageRead(event)
                    }

                    is MessageErrorClickEvent -> {
                        onMessageErrorClick(event)
                    }

                    is MessageClickEvent -> {
                        onMessageClick(event)
                    }

                    is MessageLongClickEvent -> {
                        onMessageLongClick(event)
                    }

                    is PictureLongClickEvent -> {
                        onPictureLongClick(event)
                    }

                    is ConditionsClickEvent -> {
                        openConditions()
                    }

                    is PrivacyPolicyClickEvent -> {
                        openPrivacyPolicy()
                    }

                    is BlockedMessageClickEvent -> {
                        openBlockedMessageInfo()
                    }

                    is SaleStatusClickEvent -> {
                        onSaleStatusClick(event)
                    }

                    is ChannelFrozenEvent -> {
                        onChannelFrozen()
                    }

                    is DeleteSelectedFileClickEvent -> {
                        onDeleteFile(event)
                    }

                    is FileClickEvent -> {
                        onFileClick(event)
                    }

                    is FilesPreviewClickEvent -> {
                        onFilesPreviewClick(event)
                    }

                    is SelectNegotiationClickEvent -> {
                        onSelectNegotiationClick(event)
                    }

                    is AddToCartClickEvent -> {
                        onAddToCartClick()
                    }

                    is NegotiationClickEvent -> {
                        onNegotiationClick(event)
                    }
                }
            })
    }

    /**
     * Read receipts apply only to this channel; all messages are marked read and the list is
     * redrawn.
     */
    private fun onMessageRead(event: ChannelMessageReadEvent) {
        if (viewModel.getChannelId() == event.channelId) {
            viewModel.markMessagesAsRead()
            refreshAdapter()
        }
    }

    /**
     * Defers itself until resumed. If the product is already in the cart, the cart tab opens
     * instead. Otherwise the button and any matching list row show loading while addToCart runs,
     * and the outcome arrives on the add-to-cart state stream.
     */
    private fun onAddToCartClick() {
        if (!isResumed) {
            pendingActions.add {
                onAddToCartClick()
            }
            return
        }

        if (viewModel.isInCart()) {
            navigationManager.getMessaging().openCartTab()
            return
        }

        requireBinding {
            loadingButton.showLoading()
            // The view model returns the index of the row that shows the loading state, or null
            // when no row is affected.
            viewModel.startAddToCartLoading()?.let { idx ->
                adapter.notifyItemChanged(idx)
            }
        }
        disposables.add(viewModel.addToCart())

        logScreenEvent("compte-conversation-panier", GTMHelper.getScreenBundle())
    }

    /**
     * Asks for the camera permission, then opens the picker. Both permission launchers rerun this
     * method, so the whole chain restarts after a grant or a return from settings.
     */
    private fun requestCameraPermission() {
        activity?.let { activity ->
            PermissionsUtils.requestPermission(activity, Manifest.permission.CAMERA,
                    permissionLauncher = cameraPermissionLauncher,
                    settingsLauncher = cameraResultLauncher) { granted ->
                if (granted) {
                    // Android 9 (API 28) and below also need write access to external storage
                    // before the picker opens.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        PermissionsUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                permissionLauncher = cameraPermissionLauncher,
                                settingsLauncher = cameraResultLauncher) { storageGranted ->
                            if (storageGranted) {
                                openMediaPicker()
                            }
                        }
                    } else {
                        openMediaPicker()
                    }
                }
            }
        }
    }

    /**
     * Opens the selling camera with getMaxFilesCount, and its photos come back through
     * CAMERA_RESULT_LISTENER. When no more files may be added, a generic error dialog shows
     * instead.
     */
    private fun openMediaPicker() {
        if (viewModel.canAddFiles()) {
            navigationManager.getMessaging().openSellingCamera(viewModel.getMaxFilesCount())
        } else {
            showErrorDialog()
        }
    }

    /**
     * Skipped while the fragment is being removed, or when there is no context. The retry button
     * has no listener, so it only dismisses the dialog.
     */
    private fun showErrorDialog() {
        if (!isRemoving) {
            context?.let {
                AlertDialog.Builder(it)
                    .setTitle(R.string.global_error_title)
                    .setMessage(R.string.global_error_text)
                    .setPositiveButton(R.string.global_retry_button, null)
                    .show()
            }
        }
    }

    /**
     * The MIME types come from the first four FileTypeEnum entries in declaration order, so
     * reordering the enum changes what the document picker accepts.
     */
    private fun openFileTypeChooser() {
        if (viewModel.canAddFiles()) {
            // Open file browser
            val mimeTypes: Array<String> = FileTypeEnum.entries
                .subList(0, 4)
                .map {
                    it.type
                }
                .toTypedArray()
            openDocumentLauncher.launch(mimeTypes)
        } else {
            showErrorDialog()
        }
    }

    /**
     * Uses the multi-picker limited to getMaxFilesCount when more than one file may be added, and
     * the single picker otherwise. Both queue URIs for subscribeToMessages.
     */
    private fun openImagePicker() {
        if (viewModel.canAddFiles()) {
            val numberOfImages = viewModel.getMaxFilesCount()
            if (numberOfImages > 1) {
                val request = PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    .setMaxItems(viewModel.getMaxFilesCount())
                    .build()
                pickMultipleMediaLauncher.launch(request)
            } else {
                pickMediaLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
        } else {
            showErrorDialog()
        }
    }

    /**
     * Selection is kept in the view model, and the list is fully redrawn to reflect it.
     */
    private fun onMessageClick(event: MessageClickEvent) {
        viewModel.selectMessage(event.message)
        refreshAdapter()
    }

    /**
     * A negotiation without an id is treated as id 0. Accepting or refusing updates the local row
     * and returns its adapter position, or -1 when no row matched. The server update is sent with
     * the new price and status, and only the changed row is redrawn; the outcome arrives on the
     * negotiation-update stream.
     */
    private fun onSelectNegotiationClick(event: SelectNegotiationClickEvent) {
        val adapterPosition = (event.negotiation.id ?: 0L).let { id ->
            if (event.accepted) {
                viewModel.acceptNegotiation(id)
            } else {
                viewModel.refuseNegotiation(id)
            }
        }
        disposables.add(viewModel.updateNegotiation(event.negotiation.newPrice, if (event.accepted) {
            NegotiationStatus.ACCEPTED
        } else {
            NegotiationStatus.REFUSED
        }))
        adapter.setItems(viewModel.getMessages().toMutableList())
        if (adapterPosition != -1) {
            adapter.notifyItemChanged(adapterPosition)
        }
    }

    /**
     * Selecting a negotiation may change several rows, so the whole list is redrawn.
     */
    private fun onNegotiationClick(event: NegotiationClickEvent) {
        viewModel.selectNegotiation(event.negotiation)
        adapter.setItems(viewModel.getMessages().toMutableList())
        adapter.notifyDataSetChanged()
    }

    /**
     * Confirming a sale opens NEW sales, sale details opens ON_GOING sales, order tracking opens
     * purchases, and see-offers opens the product page with the extra flag set. Other types do
     * nothing.
     */
    private fun onSaleStatusClick(event: SaleStatusClickEvent) {
        when (event.redirectionType) {
            SaleRedirectionType.CONFIRM_SELLING -> navigationManager.getMessaging().openSalesManagementByStatus(viewModel.getChannelId(), SaleStatusEnum.NEW)
            SaleRedirectionType.SALE_DETAILS ->
                navigationManager.getMessaging().openSalesManagementByStatus(viewModel.getChannelId(), SaleStatusEnum.ON_GOING)
            SaleRedirectionType.ORDER_TRACKING -> navigationManager.getMessaging().openPurchases()
            SaleRedirectionType.SEE_OFFERS -> navigationManager.getMessaging().openProductDetails(
                ProductDetailsData(productId = viewModel.getProductId(), advertId = viewModel.getAdvertId()),
                true
            )
            else -> {}
        }
    }

    private fun onFileClick(event: FileClickEvent) {
        downloadPictureOrFile(event.fileUrl, event.fileName, true)
    }

    /**
     * The removal is reported at the position the row sent. updateSelectedFiles then hides the
     * strip when the last file goes and recomputes the send button.
     */
    private fun onDeleteFile(event: DeleteSelectedFileClickEvent) {
        viewModel.removeSelectedFile(event.position)
        selectedFilesAdapter.notifyItemRemoved(event.position)
        updateSelectedFiles()
    }

    /**
     * Shows the blocked-user text and returns true when blocked, so callers can stop before
     * sending.
     */
    private fun checkUserBlocked(): Boolean {
        val blocked = viewModel.isBlocked()
        if (blocked) {
            showMessage(getString(R.string.channel_message_blocked_user_text))
        }
        return blocked
    }

    /**
     * Retries a failed message in one of three ways. Text is resent as text; one file is resent by
     * its URL; several files are resolved back to local files and resent together. Each time, a
     * pending error-retry row is added only when the view model actually started a send. An event
     * with no text and no files does nothing.
     */
    private fun onMessageErrorClick(event: MessageErrorClickEvent) {
        if (!checkUserBlocked()) {
            val text = event.text
            if (text != null) {
                // Text message to retry
                val disposable = viewModel.sendTextMessage(text)
                if (disposable != null) {
                    viewModel.addPendingTextMessage(text, true)
                    refreshAdapter()
                    disposables.add(disposable)
                }
            } else if (event.files.size == 1) {
                // Single file
                val file = event.files.firstOrNull()
                val disposable = viewModel.sendFiles(fileUrl = file?.fileUrl)
                if (disposable != null) {
                    val sentFile = event.files.firstOrNull()
                    viewModel.addPendingFileMessage(fileName = sentFile?.fileName, errorOnly = true)
                    refreshAdapter()
                    disposables.add(disposable)
                }
            } else if (event.files.size > 1) {
                // Multiple files
                val files = viewModel.getFilesToResend(event.files)
                val disposable = viewModel.sendFiles(files = files)
                if (disposable != null) {
                    val filesData = mutableListOf<SelectedFileData>()
                    files.forEach { file ->
                        filesData.add(
                            SelectedFileData(file.path, FileUtils.getMimeType(file), file)
                        )
                    }
                    viewModel.addPendingFilesMessage(filesData, true)
                    refreshAdapter()
                    disposables.add(disposable)
                }
            }
        }
    }

    /**
     * Returns null when DateUtils gives no timestamp. With a date part, the format gets date and
     * time; otherwise time only.
     */
    private fun formatTimestamp(date: Long?): String? {
        val timestamp = DateUtils.buildTimestamp(date) ?: return null
        timestamp.date?.let {
            return getString(timestamp.stringRestId, it, timestamp.time)
        }
        return getString(timestamp.stringRestId, timestamp.time)
    }

    private fun onFilesPreviewClick(event: FilesPreviewClickEvent) {
        navigationManager.getMessaging().openFilesPreview(
            event.files, event.position, event.authorName, formatTimestamp(event.date), event.isOwnMessage
        )
    }

    /**
     * Any item in the popup copies the message text to the clipboard as plain text.
     */
    private fun onMessageLongClick(event: MessageLongClickEvent) {
        context?.let { context ->
            val popup = PopupMenu(context, event.view)
            val menuInflater = popup.menuInflater
            menuInflater.inflate(R.menu.message_actions_menu, popup.menu)

            popup.setOnMenuItemClickListener {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("CLIP_USER_MESSAGE", event.message.text)
                clipboard.setPrimaryClip(clip)
                true
            }

            popup.show()
        }
    }

    /**
     * Any item in the popup downloads the picture as a picture, named after the message id, or
     * null when there is none.
     */
    private fun onPictureLongClick(event: PictureLongClickEvent) {
        context?.let { context ->
            val popup = PopupMenu(context, event.view)
            val menuInflater = popup.menuInflater
            menuInflater.inflate(R.menu.picture_actions_menu, popup.menu)

            popup.setOnMenuItemClickListener {
                downloadPictureOrFile(event.pictureUrl, event.messageId?.toString())
                true
            }

            popup.show()
        }
    }

    /**
     * The document entry is removed when document attachments are disabled. The click listener
     * returns false for every item.
     */
    private fun showOptionsMenu() {
        requireBinding {
            context?.let { context ->
                val popup = PopupMenu(context, rightIcon)
                val menuInflater = popup.menuInflater
                menuInflater.inflate(R.menu.channel_user_actions_menu, popup.menu)

                if (viewModel.isDocumentAttachmentDisabled()) {
                    popup.menu.removeItem(R.id.menu_action_attach_file)
                }

                popup.setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.menu_action_attach_file -> {
                            openFileTypeChooser()
                        }
                        R.id.menu_action_attach_picture -> {
                            openImagePicker()
                        }
                    }

                    false
                }

                popup.show()
            }
        }
    }

    /**
     * Adds the pending row and clears the input. Clearing fires sendMessageWatcher, which disables
     * the send button unless files are selected.
     */
    private fun sendMessageText(message: String) {
        requireBinding {
            viewModel.addPendingTextMessage(message)
            editText.text.clear()

            refreshAdapter()
        }
    }

    /**
     * Builds file data with each file's MIME type. Exactly one file becomes a single-file pending
     * row; any other count, including none, becomes a multi-file row. The input is cleared only
     * when a caption was sent with the files.
     */
    private fun sendMessageWithFiles(caption: String? = null, files: List<File> = emptyList()) {
        requireBinding {
            val filesData = mutableListOf<SelectedFileData>()
            files.forEach { file ->
                filesData.add(
                    SelectedFileData(file.path, FileUtils.getMimeType(file), file)
                )
            }

            if (filesData.size == 1) {
                // Single file
                viewModel.addPendingFileMessage(file = filesData.first())
            } else {
                // Multiple files
                viewModel.addPendingFilesMessage(filesData)
            }

            updateSelectedFiles()
            refreshAdapter()

            // Clear text input
            if (!caption.isNullOrEmpty()) {
                editText.text.clear()
            }
        }
    }

    /**
     * Pending picture URIs are copied to local files and added to the selection. The selection is
     * redrawn after each file and on error. When the copy ends the loader is hidden and the URIs
     * cleared. Without pending URIs, the selection is just redrawn.
     */
    private fun subscribeToMessages() {
        if (viewModel.hasPendingPictureUris()) {
            // A second onResume while a copy is still running must not start another copy of the
            // same URIs.
            if (importRunning) return
            importRunning = true
            requireBinding { progressBar.visibility = View.VISIBLE }
            disposables.add(
                Observable.fromIterable(viewModel.getPendingPictureUris())
                    .concatMap { uri ->
                        val file = PhotoUtils.compressPhoto(context, Uri.parse(uri))
                        // concatMap handles the URIs one at a time and in order on the io
                        // scheduler, so compression and addSelectedFile run off the main thread. A
                        // URI that cannot be compressed yields an empty observable and is skipped.
                        // For example, three URIs with the second failing add two files and emit
                        // twice.
                        if (file == null) {
                            Observable.empty<String>()
                        } else {
                            val mimeType = FileUtils.getMimeType(file)
                            viewModel.addSelectedFile(uri, mimeType, file)
                            Observable.just(uri)
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate {
                        // Runs on the main thread after completion or error, so the loader always
                        // hides and the whole URI list is cleared, failed ones included.
                        importRunning = false
                        onMessagesCompleted()
                    }
                    .subscribe({ updateSelectedFiles() }, { updateSelectedFiles() })
            )
            return
        }
        // With no pending pictures, only the selection strip and send button are redrawn.
        updateSelectedFiles()
    }

    /**
     * Clearing the URIs here stops the next onResume from importing them again.
     */
    private fun onMessagesCompleted() {
        requireBinding { progressBar.visibility = View.GONE }

        viewModel.clearPendingPictureUris()
        selectedFilesAdapter.notifyDataSetChanged()
    }

    /**
     * Used after a direct send succeeds. Scrolling to the newest position needs only a view,
     * unlike onPendingMessageSent, which needs the fragment resumed. Only text sends are logged.
     */
    private fun onMessageSent(createLog: Boolean) {
        viewModel.onMessageSent()
        refreshAdapter()

        if (view != null) {
            requireBinding { pagingRecyclerView.scrollToPosition(0) }
        }

        if (createLog) {
            logScreenEvent("compte-conversation-envoyer", GTMHelper.getScreenBundle())
        }
    }

    /**
     * Used when a message held until channel creation has gone out. Pending files reaching either
     * SUCCESS or ERROR also come here.
     */
    private fun onPendingMessageSent(createLog: Boolean) {
        viewModel.onMessageSent()
        refreshAdapter()

        if (isResumed) {
            requireBinding { pagingRecyclerView.scrollToPosition(0) }
        }

        if (createLog) {
            logScreenEvent("compte-conversation-envoyer", GTMHelper.getScreenBundle())
        }
    }

    /**
     * Triggered by NO_MORE on a send. Pending rows are removed and the list is scrolled to the
     * top. A stored retry text is sent again and cleared only when that send actually starts.
     */
    private fun retryPendingMessage() {
        // Remove pending message(s)
        viewModel.removePendingMessages()
        refreshAdapter()

        shouldScrollTop = true

        val retryText = viewModel.getRetryText()
        if (retryText != null && retryText.isNotEmpty()) {
            // Resend text message
            viewModel.sendTextMessage(retryText)?.let { retryMessage ->
                viewModel.setRetryText(null)
                refreshAdapter()
                disposables.add(retryMessage)
            }
        }
    }

    /**
     * Hands the target fragment a ChannelUpdate with the channel id and last message as RESULT_OK,
     * then pops this fragment.
     */
    override fun onBackPressed() {
        val data = Intent()
        data.putExtra("channelUpdate", ChannelUpdate(viewModel.getChannelId(), viewModel.getLastMessage()))
        targetFragment?.let {
            it.onActivityResult(targetRequestCode, Activity.RESULT_OK, data)
        }
        navigationManager.popFragment()
    }

    /**
     * isLoading stays true until the message stream reports SUCCESS or NO_MORE, which stops the
     * list from asking again meanwhile.
     */
    override fun onLoadMore() {
        requireBinding { pagingRecyclerView.isLoading = true }
        viewModel.fetchMessages()?.let {
            disposables.add(it)
        }
    }

    /**
     * Subscribe to viewmodel event observables.
     */
    private fun subscribeToViewModel() {
        // Each stream is observed on the main thread and kept in disposables. ERROR usually shows
        // a snackbar whose action repeats the failed call, DEPRECATED shows the login message, and
        // unlisted states are ignored.
        viewModel.getChannelInfoState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    PMWsCallStateEnum.SUCCESS -> {
                        onChannelInfoLoaded()
                    }
                    PMWsCallStateEnum.NO_DATA -> {
                        // No channel exists yet, so the screen is shown ready for a first message.
                        onNewChannel()
                    }
                    PMWsCallStateEnum.ERROR -> {
                        showSnackbar { disposables.add(viewModel.fetchChannelInfo()) }
                    }
                    PMWsCallStateEnum.DEPRECATED -> {
                        showLoginMessage(viewModel.getDeprecatedMessage())
                    }
                    else -> {
                        // ignore
                    }
                }
            }.let { disposables.add(it) }

        viewModel.getChannelByIdState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    PMWsCallStateEnum.SUCCESS -> {
                        onChannelInfoLoaded()
                    }
                    PMWsCallStateEnum.NO_DATA -> {
                        // The given id matched no channel.
                        onChannelNotFound()
                    }
                    PMWsCallStateEnum.ERROR -> {
                        // The retry repeats fetchChannelInfo.
                        showSnackbar { disposables.add(viewModel.fetchChannelInfo()) }
                    }
                    PMWsCallStateEnum.DEPRECATED -> {
                        showLoginMessage(viewModel.getDeprecatedMessage())
                    }
                    else -> {
                        // ignore
                    }
                }
            }.let { disposables.add(it) }

        viewModel.getChannelCreationState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    PMWsCallStateEnum.SUCCESS -> {
                        onChannelCreated()
                    }
                    PMWsCallStateEnum.ERROR -> {
                        showSnackbar { disposables.add(viewModel.createChannel()) }
                    }
                    PMWsCallStateEnum.DEPRECATED -> {
                        showLoginMessage(viewModel.getDeprecatedMessage())
                    }
                    // A conflict on creation falls back to loading channel info, whose success
                    // sends any pending message.
                    PMWsCallStateEnum.CONFLICT -> {
                        disposables.add(viewModel.fetchChannelInfo())
                    }
                    else -> {
                        // ignore
                    }
                }
            }.let { disposables.add(it) }

        viewModel.getAdvertState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    PMWsCallStateEnum.SUCCESS -> {
                        onAdvertFetched()
                    }
                    PMWsCallStateEnum.ERROR -> {
                        showSnackbar { disposables.add(viewModel.fetchAdvert()) }
                    }
                    PMWsCallStateEnum.DEPRECATED -> {
                        showLoginMessage(viewModel.getDeprecatedMessage())
                    }
                    else -> {
                        // ignore
                    }
                }
            }.let { disposables.add(it) }

        viewModel.getChannelState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    PMWsCallStateEnum.SUCCESS -> {
                        // The channel fetch success clears the notification and requests the first
                        // page.
                        refreshNotificationState()
                    }
                    PMWsCallStateEnum.ERROR -> {
                        showSnackbar { disposables.add(viewModel.fetchChannel()) }
                    }
                    PMWsCallStateEnum.DEPRECATED -> {
                        showLoginMessage(viewModel.getDeprecatedMessage())
                    }
                    else -> {
                        // ignore
                    }
                }
            }.let { disposables.add(it) }

        viewModel.getMessagesState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    PMWsCallStateEnum.SUCCESS -> {
                        onFetchMessagesSuccess()
                    }
                    // Ends paging.
                    PMWsCallStateEnum.NO_MORE -> {
                        onNoMoreMessages()
                    }
                    PMWsCallStateEnum.ERROR -> {
                        showSnackbar {
                            viewModel.fetchMessages()?.let { retry ->
                                disposables.add(retry)
                            }
                        }
                    }
                    PMWsCallStateEnum.DEPRECATED -> {
                        showLoginMessage(viewModel.getDeprecatedMessage())
                    }
                    else -> {
                        // ignore
                    }
                }
            }.let { disposables.add(it) }

        viewModel.getPendingFilesState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    // Pending files end the same way whether they succeeded or failed.
                    PMWsCallStateEnum.SUCCESS, PMWsCallStateEnum.ERROR -> {
                        onPendingMessageSent(false)
                    }
                    PMWsCallStateEnum.DEPRECATED -> {
                        onPendingFilesDeprecated()
                    }
                    else -> {
                        // ignore
                    }
                }
            }.let { disposables.add(it) }

        viewModel.getAddToCartState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    PMWsCallStateEnum.SUCCESS -> {
                        onAddToCartSuccess()
                    }
                    PMWsCallStateEnum.BAD_PARAMETERS -> {
                        // Bad parameters start the add-to-cart call again right away.
                        retryAddToCart()
                    }
                    PMWsCallStateEnum.ERROR -> {
                        onAddToCartError()
                    }
                    PMWsCallStateEnum.DEPRECATED -> {
                        onAddToCartDeprecated()
                    }
                    else -> {
                        // ignore
                    }
                }
            }.let { disposables.add(it) }

        viewModel.getWarrantiesState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    // The warranty sheet is attempted whatever the outcome of the warranty call.
                    PMWsCallStateEnum.SUCCESS, PMWsCallStateEnum.ERROR, PMWsCallStateEnum.DEPRECATED -> {
                        showAddedToCart()
                    }
                    else -> {
                        // ignore
                    }
                }
            }.let { disposables.add(it) }

        viewModel.getPendingMessageState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    PMWsCallStateEnum.SUCCESS -> {
                        onPendingMessageSent(true)
                    }
                    PMWsCallStateEnum.ERROR -> {
                        showSnackbar { disposables.add(viewModel.sendPendingMessage()) }
                    }
                    PMWsCallStateEnum.DEPRECATED -> {
                        showLoginMessage(viewModel.getDeprecatedMessage())
                    }
                    else -> {
                        // ignore
                    }
                }
            }.let { disposables.add(it) }

        viewModel.getSendFilesState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    PMWsCallStateEnum.SUCCESS -> {
                        onMessageSent(false)
                    }
                    PMWsCallStateEnum.DEPRECATED -> {
                        showLoginMessage(viewModel.getDeprecatedMessage())
                    }
                    // NO_MORE on a send clears the pending rows and resends any stored retry text.
                    PMWsCallStateEnum.NO_MORE -> {
                        retryPendingMessage()
                    }
                    else -> {
                        // ignore
                    }
                }
            }.let { disposables.add(it) }

        viewModel.getSendMessageState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    PMWsCallStateEnum.SUCCESS -> {
                        onMessageSent(true)
                    }
                    PMWsCallStateEnum.NO_MORE -> {
                        retryPendingMessage()
                    }
                    else -> {
                        // ignore
                    }
                }
            }.let { disposables.add(it) }

        viewModel.getNegotiationUpdateState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    PMWsCallStateEnum.SUCCESS -> {
                        // Redraws only the negotiation row the view model reports.
                        refreshMessageAdapter()
                    }
                    PMWsCallStateEnum.ERROR -> {
                        onNegotiationUpdateError()
                    }
                    else -> {
                        // ignore
                    }
                }
            }.let { disposables.add(it) }
    }

    /**
     * Channel info drives the header, the channel fetch, the buttons, the banner and the toolbar
     * title. A message typed before this point is sent now.
     */
    private fun onChannelInfoLoaded() {
        populateHeader()
        loadChannel()
        refreshUserActionsButtons()
        refreshHolidayBanner()
        toolbar?.title = getToolbarTitle()
        if (viewModel.getPendingMessage() != null) {
            disposables.add(viewModel.sendPendingMessage())
        }
    }

    /**
     * The info and new-channel rows are added only when missing, and the list is redrawn only when
     * one was added.
     */
    private fun onNewChannel() {
        val infoAdded = viewModel.addInfoItem()
        val newChannelAdded = viewModel.addNewChannelItem()
        if (infoAdded || newChannelAdded) {
            refreshAdapter()
        }
        populateHeader()
        refreshUserActionsButtons()
        refreshHolidayBanner()
        logScreenEvent("compte-conversation-nouveau", GTMHelper.getScreenBundle())
        showContent()
    }

    /**
     * Hides the header and locks the input, so the user cannot write into a channel that does not
     * exist.
     */
    private fun onChannelNotFound() {
        showContent()
        requireBinding {
            header.root.visibility = View.GONE
            editText.isEnabled = false
            image.isEnabled = false
        }
        showMessage(getString(R.string.channel_message_not_found_text))
    }

    /**
     * Pending files take precedence over pending text. The new channel id is posted on the bus,
     * then the push opt-in check runs.
     */
    private fun onChannelCreated() {
        if (viewModel.hasPendingFiles()) {
            disposables.add(viewModel.sendPendingFiles())
        } else if (!viewModel.getPendingMessage().isNullOrEmpty()) {
            disposables.add(viewModel.sendPendingMessage())
        }
        viewModel.getChannelId()?.let {
            PMRxBusHelper.postEvent(RefreshChannelIdEvent(it))
        }
        checkPushNotifications()
    }

    /**
     * Defers itself until resumed, so fetched rows are never appended while the list is not shown.
     */
    private fun onFetchMessagesSuccess() {
        if (!isResumed) {
            pendingActions.add {
                onFetchMessagesSuccess()
            }
            return
        }

        requireBinding {
            // The pair gives the start position and the number of new rows, in that order. For
            // example, (40, 20) reports twenty rows inserted from position 40.
            val range = viewModel.appendFetchedMessages()
            adapter.setItems(viewModel.getMessages().toMutableList())
            adapter.notifyItemRangeInserted(range.first, range.second)

            // Only the first page scrolls to the newest row and logs the screen view.
            if (viewModel.isFirstPage()) {
                pagingRecyclerView.scrollToPosition(0)
                logScreenEvent("compte-conversation", GTMHelper.getScreenBundle())
            }
            refreshSendingFields()
            pagingRecyclerView.isLoading = false
            showContent()

            // Check for push permission
            if (viewModel.shouldCheckPushPermission()) {
                checkPushNotifications()
            }
        }
    }

    /**
     * The loading row's index is read before it is removed; indexOf gives -1 when it is absent.
     */
    private fun onNoMoreMessages() {
        requireBinding {
            val loadingIndex = viewModel.getMessages().indexOf(ChannelMessageViewModel.Item.Loading)
            val loadingRemoved = viewModel.removeLoadingItem()
            val infoAdded = viewModel.addInfoItem()
            val firstMessageAdded = viewModel.addFirstMessageItem()
            val itemAdded = infoAdded || firstMessageAdded

            if (loadingRemoved || itemAdded) {
                adapter.setItems(viewModel.getMessages().toMutableList())
                // When a new row replaced the loading row, the last position is redrawn. When the
                // loading row was only removed, its position is reported as removed.
                if (loadingRemoved && itemAdded) {
                    // When a new row replaced the loading row, the last position is redrawn. With
                    // 41 rows, that is position 40.
                    adapter.notifyItemChanged(viewModel.getMessagesCount() - 1)
                } else if (loadingRemoved) {
                    adapter.notifyItemRemoved(loadingIndex)
                }
            }

            pagingRecyclerView.isLoading = false
            pagingRecyclerView.isLastPage = true
        }
    }

    private fun onPendingFilesDeprecated() {
        onPendingMessageSent(true)
        showLoginMessage(viewModel.getDeprecatedMessage())
    }

    /**
     * When warranties are not loaded yet, they are fetched first, and the warranty stream then
     * calls showAddedToCart.
     */
    private fun onAddToCartSuccess() {
        if (!viewModel.hasWarranties()) {
            disposables.add(viewModel.fetchWarranties())
            return
        }
        showAddedToCart()
    }

    private fun retryAddToCart() {
        disposables.add(viewModel.addToCart())
    }

    /**
     * The notification text is built by CartHelper from the view model's cart error.
     */
    private fun onAddToCartError() {
        // Notify for adding to cart
        context?.let {
            showNotification(CartHelper.getCartMessage(it, viewModel.getCartError()), 0)
        }

        resetAfterFailedAddToCart()
    }

    private fun onAddToCartDeprecated() {
        resetAfterFailedAddToCart()
        showLoginMessage(viewModel.getDeprecatedMessage())
    }

    /**
     * The sheet shows only while the fragment is added and a cart item was returned. Its price is
     * the negotiated one when it exists, otherwise the product price, with missing values as 0.0.
     * resetButtons runs in every case.
     */
    private fun showAddedToCart() {
        if (isAdded) {
            viewModel.getCartResult()?.addedItem?.let { addedItem ->
                navigationManager.getMessaging().showWarrantySheet(
                    addedItem,
                    parentFragmentManager,
                    viewModel.getProductTrackingData(),
                    WarrantyProductAdded(
                        viewModel.getProductTitle(),
                        viewModel.getProductImageUrl(),
                        if (viewModel.hasNegotiatedPrice()) {
                            viewModel.getNegotiatedPrice() ?: 0.0
                        } else {
                            viewModel.getProductPrice() ?: 0.0
                        },
                        viewModel.getProductCondition(),
                        viewModel.getAdvertQuality(),
                        viewModel.isRefurbished(),
                        0.0
                    ),
                    viewModel.getAddToCartOrigin()
                )
            }
        }
        resetButtons()
    }

    /**
     * Restores the button state for a failure: the buttons are re-evaluated, the loader stops, and
     * the list row's loading ends with false.
     */
    private fun resetAfterFailedAddToCart() {
        refreshUserActionsButtons()
        refreshHolidayBanner()

        // Reset cart button
        requireBinding {
            loadingButton.hideLoading()
            viewModel.stopAddToCartLoading(false)?.let { idx ->
                adapter.notifyItemChanged(idx)
            }
        }
    }

    /**
     * Defers itself until resumed. After a successful add, the buy button becomes a go-to-cart
     * button and the row's loading ends with true.
     */
    private fun resetButtons() {
        if (!isResumed) {
            pendingActions.add {
                resetButtons()
            }
            return
        }

        requireBinding {
            loadingButton.hideLoading()
            loadingButton.setText(R.string.global_cart_modal_go_to_button)
            viewModel.stopAddToCartLoading(true)?.let { idx ->
                adapter.notifyItemChanged(idx)
            }
        }
    }

    /**
     * The negotiation row is redrawn from the view model, then the default notification is shown.
     */
    private fun onNegotiationUpdateError() {
        refreshMessageAdapter()
        showNotification()
    }

    /**
     * Animates only when the header is collapsed. The header is measured at its exact width with
     * unlimited height to get its natural height, then grows from 0 over 200 ms.
     */
    private fun showHeader() {
        requireBinding {
            if (!header.root.isActivated) {
                val layoutparams = header.root.layoutParams
                computeScrollTopFlag()
                header.root.isActivated = true
                header.root.measure(
                    View.MeasureSpec.makeMeasureSpec(header.root.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                val height = header.root.measuredHeight
                val animation = ValueAnimator.ofInt(0, height)
                animation.duration = 200
                // Every frame sets the layout height. While shouldScrollTop is set, the list is
                // held at position 0, and the flag clears on the frame that reaches full height;
                // with a measured 240, it clears at 240.
                animation.addUpdateListener { animator ->
                    layoutparams.height = (animator.animatedValue as Int)
                    val animatedValue = layoutparams.height
                    header.root.layoutParams = layoutparams
                    if (shouldScrollTop) {
                        if (animatedValue >= height) {
                            shouldScrollTop = false
                        }
                        pagingRecyclerView.scrollToPosition(0)
                    }
                }
                animation.start()
            }

            // Buyers get the buy panel back and negotiable adverts get the negotiate button,
            // whether or not the header animated.
            if (!viewModel.isSeller()) {
                panel.visibility = View.VISIBLE
                loadingButton.visibility = View.VISIBLE
            }

            if (viewModel.canNegotiate()) {
                button.visibility = View.VISIBLE
            }

            // The attachment icons expand with the header unless the user just toggled them.
            if (!manualToggle) {
                setAttachmentMode(true)
            }

            manualToggle = false

            if (needsScroll) {
                needsScroll = false
                pagingRecyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * Collapses the header from its current height to 0 over 200 ms. shouldScrollTop holds the
     * list at position 0 until the height reaches 0.
     */
    private fun hideHeader() {
        requireBinding {
            if (header.root.isActivated) {
                header.root.isActivated = false
                val layoutparams = header.root.layoutParams
                val animation = ValueAnimator.ofInt(header.root.height, 0)
                animation.duration = 200
                animation.addUpdateListener { animator ->
                    layoutparams.height = (animator.animatedValue as Int)
                    val animatedValue = layoutparams.height
                    header.root.layoutParams = layoutparams
                    if (shouldScrollTop) {
                        if (animatedValue == 0) {
                            shouldScrollTop = false
                        }
                        pagingRecyclerView.scrollToPosition(0)
                    }
                }
                animation.start()
            }

            // A buyer's buy and negotiate controls are hidden only while the file strip is
            // visible.
            if (!viewModel.isSeller() && recyclerView.visibility == View.VISIBLE) {
                panel.visibility = View.GONE
                loadingButton.visibility = View.GONE
                button.visibility = View.GONE
            }

            if (!manualToggle) {
                setAttachmentMode(false)
            }

            manualToggle = false

            if (needsScroll) {
                needsScroll = false
                pagingRecyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * Shows either both attachment icons or the badge, and reattaches the input field's start edge
     * to whichever is visible. It does nothing when attachments are disabled.
     */
    private fun setAttachmentMode(show: Boolean) {
        requireBinding {
            if (!viewModel.isAttachmentDisabled()) {
                val nextItem: Int

                if (show) {
                    badge.visibility = View.GONE
                    leftIcon.visibility = View.VISIBLE
                    rightIcon.visibility = View.VISIBLE

                    nextItem = R.id.left_icon
                } else {
                    badge.visibility = View.VISIBLE
                    leftIcon.visibility = View.GONE
                    rightIcon.visibility = View.GONE

                    nextItem = R.id.badge
                }

                val layoutParams = editText.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.startToEnd = nextItem
                editText.layoutParams = layoutParams
            }
        }
    }

    /**
     * Fills the given bundle with the screen name and conversation data, then logs it as an
     * affichage event; nothing is logged without an activity.
     */
    private fun logScreenEvent(eventType: String, eventParams: Bundle) {
        activity?.let { activity ->
            eventParams.putString("screen", eventType)
            eventParams.putString("conversationId", viewModel.getChannelId())
            eventParams.putString("productId", viewModel.getProductId()?.toString())
            eventParams.putString("advertId", "${viewModel.getAdvertId()}")
            eventParams.putString("category1", viewModel.getCategory1())
            eventParams.putString("category2", viewModel.getCategory2())
            // Only the types PRO and INDIVIDUAL are mapped; any other type, or no other user,
            // gives null.
            eventParams.putString("sellerType",
                when (viewModel.getOtherUser()?.type) {
                    "PRO" -> "pro"
                    "INDIVIDUAL" -> "part"
                    else -> null
                }
            )
            eventParams.putString("profil", if (viewModel.isSeller()) "vendeur" else "acheteur")
            eventParams.putString("negociationId", viewModel.getNegotiationId()?.toString())
            GTMHelper.logEvent(activity, "affichage", eventParams)
        }
    }

    /**
     * A message for this channel is added, the list redrawn, and the channel marked read. The
     * price and buttons are refreshed, and needsScroll makes the next header change scroll to the
     * newest row.
     */
    private fun onNewMessage(event: ChannelNewMessageEvent) {
        if (viewModel.getChannelId() == event.channelId) {
            viewModel.addNewMessage(event.message)
            refreshAdapter()

            viewModel.markChannelAsRead()

            updatePrice()
            refreshUserActionsButtons()

            needsScroll = true
        } else {
            // Messages for other channels are posted again as sticky events.
            PMRxBusHelper.postSticky(event)
        }
    }

    /**
     * Full redraw from a fresh copy of the view-model messages.
     */
    private fun refreshAdapter() {
        adapter.setItems(viewModel.getMessages().toMutableList())
        adapter.notifyDataSetChanged()
    }

    /**
     * The view model returns the updated row's index, or -1 when no row changed; only that row is
     * redrawn.
     */
    private fun refreshMessageAdapter() {
        val idx = viewModel.updateNegotiationItem()
        adapter.setItems(viewModel.getMessages().toMutableList())
        idx.let {
            if (it != -1) adapter.notifyItemChanged(it)
        }
    }

    /**
     * URIs that cannot be turned into files are dropped. Without a channel, one is created, and
     * onChannelCreated sends the pending files; otherwise they are sent now. The pending rows are
     * added after the send has started.
     */
    private fun uploadFilesFromUris(uris: List<Uri>) {
        val files = mutableListOf<File>()
        uris.forEach { uri ->
            FileUtils.getFileFromUri(context, uri)?.let { file ->
                files.add(file)
            }
        }
        if (!viewModel.hasChannel()) {
            disposables.add(viewModel.createChannel())
        } else {
            viewModel.sendFiles(files = files)?.let {
                disposables.add(it)
            }
        }
        sendMessageWithFiles(files = files)
    }

    /**
     * Sends the selected files with the input text as caption, or plain text when no files are
     * selected. Pending rows are added only when the view model actually started a send, and empty
     * text without files does nothing.
     */
    private fun sendDraftMessage() {
        requireBinding {
            if (!checkUserBlocked()) {
                val newMessage = editText.text.toString()

                if (viewModel.hasSelectedFiles()) {
                    // Send files
                    viewModel.sendFiles(newMessage)?.let {
                        sendMessageWithFiles(newMessage)
                        disposables.add(it)
                    }
                } else {
                    if (newMessage.isNotEmpty()) {
                        // Send text message
                        viewModel.sendTextMessage(newMessage)?.let {
                            sendMessageText(newMessage)
                            disposables.add(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * The flag is true only when position 0 is completely visible, or when the layout manager is
     * not a LinearLayoutManager. A list with no completely visible row gives -1 and false.
     */
    private fun computeScrollTopFlag() {
        requireBinding {
            val layoutManager = pagingRecyclerView.layoutManager as? LinearLayoutManager
            val firstVisibleItemPosition = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
            shouldScrollTop = firstVisibleItemPosition == 0
        }
    }

    /**
     * Defers itself until resumed. The strip and emptyView appear together when files are
     * selected, and the send button is enabled by files alone or by non-empty text.
     */
    private fun updateSelectedFiles() {
        if (!isResumed) {
            pendingActions.add {
                updateSelectedFiles()
            }
            return
        }

        requireBinding {
            recyclerView.visibility = if (viewModel.hasSelectedFiles()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            emptyView.visibility = if (viewModel.hasSelectedFiles()) View.VISIBLE else View.GONE

            // Files can be sent without text
            image.isEnabled = if (viewModel.hasSelectedFiles()) {
                true
            } else {
                editText.text.isNotEmpty()
            }

            // Show menus
            if (recyclerView.visibility == View.GONE) {
                // Once the strip is gone, a buyer whose buy button was hidden gets the panel and
                // buy button back, plus the negotiate button when negotiation is possible.
                if (!viewModel.isSeller() && loadingButton.visibility == View.GONE) {
                    panel.visibility = View.VISIBLE
                    loadingButton.visibility = View.VISIBLE

                    if (viewModel.canNegotiate()) {
                        button.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * The URL comes from a string resource filled with the site URL; nothing opens when webManager
     * is null. The two helpers below build their URLs the same way.
     */
    private fun openConditions() {
        val url = getString(R.string.purchase_a_url, PMConstants.siteUrl)
        webManager
            ?.openUrl(url, fManager = parentFragmentManager)
    }

    private fun openBlockedMessageInfo() {
        val url = getString(R.string.blocked_message_a_url, PMConstants.siteUrl)
        webManager
            ?.openUrl(url, fManager = parentFragmentManager)
    }

    private fun openPrivacyPolicy() {
        val url = getString(R.string.messaging_personal_data_a_url, PMConstants.siteUrl)
        webManager
            ?.openUrl(url, fManager = parentFragmentManager)
    }

    /**
     * Freezing is recorded in the view model, and the input bar is locked if it is blank.
     */
    private fun onChannelFrozen() {
        viewModel.setChannelFrozen(true)
        refreshSendingFields()
    }

    /**
     * Registers three result listeners. The negotiation sheet may report a newly created channel,
     * and it restores keyboard tracking. The warranty sheet opens the cart when GO_TO_CART is set,
     * or the product page when PRODUCT_ID is above 0; a missing id reads as 0 and does nothing.
     * The camera screen returns one URI or a list, which is queued for import.
     */
    private fun initFragmentResultListeners() {
        // Handle negociation result
        setFragmentResultListener("NEGOTIATION_REQUEST_KEY") { _, bundle ->
            if (!viewModel.hasChannel() && bundle.containsKey("CHANNEL_ID")) {
                // A channel created from the sheet is adopted only when this screen had none, and
                // its messages are then loaded.
                viewModel.updateChannelId(bundle.getString("CHANNEL_ID"))
                loadChannel()
            }
            refreshUserActionsButtons()
            // When the list was at its top, a one-shot layout listener scrolls to position 0 after
            // the next layout of the visible button: negotiate for a seller, buy for a buyer. Any
            // earlier listener is removed first. Setting keyboardVisible to true afterwards lets
            // the next hidden callback expand the header.
            if (shouldScrollTop) {
                requireBinding {
                    layoutChangeListener?.let { listener ->
                        button.removeOnLayoutChangeListener(listener)
                        loadingButton.removeOnLayoutChangeListener(listener)
                    }
                    layoutChangeListener = object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            // Removes itself on the first layout, so the scroll happens once.
                            v.removeOnLayoutChangeListener(this)
                            layoutChangeListener = null
                            pagingRecyclerView.scrollToPosition(0)
                        }
                    }
                    if (viewModel.isSeller()) {
                        button.addOnLayoutChangeListener(layoutChangeListener)
                    } else {
                        loadingButton.addOnLayoutChangeListener(layoutChangeListener)
                    }
                }
            }
            // Restore keyboard header toggling ability
            keyboardVisible = true
            (activity as? RootActivity)?.setKeyboardVisibilityListener(keyboardVisibilityListener)
        }

        // Handle warranty result
        setFragmentResultListener("REQUEST_CODE_WARRANTIES") { _, bundle ->
            if (bundle.getBoolean("GO_TO_CART")) {
                // Go to cart from warranty
                navigationManager.getMessaging().openCartTab()
            } else if (bundle.getLong("PRODUCT_ID") > 0L) {
                // Show product sheet
                navigationManager.getProductDetails().openProductDetails(
                    ProductDetailsData(
                        productId = bundle.getLong("PRODUCT_ID"),
                        advertId = bundle.getLong("ADVERT_ID", 0L),
                    )
                )
            }
        }

        // Handle camera result
        setFragmentResultListener("CAMERA_RESULT_LISTENER") { _, bundle ->
            val photoUriAsString = bundle.getString("PHOTO_TAKEN_URI")
            // Both the single URI and the list are queued for import; onResume copies them through
            // subscribeToMessages.
            photoUriAsString
                ?.let {
                    viewModel.addPendingPictureUris(listOf(it))
                }
            val photoUrisAsString = bundle.getStringArrayList("PHOTOS_TAKEN_URI")
            photoUrisAsString
                ?.let {
                    viewModel.addPendingPictureUris(it)
                }
        }
    }
}
