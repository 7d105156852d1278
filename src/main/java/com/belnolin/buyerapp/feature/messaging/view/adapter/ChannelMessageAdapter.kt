/*
 * Each row's view type comes from the Item subclass mapped to a Type ordinal, and
 * onCreateViewHolder reads that ordinal back to pick the holder, so both methods must stay in
 * step. Chat and Pending rows share MessageHolder and one layout, and a recycled holder can move
 * between the two kinds. For that reason bindChat and bindPending each reset alpha, visibility,
 * texts and listeners on every view they use. For each chat message, bindChat builds a nested
 * FilesGridAdapter from its files. The view model supplies the fallback author name and which
 * message has its date shown.
 */
package com.belnolin.buyerapp.feature.messaging.view.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemNegotiationBinding
import com.belnolin.buyerapp.databinding.ItemPhishingMessageBinding
import com.belnolin.buyerapp.databinding.ItemSaleStatusBinding
import com.belnolin.buyerapp.databinding.ReinsuranceMessageBinding
import com.belnolin.buyerapp.feature.messaging.event.ConditionsClickEvent
import com.belnolin.buyerapp.feature.messaging.event.FileClickEvent
import com.belnolin.buyerapp.feature.messaging.event.FilesPreviewClickEvent
import com.belnolin.buyerapp.feature.messaging.event.MessageClickEvent
import com.belnolin.buyerapp.feature.messaging.event.MessageErrorClickEvent
import com.belnolin.buyerapp.feature.messaging.event.MessageLongClickEvent
import com.belnolin.buyerapp.feature.messaging.event.NegotiationClickEvent
import com.belnolin.buyerapp.feature.messaging.event.PictureLongClickEvent
import com.belnolin.buyerapp.feature.messaging.event.PrivacyPolicyClickEvent
import com.belnolin.buyerapp.feature.messaging.model.MessageGridItem
import com.belnolin.buyerapp.feature.messaging.view.viewholder.MultipleFileGridViewHolder
import com.belnolin.buyerapp.feature.messaging.view.viewholder.NegotiationViewHolder
import com.belnolin.buyerapp.feature.messaging.view.viewholder.SaleStatusViewHolder
import com.belnolin.buyerapp.feature.messaging.viewmodel.ChannelMessageViewModel
import com.belnolin.buyerapp.feature.messaging.viewmodel.ChannelMessageViewModel.Item
import com.belnolin.buyerapp.repository.messaging.SendBirdManager
import com.belnolin.buyerapp.util.DateUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The rows of a conversation, newest first (the list is laid out from the bottom): chat messages and
 * their files, messages being sent (or that failed: a tap retries them), negotiations, sale statuses,
 * the conditions notice, the new-conversation warning, the start of the conversation and the loading
 * row of the next page. Taps are posted on the event bus for ChannelMessageFragment.
 */
class ChannelMessageAdapter(
    private var items: MutableList<Item>,
    private val viewModel: ChannelMessageViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The ordinal of each entry is the view type number, and onCreateViewHolder turns it back into
     * an entry with Type.entries. A new entry needs a branch in getItemViewType,
     * onCreateViewHolder and onBindViewHolder.
     */
    private enum class Type { CHAT, PENDING, NEGOTIATION, SALE, INFO, NEW_CHANNEL, FIRST_MESSAGE, LOADING }

    private class SimpleHolder(view: View) : RecyclerView.ViewHolder(view)
    private class InfoHolder(val binding: ReinsuranceMessageBinding) : RecyclerView.ViewHolder(binding.root)
    private class WarningHolder(val binding: ItemPhishingMessageBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Views are found by id in item_channel_message. align casts itemView to LinearLayout, so that
     * layout's root must be a LinearLayout.
     */
    private class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val author: TextView = view.findViewById(R.id.message_author)
        val text: TextView = view.findViewById(R.id.message_text)
        val files: RecyclerView = view.findViewById(R.id.message_files)
        val date: TextView = view.findViewById(R.id.message_date)
    }

    /**
     * Only the reference is swapped and nothing is notified, so the caller must call a notify
     * method afterwards. The adapter keeps the caller's list rather than a copy.
     */
    fun setItems(items: MutableList<Item>) {
        this.items = items
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is Item.Chat -> Type.CHAT
        is Item.Pending -> Type.PENDING
        is Item.Negotiation -> Type.NEGOTIATION
        is Item.Sale -> Type.SALE
        // Info, NewChannel, FirstMessage and Loading are matched as single values, with no type
        // check, because each one has only one instance.
        Item.Info -> Type.INFO
        Item.NewChannel -> Type.NEW_CHANNEL
        Item.FirstMessage -> Type.FIRST_MESSAGE
        Item.Loading -> Type.LOADING
    }.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (Type.entries[viewType]) {
            Type.CHAT, Type.PENDING -> MessageHolder(inflater.inflate(R.layout.item_channel_message, parent, false))
            Type.NEGOTIATION -> NegotiationViewHolder(ItemNegotiationBinding.inflate(inflater, parent, false))
            Type.SALE -> SaleStatusViewHolder(ItemSaleStatusBinding.inflate(inflater, parent, false))
            Type.INFO -> InfoHolder(ReinsuranceMessageBinding.inflate(inflater, parent, false))
            Type.NEW_CHANNEL, Type.FIRST_MESSAGE -> WarningHolder(ItemPhishingMessageBinding.inflate(inflater, parent, false))
            // The loading row is a bare ProgressBar. It has nothing to bind, so its branch in
            // onBindViewHolder is empty.
            Type.LOADING -> SimpleHolder(ProgressBar(parent.context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast holds only while getItemViewType maps this item kind to the holder type
        // created for it.
        when (val item = items[position]) {
            is Item.Chat -> bindChat(holder as MessageHolder, item)
            is Item.Pending -> bindPending(holder as MessageHolder, item)
            is Item.Negotiation -> {
                (holder as NegotiationViewHolder).bind(item.negotiation, item.offer)
                // The listener is set again on every bind so that it captures the negotiation of
                // the row now shown.
                holder.itemView.setOnClickListener { PMRxBusHelper.postEvent(NegotiationClickEvent(item.negotiation)) }
            }
            is Item.Sale -> (holder as SaleStatusViewHolder).bind(item.saleStatus)
            Item.Info -> (holder as InfoHolder).binding.apply {
                title.setText(R.string.channel_message_info_text)
                title.setOnClickListener { PMRxBusHelper.postEvent(PrivacyPolicyClickEvent()) }
                moreInfoLink.setText(R.string.channel_message_info_conditions_link)
                moreInfoLink.setOnClickListener { PMRxBusHelper.postEvent(ConditionsClickEvent()) }
                // The close button of the shared notice layout is hidden, so this row cannot be
                // dismissed.
                closeButton.visibility = View.GONE
            }
            // NewChannel and FirstMessage share WarningHolder. Each branch sets both texts so a
            // recycled holder never shows the other notice's words.
            Item.NewChannel -> (holder as WarningHolder).binding.apply {
                titleText.setText(R.string.channel_message_new_channel_title)
                subtitleText.setText(R.string.channel_message_new_channel_text)
            }
            Item.FirstMessage -> (holder as WarningHolder).binding.apply {
                titleText.setText(R.string.channel_message_first_message_title)
                subtitleText.setText(R.string.channel_message_first_message_text)
            }
            Item.Loading -> {}
        }
    }

    /**
     * Own messages sit at the end side with no author line. Messages from the other user sit at
     * the start side under their author's name.
     */
    private fun align(holder: MessageHolder, own: Boolean) {
        (holder.itemView as LinearLayout).gravity = if (own) Gravity.END else Gravity.START
        holder.author.visibility = if (own) View.GONE else View.VISIBLE
    }

    private fun bindChat(holder: MessageHolder, item: Item.Chat) {
        val message = item.message
        align(holder, message.fromCurrentUser)
        // Alpha goes back to full here because bindPending dims the same holder type to 0.5.
        holder.itemView.alpha = 1f
        // When senderName is null, the channel title from the view model is used as the author.
        holder.author.text = message.senderName ?: viewModel.getChannelTitle()
        holder.text.text = message.text
        // A message that holds only files has no text, so its text view is hidden.
        holder.text.visibility = if (message.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Both listeners are set on every bind because bindPending clears the long-press listener
        // and replaces the tap listener.
        holder.text.setOnClickListener { PMRxBusHelper.postEvent(MessageClickEvent(message)) }
        holder.text.setOnLongClickListener {
            PMRxBusHelper.postEvent(MessageLongClickEvent(it, message))
            true
        }
        // The date of a message shows once it is tapped.
        holder.date.visibility = if (viewModel.isMessageSelected(message)) View.VISIBLE else View.GONE
        // When createdAt is null, the date view's text is set to null.
        holder.date.text = message.createdAt?.let { DateUtils.formatRelativeTime(it, holder.itemView.context) }

        // Each file keeps its position, so index i in files is the same file as index i in
        // messageFiles. The tap handler relies on this to look files up by index.
        val files = message.messageFiles.orEmpty().map { file ->
            if (SendBirdManager.isImageFileType(file.fileType)) MessageGridItem.FileItem.Image(file.fileUrl)
            else MessageGridItem.FileItem.Document(file.fileName, file.fileSize)
        }
        holder.files.visibility = if (files.isEmpty()) View.GONE else View.VISIBLE
        // With more than one file the grid has two columns: three files give two rows of two
        // cells, the last row half full. A single file takes the full width.
        holder.files.layoutManager = GridLayoutManager(holder.itemView.context, if (files.size > 1) 2 else 1)
        // A new grid adapter is made on every bind, so a recycled row never shows the previous
        // message's files.
        holder.files.adapter = FilesGridAdapter(files) { index ->
            val file = message.messageFiles?.getOrNull(index)
            // Only a message holding exactly one document opens that file directly. One image, or
            // any group of several files, opens the preview with the whole list and the tapped
            // index.
            if (files.size == 1 && files[0] is MessageGridItem.FileItem.Document) {
                PMRxBusHelper.postEvent(FileClickEvent(file?.fileUrl, file?.fileName))
            } else {
                PMRxBusHelper.postEvent(
                    FilesPreviewClickEvent(files, index, message.senderName, message.createdAt, message.fromCurrentUser)
                )
            }
        }
        // A long press on the grid sends the message's first image, not the cell that was pressed.
        holder.files.setOnLongClickListener { view ->
            val picture = message.messageFiles?.firstOrNull { SendBirdManager.isImageFileType(it.fileType) }
            picture?.let { PMRxBusHelper.postEvent(PictureLongClickEvent(view, it.fileUrl, message.messageId)) }
            // The press is consumed only when the message holds an image. Otherwise it falls
            // through to the default handling.
            picture != null
        }
    }

    /**
     * Pending rows are the current user's own messages still being sent, so they are always
     * aligned as own.
     */
    private fun bindPending(holder: MessageHolder, item: Item.Pending) {
        align(holder, true)
        // A row still sending is drawn at half opacity. A failed row is drawn at full opacity.
        holder.itemView.alpha = if (item.isError) 1f else 0.5f
        // A message with no text shows its file names joined by the default separator, for example
        // "a.jpg, b.pdf".
        holder.text.text = item.text ?: item.files.joinToString { it.fileName }
        holder.text.visibility = View.VISIBLE
        // This clears the long-press listener that bindChat may have left on the recycled holder.
        holder.text.setOnLongClickListener(null)
        holder.files.visibility = View.GONE
        // The date view is reused for the error label. It is visible only when sending failed.
        holder.date.visibility = if (item.isError) View.VISIBLE else View.GONE
        holder.date.setText(R.string.channel_message_send_error_text)
        // Only a failed row reacts to a tap, by posting its text and files so they can be sent
        // again.
        holder.text.setOnClickListener {
            if (item.isError) PMRxBusHelper.postEvent(MessageErrorClickEvent(item.text, item.files))
        }
    }

    /** At most four cells; the fourth tells how many more files the message holds. */
    private class FilesGridAdapter(
        private val files: List<MessageGridItem.FileItem>,
        private val onClick: (Int) -> Unit
    ) : RecyclerView.Adapter<MultipleFileGridViewHolder>() {

        override fun getItemCount() = minOf(files.size, 4)

        /**
         * Images use type 0 and documents type 1. onCreateViewHolder turns type 0 into an image
         * holder.
         */
        override fun getItemViewType(position: Int) = if (files[position] is MessageGridItem.FileItem.Image) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MultipleFileGridViewHolder.create(parent, viewType == 0)

        override fun onBindViewHolder(holder: MultipleFileGridViewHolder, position: Int) {
            // Only the fourth cell, at position 3, gets a count of the hidden files. With 7 files
            // that count is 7 - 4 = 3; every other cell gets 0.
            val more = if (position == 3) files.size - 4 else 0
            when (holder) {
                is MultipleFileGridViewHolder.ImageViewHolder -> holder.bindImage(files[position] as MessageGridItem.FileItem.Image, more, onClick)
                is MultipleFileGridViewHolder.DocumentViewHolder -> holder.bindDocument(files[position] as MessageGridItem.FileItem.Document, more, onClick)
            }
        }
    }
}
