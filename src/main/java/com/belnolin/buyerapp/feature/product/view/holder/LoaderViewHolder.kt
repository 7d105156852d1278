package com.belnolin.buyerapp.feature.product.view.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemLoaderListBinding

/** A loading row; [bind] gives it a height in pixels when one is known, else it wraps its loader. */
class LoaderViewHolder(binding: ItemLoaderListBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(height: Int?) {
        itemView.layoutParams = itemView.layoutParams?.apply {
            this.height = height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
}
