/*
 * The adapter keeps no list of its own. It reads viewModel.getSelectedFiles() on every call, so
 * count, view types and bound files follow the view model's current selection. Whoever changes the
 * selection must notify this adapter. A file's view type comes from its MIME type: 0 for an image
 * and 1 for any other file, the same numbering the message grid uses.
 */
package com.belnolin.buyerapp.feature.messaging.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.feature.messaging.event.DeleteSelectedFileClickEvent
import com.belnolin.buyerapp.feature.messaging.model.MessageGridItem
import com.belnolin.buyerapp.feature.messaging.view.viewholder.MultipleFileGridViewHolder
import com.belnolin.buyerapp.feature.messaging.viewmodel.ChannelMessageViewModel
import com.belnolin.buyerapp.repository.messaging.SendBirdManager
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The files picked for the next message, above the input. A tap on a file takes it out of the
 * selection (DeleteSelectedFileClickEvent with its position).
 */
class SelectedFilesAdapter(private val viewModel: ChannelMessageViewModel) : RecyclerView.Adapter<MultipleFileGridViewHolder>() {

    override fun getItemCount() = viewModel.getSelectedFiles().size

    override fun getItemViewType(position: Int) =
        if (SendBirdManager.isImageFileType(viewModel.getSelectedFiles()[position].mimeType)) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MultipleFileGridViewHolder.create(parent, viewType == 0)

    override fun onBindViewHolder(holder: MultipleFileGridViewHolder, position: Int) {
        val file = viewModel.getSelectedFiles()[position]
        // The holder passes back an index. A row already leaving the list reports
        // RecyclerView.NO_POSITION, and that index is ignored so no event is posted for it.
        val onClick: (Int) -> Unit = { index -> if (index != RecyclerView.NO_POSITION) PMRxBusHelper.postEvent(DeleteSelectedFileClickEvent(index)) }
        // Images load from the local file's URI. Document sizes are read from disk, and
        // File.length gives 0 when the file is gone. The extra count is 0 because this list has no
        // overflow cell.
        when (holder) {
            is MultipleFileGridViewHolder.ImageViewHolder ->
                holder.bindImage(MessageGridItem.FileItem.Image(file.file.toURI().toString()), 0, onClick)
            is MultipleFileGridViewHolder.DocumentViewHolder ->
                holder.bindDocument(MessageGridItem.FileItem.Document(file.fileName, file.file.length()), 0, onClick)
        }
    }
}
