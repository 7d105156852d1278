/*
 * Keeps a photo grid cell square. The cell is stretched to its column width, and after the first
 * layout its height is set to its measured width.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The holder that maintains the view height equal to its width
 */
@StabilityInferred(parameters = 0)
class SellingPhotoSquareViewHolder(private val binding: ViewBinding,
                                   listener: View.OnClickListener? = null
    ): RecyclerView.ViewHolder(binding.root) {

    init {
        itemView.setOnClickListener(listener)

        // The cast requires the root to already carry GridLayoutManager.LayoutParams; any other or
        // missing params throw here.
        val layoutParams = binding.root.layoutParams as GridLayoutManager.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        binding.root.apply {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    if(viewTreeObserver.isAlive) {
                        // Removed first so the listener runs once; the height change below starts
                        // another layout that would otherwise call it again.
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // making the itemView height equal to its width
                        binding.root.layoutParams = (binding.root.layoutParams as GridLayoutManager.LayoutParams).apply {
                            // For a cell measured 240 px wide, the height becomes 240 px.
                            height = binding.root.measuredWidth
                        }
                    } else {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }
}
