/*
 * Draws each chat message as a single padded TextView built in code, with no layout file. The
 * holder joins author and date into a header, adds the content and a pending or failed footer,
 * aligns the text by isMine and makes only failed rows clickable. updateItems only swaps the list,
 * so the caller must notify the adapter afterwards.
 */
package com.belnolin.buyerapp.feature.sales.chat.view.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.sales.chat.model.ChatMessageClickEvent
import com.belnolin.buyerapp.feature.sales.chat.viewmodel.SalesChatViewModel.Message
import com.belnolin.buyerapp.feature.sales.chat.viewmodel.SalesChatViewModel.MessageState
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The messages of a sale's chat, the newest first. The seller's own messages are drawn on the
 * right; a tap on a failed one posts a ChatMessageClickEvent to send it again.
 */
class SalesChatAdapter(private var items: List<Message>) : RecyclerView.Adapter<SalesChatAdapter.MessageViewHolder>() {

    class MessageViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView) {
        init {
            // The position is read when the row is tapped, so it follows moves; during a removal
            // it can be NO_POSITION (-1).
            textView.setOnClickListener { PMRxBusHelper.postEvent(ChatMessageClickEvent(bindingAdapterPosition)) }
        }

        fun bind(message: Message) {
            val resources = textView.resources
            // A missing author or date is dropped, and with neither the header is blank and left
            // out below; for example, author "bob" and no date gives just "bob".
            val header = listOfNotNull(message.author, message.date).joinToString(" · ")
            val footer = when (message.state) {
                MessageState.PENDING -> resources.getString(R.string.sales_chat_message_pending)
                MessageState.FAILED -> resources.getString(R.string.sales_chat_message_failed)
                MessageState.SENT -> null
            }
            textView.text = listOfNotNull(header.ifBlank { null }, message.content, footer).joinToString("\n")
            textView.gravity = if (message.isMine) Gravity.END else Gravity.START
            // Clickability is set on every bind because holders are reused between rows in
            // different states.
            textView.isClickable = message.state == MessageState.FAILED
        }
    }

    fun updateItems(items: List<Message>) {
        this.items = items
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val padding = parent.resources.getDimensionPixelSize(R.dimen.spacing_loose)
        return MessageViewHolder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding / 2, padding, padding / 2)
        })
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) = holder.bind(items[position])
}
