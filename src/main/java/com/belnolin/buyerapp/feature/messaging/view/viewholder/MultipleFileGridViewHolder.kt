/*
 * Renders one cell of a message's file grid: a picture loaded with Glide, or a document shown by
 * name and formatted size. The sealed base picks the layout and holder class in create. Both
 * subclasses share bindAdditionalFiles for the overflow label. Each bind sets a click listener
 * that reads bindingAdapterPosition when the tap happens, so the callback gets the holder's
 * position at that moment rather than its position at bind time.
 */
package com.belnolin.buyerapp.feature.messaging.view.viewholder

import android.graphics.drawable.Drawable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemMultiplefileGridFileBinding
import com.belnolin.buyerapp.databinding.ItemMultiplefileGridImageBinding
import com.belnolin.buyerapp.extension.formatFileSize
import com.belnolin.buyerapp.feature.messaging.model.MessageGridItem

@StabilityInferred(parameters = 0)
sealed class MultipleFileGridViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    /** The last cell of a grid that holds more files than it shows tells how many more ("+3"); the others say nothing. */
    companion object {
        /** The cell for a picture or for a document, as the grid's adapters create them. */
        fun create(parent: ViewGroup, isImage: Boolean): MultipleFileGridViewHolder {
            // Passing false for attachToParent is needed because the RecyclerView adds the
            // inflated view itself; true picks the picture layout, false the document layout.
            val inflater = LayoutInflater.from(parent.context)
            return if (isImage) ImageViewHolder(ItemMultiplefileGridImageBinding.inflate(inflater, parent, false))
            else DocumentViewHolder(ItemMultiplefileGridFileBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * A count of 3 shows "+3". Zero or a negative count hides the label and clears its text, so a
     * recycled cell never keeps a previous count.
     */
    protected fun bindAdditionalFiles(label: TextView, additionalFilesCount: Int) {
        label.isVisible = additionalFilesCount > 0
        label.text = if (additionalFilesCount > 0) "+$additionalFilesCount" else null
    }

    @StabilityInferred(parameters = 0)
    class DocumentViewHolder(private val binding: ItemMultiplefileGridFileBinding) : MultipleFileGridViewHolder(binding) {
         fun bindDocument(documentItem: MessageGridItem.FileItem.Document, additionalFilesCount: Int, onClick: (Int) -> Unit) {
             bindAdditionalFiles(binding.additionalFiles, additionalFilesCount)
             binding.fileNameLabel.text = documentItem.fileName
             binding.fileSizeLabel.text = documentItem.fileSize.formatFileSize(itemView.context)
             // The position is read at click time and may be RecyclerView.NO_POSITION while the
             // holder is being removed.
             binding.root.setOnClickListener { onClick(bindingAdapterPosition) }
         }
    }

    @StabilityInferred(parameters = 0)
    class ImageViewHolder(private val binding: ItemMultiplefileGridImageBinding) : MultipleFileGridViewHolder(binding) {
        /**
         * Captured once, at construction, before any failed load can replace it; bindImage puts it
         * back on every bind.
         */
        private val defaultBackground: Drawable? = itemView.background

        /**
         * A single listener per holder, reused for every load, so binding does not allocate a new
         * one each time.
         */
        private val requestListener = object : RequestListener<Drawable> {

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Show an error background behind the cell when the image cannot be loaded
                itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.grid_image_error_background)
                // Returning false lets Glide go on to set the .error drawable in the view, on top
                // of the error background.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // False lets Glide put the loaded drawable into the view as usual.
                return false
            }

        }

        fun bindImage(imageItem: MessageGridItem.FileItem.Image, additionalFilesCount: Int, onClick: (Int) -> Unit) {
            bindAdditionalFiles(binding.additionalFiles, additionalFilesCount)
            // A recycled holder may still carry the error background from an earlier failed load,
            // so the default is restored before the new request starts.
            itemView.background = defaultBackground

            // The transforms run in order: the image is cropped to fill the cell first, then its
            // corners are rounded with the gridImage_cornerRadius dimension.
            Glide.with(itemView.context)
                .load(imageItem.imageUrl)
                .placeholder(R.drawable.grid_image_placeholder)
                .error(R.drawable.ic_dam_missing)
                .listener(requestListener)
                .transform(CenterCrop(), RoundedCorners(itemView.resources.getDimensionPixelSize(R.dimen.gridImage_cornerRadius)))
                .into(binding.imageLayout)

            binding.imageLayout.setOnClickListener { onClick(bindingAdapterPosition) }
        }
    }
}
