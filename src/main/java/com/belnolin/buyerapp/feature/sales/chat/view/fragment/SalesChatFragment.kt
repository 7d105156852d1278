/*
 * Shows a chat screen for one sales item: a message list, a text input and a toolbar header with
 * the item's title, state and an actions menu. onCreate builds a SalesChatViewModel from the
 * fragment arguments. onViewCreated either loads the messages or, when the view model reports it
 * is already loaded, only reapplies the header and input state. Load and send results are applied
 * only once the lifecycle is at least STARTED. Sending goes through the view model, and the
 * adapter is refilled from viewModel.messages() after every change. Message clicks arrive over a
 * shared Rx relay whose subscription is held in a CompositeDisposable and cleared in
 * onDestroyView.
 */
package com.belnolin.buyerapp.feature.sales.chat.view.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.databinding.FragmentSalesManagementChatBinding
import com.belnolin.buyerapp.extension.observeKeyboardVisibility
import com.belnolin.buyerapp.extension.resetKeyboardMode
import com.belnolin.buyerapp.feature.sales.chat.model.ChatMessageClickEvent
import com.belnolin.buyerapp.feature.sales.chat.view.adapter.SalesChatAdapter
import com.belnolin.buyerapp.feature.sales.chat.viewmodel.SalesChatViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.ItemAction
import com.belnolin.buyerapp.repository.webservice.model.sales.ItemInfoResult
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.AnimUtils
import com.belnolin.buyerapp.util.LayoutUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class SalesChatFragment : ToolbarFragment<FragmentSalesManagementChatBinding>(), LoadingFlipperInterface {

    /**
     * Constructed directly in onCreate, so it lives as long as this fragment instance; its
     * isLoaded() lets a recreated view skip the load.
     */
    private lateinit var viewModel: SalesChatViewModel

    /**
     * Built in onCreate from a list made by toList(), so later view-model changes reach it only
     * through updateItems followed by a notify call.
     */
    private lateinit var adapter: SalesChatAdapter
    /**
     * Null until initToolbar runs, which is why every lookup on it uses safe calls.
     */
    private var headerView: View? = null

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument bundle or key both yield -1.
        val itemId = arguments?.getLong(ARG_ITEM_ID, -1L) ?: -1L
        val itemTitle = arguments?.getString(ARG_TITLE)
        // The typed getParcelable exists from API 33 (TIRAMISU). Older versions use the untyped
        // call with a safe cast, so a missing or wrong-typed value gives null.
        val itemInfoResult: ItemInfoResult? = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARG_ITEM_INFO_RESULT, ItemInfoResult::class.java)
            } else {
                it.getParcelable<Parcelable>(ARG_ITEM_INFO_RESULT) as? ItemInfoResult
            }
        }
        // The view model receives the error text as a plain string and exposes it again as
        // errorMessage for showMessage.
        val errorMsg = getString(R.string.sales_management_chat_error)

        viewModel = SalesChatViewModel(itemId, itemTitle, itemInfoResult, errorMsg)

        adapter = SalesChatAdapter(viewModel.messages().toList())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSalesManagementChatBinding.inflate(inflater)
        return initBinding(binding, SalesChatFragment::class.java.name)
    }

    override fun initToolbar(view: View?, flipperPos: Int) {
        super.initToolbar(view, flipperPos)

        // With a non-null root, inflate attaches the layout and returns that root, so headerView
        // then holds the toolbar itself and the lookups below search inside it.
        headerView = LayoutInflater.from(context).inflate(R.layout.sales_management_chat_header, toolbar)

        // A title from the arguments wins; when it is missing, applyItemInfo later falls back to
        // the item's headline.
        if (!viewModel.headerText().isNullOrEmpty()) {
            headerView?.findViewById<TextView>(R.id.item_title)?.text = viewModel.headerText()
        }

        headerView?.findViewById<View>(R.id.more)?.setOnClickListener(::onMoreButtonClick)
    }

    private fun onMoreButtonClick(view: View) {
        showActionsMenu(view)
    }

    private fun showActionsMenu(view: View) {
        val popupMenu = PopupMenu(activity, view)
        // Maps each menu item id, which is the action's index, back to its action, so a click
        // finds its action without depending on menu order.
        val actions = SparseArray<ItemAction>()

        viewModel.itemInfo()?.actions?.forEachIndexed { index, itemAction ->
            actions.put(index, itemAction)
            popupMenu.menu.add(Menu.NONE, index, Menu.NONE, itemAction.title)
        }

        // Returning true marks every click as handled, even when the action has no url or
        // webManager is null.
        popupMenu.setOnMenuItemClickListener { menuItem ->
            actions[menuItem.itemId]?.url?.let { webManager?.openUrl(it, false, false, parentFragmentManager) }
            true
        }

        popupMenu.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header is created first so that refreshItemInfo can find headerView, and the
        // recycler is attached before any adapter update.
        initToolbar(view)
        setupRecycler()
        requireBinding { bindEditorAction() }
        subscribeEvents()

        if (!viewModel.isLoaded()) {
            lifecycleScope.launch {
                // Only the first emitted state is used. withStateAtLeast suspends until STARTED,
                // so no UI work runs while the fragment is stopped, and states other than the
                // three listed are ignored.
                val state = viewModel.loadMessages().take(1).first()
                lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                    when (state) {
                        PMWsCallStateEnum.SUCCESS -> onSuccessState()
                        PMWsCallStateEnum.ERROR -> onErrorState()
                        PMWsCallStateEnum.DEPRECATED -> onDeprecatedState()
                        else -> {}
                    }
                }
            }
        } else {
            refreshItemInfo()
        }

        // When the flag is set, the screen view is logged on every view creation, including
        // recreations.
        if (arguments?.getBoolean(ARG_SEND_TAG_EVENTS) == true) {
            logScreenView()
        }
    }

    private fun onSuccessState() {
        requireBinding { bindResultListeners() }
    }

    private fun onErrorState() {
        showErrorState()
    }

    private fun onDeprecatedState() {
        showErrorState()
    }

    private fun FragmentSalesManagementChatBinding.bindResultListeners() {
        val resultKey = ARG_RESULT_REQUEST_KEY
        // A local function, so each of the three calls gets a fresh bundle built from the current
        // item info and id.
        fun resultsBundle() = bundleOf(
            ARG_RESULT_ITEM_INFO to viewModel.itemInfo(),
            ARG_ITEM_ID to viewModel.itemId()
        )

        // Publishes the loaded item info and id under ARG_RESULT_REQUEST_KEY. A listener for that
        // key reads them with ARG_RESULT_ITEM_INFO and ARG_ITEM_ID.
        setFragmentResult(resultKey, resultsBundle())
        parentFragmentManager.setFragmentResult(resultKey, resultsBundle())
        fragmentManager?.setFragmentResult(resultKey, resultsBundle())

        // Fills the list with the loaded messages, then shows the header data and the content
        // view.
        adapter.updateItems(viewModel.messages().toList())
        adapter.notifyDataSetChanged()
        refreshItemInfo()
    }

    override fun onStart() {
        super.onStart()

        // Below API 30 (R), keyboard visibility is observed here and reset in onStop, so the two
        // checks must stay paired.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.observeKeyboardVisibility()
        }
    }

    override fun onStop() {
        super.onStop()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.resetKeyboardMode()
        }
        hideKeyboard()
    }

    override fun onDestroyView() {
        // Stops relay events before the view goes away, since onChatEvent updates the adapter.
        // clear() rather than dispose() keeps the container usable when onViewCreated subscribes
        // again.
        disposables.clear()
        requireBinding { clearAdapter() }
        super.onDestroyView()
    }

    private fun FragmentSalesManagementChatBinding.clearAdapter() {
        // Detaching lets the RecyclerView be released while the adapter field outlives the view.
        messageList.adapter = null
    }

    private fun subscribeEvents() {
        disposables.add(
            PMRxBusHelper.eventRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onChatEvent)
        )
    }

    private fun onChatEvent(event: Any) {
        when (event) {
            is ChatMessageClickEvent -> onMessageClicked(event)
            else -> {}
        }
    }

    private fun onMessageClicked(event: ChatMessageClickEvent) {
        // Position -1 is ignored. For any other position, a message whose text the view model
        // returns is sent again with its position as id, and only that row is redrawn; a null text
        // does nothing.
        when (event.position) {
            -1 -> {}
            else -> {
                viewModel.messageText(event.position)?.let { text ->
                    sendMessage(text, event.position)

                    adapter.updateItems(viewModel.messages().toList())
                    adapter.notifyItemChanged(event.position)
                }
            }
        }
    }

    private fun setupRecycler() {
        requireBinding { configureRecycler() }
    }

    private fun FragmentSalesManagementChatBinding.configureRecycler() {
        messageList.adapter = adapter
        val manager = messageList.layoutManager as LinearLayoutManager
        // With reverseLayout, adapter item 0 is drawn at the bottom and the list grows upward.
        manager.reverseLayout = true
        manager.stackFromEnd = false
    }

    private fun onSendFinished() {
        reloadMessages()
    }

    private fun onSendDeprecated() {
        refreshWithErrorState()
    }

    /**
     * Touches only the header, the input and the flipper; the message list is left as it is.
     */
    private fun refreshItemInfo() {
        requireBinding { applyItemInfo() }
    }

    private fun FragmentSalesManagementChatBinding.applyItemInfo() {
        // The headline is used only when no title came from the arguments.
        if (viewModel.headerText().isNullOrBlank()) {
            headerView?.findViewById<TextView>(R.id.item_title)?.text = viewModel.itemInfo()?.headline
        }
        if (viewModel.itemInfo()?.actions?.isNotEmpty() == true) {
            headerView?.findViewById<View>(R.id.more)?.visibility = View.VISIBLE
        }

        animateHeader()

        // The input is hidden only when canContactSeller is explicitly false; null item info
        // leaves it visible.
        if (viewModel.itemInfo()?.canContactSeller == false) {
            input.visibility = View.GONE
        }
        showContent()
    }

    override fun getLoadingFlipper(): ViewFlipper? {
        // Null once the binding is gone.
        return binding?.vf
    }

    /**
     * Both overrides choose the LoadingFlipperInterface implementation explicitly by its supertype
     * name.
     */
    override fun showError() {
        super<LoadingFlipperInterface>.showError()
    }

    override fun showContent() {
        super<LoadingFlipperInterface>.showContent()
    }

    private fun FragmentSalesManagementChatBinding.bindEditorAction() {
        msgInput.setOnEditorActionListener(::onEditorAction)
    }

    private fun onEditorAction(textView: TextView, id: Int, event: KeyEvent?): Boolean {
        if (EditorInfo.IME_ACTION_SEND == id) {
            submitInput()
        }
        // Returns true for every action, so other IME actions are consumed as well and do nothing.
        return true
    }

    private fun submitInput() {
        requireBinding { readAndSend() }
    }

    private fun FragmentSalesManagementChatBinding.readAndSend() {
        val message = msgInput.text.toString()
        // Blank input stays in the field and is not sent.
        if (message.isNotBlank()) {
            // The message shows up before the network call: it is added as pending, the list is
            // refilled, the field is cleared, and then the send starts with id 0.
            viewModel.addPendingMessage(message)

            adapter.updateItems(viewModel.messages().toList())
            adapter.notifyDataSetChanged()
            msgInput.setText("")

            sendMessage(message, 0)
        }
    }

    private fun sendMessage(text: String, id: Int) {
        lifecycleScope.launch {
            // SUCCESS and ERROR both only refill the list, so the view model's messages must
            // already reflect the outcome. DEPRECATED also shows the error text.
            val result = viewModel.sendMessage(text, id).take(1).first()
            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                when (result) {
                    PMWsCallStateEnum.SUCCESS,
                    PMWsCallStateEnum.ERROR -> onSendFinished()
                    PMWsCallStateEnum.DEPRECATED -> onSendDeprecated()
                    else -> {}
                }
            }
        }
    }

    private fun reloadMessages() {
        adapter.updateItems(viewModel.messages().toList())
        adapter.notifyDataSetChanged()
    }

    private fun refreshWithErrorState() {
        reloadMessages()
        showMessage(viewModel.errorMessage)
    }

    private fun showErrorState() {
        // Switches the flipper to its error view, then shows the text the view model was given in
        // onCreate.
        showError()

        showMessage(viewModel.errorMessage)
    }

    private fun showSentToast() {
        showError()

        val message = getString(R.string.sales_management_chat_confirmation_message)
        showNotification(message, Toast.LENGTH_LONG, 2750)
    }

    private fun logScreenView() {
        context?.let { context: Context ->
            GTMHelper.logEvent(context, "affichage", GTMHelper.getScreenBundle().apply {
                putString("screen", "vente_item_message")
            })
        }
    }

    //region Toolbar
    override fun getToolbarTitle(): String {
        // Left empty because the header inflated in initToolbar carries the item title.
        return ""
    }

    override fun createMenuProvider(): MenuProvider {
        return object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // No menu
            }

            /**
             * Only the home (up) item is handled, through navigationManager; returning false
             * leaves any other item to other handlers.
             */
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    android.R.id.home -> {
                        navigationManager.handleBackPress(requireActivity())
                        true
                    }
                    else -> false
                }
            }
        }
    }
    //endregion

    private fun updateStateTitle() {
        headerView?.findViewById<TextView>(R.id.state_title)?.apply {
            text = viewModel.itemInfo()?.stateTitle
            // Selection is what lets a marquee-ellipsized TextView scroll, if the layout enables
            // it.
            isSelected = true
            visibility = View.VISIBLE
        }
    }

    private fun animateHeader() {
        // 7 dp converted to pixels and negated, so the title moves up. For example, at density 2.0
        // this is -14 px over 600 ms, and the lambda given to AnimUtils.animate reveals the state
        // title.
        val translation = -LayoutUtils.dpToPx(resources, 7).toFloat()

        AnimUtils.animate(
            headerView?.findViewById<View>(R.id.item_title),
            "translationY",
            600,
            null,
            { updateStateTitle() },
            translation
        ).start()
    }

    companion object {

        /**
         * Only ARG_RESULT_ITEM_INFO is public, so callers read the item info by that key, while
         * the id comes back under the private ARG_ITEM_ID.
         */
        private const val ARG_RESULT_REQUEST_KEY = "SALES_MANAGEMENT_CHAT_REQUEST_KEY"
        private const val ARG_ITEM_ID = "SALES_MANAGEMENT_CHAT_ITEM_ID"
        private const val ARG_ITEM_INFO_RESULT = "SALES_MANAGEMENT_CHAT_ITEM_INFO"
        private const val ARG_TITLE = "SALES_MANAGEMENT_CHAT_ITEM_TITLE"

        private const val ARG_SEND_TAG_EVENTS = "SALES_MANAGEMENT_CHAT_SEND_TAG_EVENTS"

        const val ARG_RESULT_ITEM_INFO = "SALES_MANAGEMENT_CHAT_INFO_RESULT"

        /**
         * itemInfoResult and title may be null. onCreate then receives null for them, and the
         * header falls back as applyItemInfo describes.
         */
        fun newInstance(itemId: Long, itemInfoResult: ItemInfoResult?, title: String?, sendTagEvents: Boolean): SalesChatFragment {
            val fragment = SalesChatFragment()
            fragment.arguments = Bundle().apply {
                putLong(ARG_ITEM_ID, itemId)
                putParcelable(ARG_ITEM_INFO_RESULT, itemInfoResult)
                putString(ARG_TITLE, title)

                putBoolean(ARG_SEND_TAG_EVENTS, sendTagEvents)
            }

            return fragment
        }
    }
}
