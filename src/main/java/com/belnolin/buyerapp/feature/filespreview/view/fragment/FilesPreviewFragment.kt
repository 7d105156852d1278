package com.belnolin.buyerapp.feature.filespreview.view.fragment

import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentFilesPreviewBinding
import com.belnolin.buyerapp.databinding.ItemPreviewFileBinding
import com.belnolin.buyerapp.feature.messaging.model.MessageGridItem
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The files of one message, one page each, opened at the file that was tapped: pictures are shown
 * whole, documents by name and size. The tabs tell the author and date of the message; the close
 * button goes back to the conversation.
 */
class FilesPreviewFragment : PMFragment<FragmentFilesPreviewBinding>() {

    companion object {
        fun getInstance(files: List<*>, position: Int, authorName: String?, date: String?, isOwnMessage: Boolean) =
            FilesPreviewFragment().apply {
                this.files = files.filterIsInstance<MessageGridItem.FileItem>()
                arguments = Bundle().apply {
                    putInt("position", position)
                    putString("authorName", authorName)
                    putString("date", date)
                    putBoolean("isOwnMessage", isOwnMessage)
                }
            }
    }

    /** Held by the instance: the files are not parcelable, and the screen is not restored on its own. */
    private var files: List<MessageGridItem.FileItem> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return initBinding(FragmentFilesPreviewBinding.inflate(inflater), FilesPreviewFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val author = if (arguments?.getBoolean("isOwnMessage") == true) getString(R.string.files_preview_own_author)
            else arguments?.getString("authorName").orEmpty()
        val date = arguments?.getString("date").orEmpty()
        requireBinding {
            closeButton.setOnClickListener { navigationManager.popFragment() }
            filesPager.adapter = FilesAdapter()
            TabLayoutMediator(tabs, filesPager) { tab, index ->
                tab.text = getString(R.string.files_preview_tab, author, date, index + 1, files.size)
            }.attach()
            filesPager.setCurrentItem(arguments?.getInt("position") ?: 0, false)
        }
    }

    private class FileHolder(val binding: ItemPreviewFileBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class FilesAdapter : RecyclerView.Adapter<FileHolder>() {
        override fun getItemCount() = files.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FileHolder(ItemPreviewFileBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: FileHolder, position: Int) {
            val binding = holder.binding
            when (val file = files[position]) {
                is MessageGridItem.FileItem.Image -> {
                    binding.firstText.visibility = View.GONE
                    binding.secondText.visibility = View.GONE
                    Glide.with(binding.image).load(file.imageUrl).into(binding.image)
                }
                is MessageGridItem.FileItem.Document -> {
                    Glide.with(binding.image).clear(binding.image)
                    binding.image.setImageResource(R.drawable.ic_file)
                    binding.firstText.visibility = View.VISIBLE
                    binding.secondText.visibility = View.VISIBLE
                    binding.firstText.text = file.fileName
                    binding.secondText.text = Formatter.formatShortFileSize(binding.root.context, file.fileSize)
                }
            }
        }
    }
}
