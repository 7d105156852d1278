/*
 * The view model and the adapter are created with the fragment and outlive its view. The view
 * model's state streams and the event bus are subscribed in onCreate into disposables, which are
 * disposed in onDestroy. Work started from the view goes into viewDisposables, which are cleared
 * in onDestroyView. A load runs as connect, then connectState success, which starts loadUserInfo
 * and loadChannels, then fetchState success, which merges pending channels and calls refreshList.
 * refreshList hands the adapter a fresh copy of viewModel.items each time. Taps, selection changes
 * and new messages reach the fragment as bus events, and each one ends in refreshList, a mode
 * change or a reload.
 */
package com.belnolin.buyerapp.feature.messaging.view.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.common.listener.EndlessScrollListener
import com.belnolin.buyerapp.databinding.FragmentChannelsBinding
import com.belnolin.buyerapp.feature.messaging.event.ChannelClickEvent
import com.belnolin.buyerapp.feature.messaging.event.ChannelNewMessageEvent
import com.belnolin.buyerapp.feature.messaging.event.ChannelSelectionEvent
import com.belnolin.buyerapp.feature.messaging.event.RefreshChannelIdEvent
import com.belnolin.buyerapp.feature.messaging.event.UpdateNewMessageCountEvent
import com.belnolin.buyerapp.feature.messaging.model.ChannelUpdate
import com.belnolin.buyerapp.feature.messaging.view.adapter.ChannelsAdapter
import com.belnolin.buyerapp.feature.messaging.viewmodel.ChannelsViewModel
import com.belnolin.buyerapp.repository.messaging.SendBirdManager
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.util.PMRxBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The user's conversations, newest first, 20 a page. A tap opens the conversation; a long press starts
 * selection mode, in which the toolbar's action removes the selected conversations after the
 * RemoveChannelsDialogFragment confirmation. A conversation that comes back from its screen, or that
 * gets a new message, moves to the top.
 */
class ChannelsFragment : ToolbarFragment<FragmentChannelsBinding>(), LoadingFlipperInterface, EndlessScrollListener {

    companion object {
        val TAG: String = ChannelsFragment::class.java.name
        const val REMOVE_CHANNELS_REQUEST_KEY = "REMOVE_CHANNELS_REQUEST_KEY"
        /**
         * onActivityResult reads a channel update only for this request code.
         */
        private const val CHANNEL_REQUEST_CODE = 1

        fun getInstance(fromChannels: Boolean = false) = ChannelsFragment().apply {
            arguments = Bundle().apply { putBoolean("fromChannels", fromChannels) }
        }
    }

    /**
     * Both are fields, so the loaded list and the selection survive the view being destroyed and
     * created again.
     */
    private val viewModel = ChannelsViewModel()
    /**
     * toList makes a copy, so the adapter sees later changes to viewModel.items only after
     * refreshList.
     */
    private val adapter = ChannelsAdapter(viewModel.items.toList())
    private val disposables = CompositeDisposable()
    /**
     * clear() keeps this composite usable once a new view is created, while disposables is
     * disposed for good in onDestroy.
     */
    private val viewDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeToViewModel()
        subscribeToEventBus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return initBinding(FragmentChannelsBinding.inflate(inflater), ChannelsFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view, R.id.toolbar_fragment_channels)
        requireBinding {
            channelList.layoutManager = LinearLayoutManager(context)
            channelList.adapter = adapter
            channelList.endlessScrollInterface = this@ChannelsFragment
            // This is the page size the endless scroll listener uses to decide when to call
            // onLoadMore.
            channelList.itemsCountByPage = 20
            // A refresh starts again from the connection, not just from the channel fetch.
            refreshIcon.setOnClickListener { load() }
            actionIcon.setOnClickListener {
                // With nothing selected, the action icon does nothing.
                if (viewModel.selectedCount > 0) {
                    navigationManager.getMessaging().showRemoveChannelsDialog(viewModel.hasMultipleSelected)
                }
            }
            // The icon stays hidden until refreshList finds the adapter in selection mode.
            actionIcon.visibility = View.GONE
        }
        // The confirmation dialog answers under this key. The listener is tied to the view's
        // lifecycle, so it goes away with the view.
        childFragmentManager.setFragmentResultListener(REMOVE_CHANNELS_REQUEST_KEY, viewLifecycleOwner) { _, _ ->
            viewDisposables.add(viewModel.removeSelectedChannels())
        }
        // A conversation that came back from its screen is moved up before the list is shown.
        viewModel.channelUpdate?.let { update ->
            viewModel.updateLastMessage(update.channelUrl, update.lastMessage, false)
            // The update is cleared so that it is applied only once.
            viewModel.channelUpdate = null
            refreshList()
        }
        // When the view is recreated with channels already loaded, they are shown as they are,
        // without a new request.
        if (viewModel.items.isEmpty()) load() else showContent()
    }

    /** A message received while the list is shown moves its conversation up, as one from the open conversation does. */
    override fun onResume() {
        super.onResume()
        // The subscription is registered under TAG and undone in onPause, so messages are followed
        // only while the screen is resumed. Each one is posted again as ChannelNewMessageEvent so
        // it takes the same path as a message from the open conversation.
        viewDisposables.add(viewModel.registerChannel(TAG).subscribe { channel ->
            channel.lastMessage?.let { PMRxBusHelper.postEvent(ChannelNewMessageEvent(channel.url, SendBirdManager.toMessage(it))) }
        })
    }

    override fun onPause() {
        viewModel.unregisterChannel(TAG)
        super.onPause()
    }

    override fun onDestroyView() {
        viewDisposables.clear()
        // The adapter outlives the view, so it is detached from the old RecyclerView before that
        // view goes away.
        requireBinding { channelList.adapter = null }
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun getToolbarTitle(): String = getString(R.string.channels_title)

    override fun getLoadingFlipper(): ViewFlipper? = binding?.viewFlipper

    override fun onLoadMore() {
        // The loading flag is cleared again by the fetchState handler or by onCallError.
        requireBinding { channelList.isLoading = true }
        viewDisposables.add(viewModel.loadChannels())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CHANNEL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The update is only stored here. onViewCreated applies it when the view is next
            // created. A missing extra leaves null.
            viewModel.channelUpdate = data?.getParcelableExtra("channelUpdate") as ChannelUpdate?
        }
    }

    /** Connects to the chat, then reads the user's counters and the first page. */
    private fun load() {
        showLoading()
        viewDisposables.add(viewModel.connect())
    }

    private fun refreshList() {
        adapter.setItems(viewModel.items.toList())
        adapter.notifyDataSetChanged()
        // The animate flag goes back to false right after notifying, so each call to
        // setSelectionMode sets it for one redraw only.
        adapter.animate = false
        binding?.let { binding ->
            if (viewModel.hasChannelItems) showContent() else showEmpty()
            binding.actionIcon.visibility = if (adapter.selectionMode) View.VISIBLE else View.GONE
            binding.subtitleText.text = if (adapter.selectionMode) {
                // The plural form is chosen from the count and the same count fills the text: 1
                // uses the singular form, 3 the plural form.
                resources.getQuantityString(R.plurals.channels_selected_count, viewModel.selectedCount, viewModel.selectedCount)
            } else ""
        }
    }

    private fun setSelectionMode(enabled: Boolean) {
        // Only a real change of mode sets animate, and leaving the mode deselects everything. A
        // call with the current mode just redraws the list.
        if (adapter.selectionMode != enabled) {
            adapter.selectionMode = enabled
            adapter.animate = true
            if (!enabled) viewModel.deselectAll()
        }
        refreshList()
    }

    override fun onBackPressed() {
        // While selecting, Back leaves selection mode instead of closing the screen.
        if (adapter.selectionMode) setSelectionMode(false) else super.onBackPressed()
    }

    private fun onCallError() {
        binding?.let { it.channelList.isLoading = false }
        // When channels are already shown they stay, and a snackbar offers to retry the full load.
        // An empty list gives way to the error screen, with the view model's message or a generic
        // one.
        if (viewModel.hasChannelItems) {
            showSnackbar { load() }
        } else {
            binding?.messageText?.text = viewModel.errorMessage ?: getString(R.string.global_error_text)
            showError()
        }
    }

    private fun subscribeToViewModel() {
        disposables.add(viewModel.connectState.observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (it) {
                PMWsCallStateEnum.SUCCESS -> {
                    viewDisposables.add(viewModel.loadUserInfo())
                    // Counters and the first page are requested side by side once the connection
                    // is up.
                    viewDisposables.add(viewModel.loadChannels())
                }
                // The idle and in-progress states are ignored; any other state counts as a
                // failure.
                PMWsCallStateEnum.IN_PROGRESS, PMWsCallStateEnum.IDLE -> {}
                else -> onCallError()
            }
        })
        disposables.add(viewModel.fetchState.observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (it) {
                // NO_MORE is handled as a successful page. It also marks the last page, so the
                // endless scroll stops asking for more.
                PMWsCallStateEnum.SUCCESS, PMWsCallStateEnum.NO_MORE -> {
                    // Pending channels are merged before the adapter gets its copy of the items.
                    viewModel.mergePendingChannels()
                    binding?.let { binding ->
                        binding.channelList.isLoading = false
                        binding.channelList.isLastPage = it == PMWsCallStateEnum.NO_MORE
                    }
                    refreshList()
                }
                PMWsCallStateEnum.IN_PROGRESS, PMWsCallStateEnum.IDLE -> {}
                else -> onCallError()
            }
        })
        // Only a successful reload redraws the list; failed reloads are ignored here.
        disposables.add(viewModel.refreshState.observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (it == PMWsCallStateEnum.SUCCESS) {
                viewModel.mergePendingChannels()
                refreshList()
            }
        })
        disposables.add(viewModel.removeState.observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (it) {
                // Leaving selection mode also deselects everything and redraws the list.
                PMWsCallStateEnum.SUCCESS -> setSelectionMode(false)
                PMWsCallStateEnum.ERROR -> {
                    // On failure the selection stays as it was and the list is redrawn.
                    refreshList()
                    showMessage(getString(R.string.global_error_text))
                }
                else -> {}
            }
        })
        disposables.add(viewModel.userInfoState.observeOn(AndroidSchedulers.mainThread()).subscribe {
            // The event only signals that new counters were read. Its handlers elsewhere update
            // what they show.
            if (it == PMWsCallStateEnum.SUCCESS) PMRxBusHelper.postEvent(UpdateNewMessageCountEvent())
        })
    }

    private fun subscribeToEventBus() {
        disposables.add(PMRxBusHelper.eventRelay.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
            when (event) {
                is ChannelClickEvent -> navigationManager.getMessaging().openChannelMessage(
                    this, event.advertId?.toLongOrNull(), null, null, event.receiverNickname, event.receiverId,
                    event.isSeller, event.channelId, false
                )
                is ChannelSelectionEvent -> {
                    // A long click enters selection mode; later taps toggle single channels. A
                    // null channel id is passed on as an empty string.
                    if (event.isLongClick) setSelectionMode(true) else {
                        viewModel.setChannelSelected(event.channelId ?: "", event.isSelected)
                        // Deselecting the last channel ends selection mode.
                        if (viewModel.selectedCount == 0) setSelectionMode(false) else refreshList()
                    }
                }
                is ChannelNewMessageEvent -> {
                    // When updateLastMessage returns true the channels are fetched again;
                    // otherwise only the local change is redrawn.
                    if (viewModel.updateLastMessage(event.channelId, event.message, true)) {
                        viewDisposables.add(viewModel.reloadChannels())
                    } else refreshList()
                }
                is RefreshChannelIdEvent -> viewDisposables.add(viewModel.reloadChannels())
            }
        })
    }
}
